/*
 * Handles the backend's reply. A non-empty body is opened as the main site. A null or empty body,
 * or a failed call, shows the site list.
 */
package app.core;

import com.zenvodor.SOAgain;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrlCallback implements Callback<String> {
    private final SOAgain activity;

    public UrlCallback(SOAgain activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String url = response.body();
        // Retrofit gives a null body for a non-2xx reply such as 404, so that case also shows the
        // list.
        if (url != null && !url.isEmpty()) {
            activity.openMainSite(url);
        } else {
            SOAgain.showSiteList(activity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        SOAgain.showSiteList(activity);
    }
}
