/*
 * Tracks whether a link was saved earlier and builds the backend request from a base URL. The
 * request builder only exists after prepare(), so send needs prepare first, and getKey stays null
 * until init.
 */
package app.core.data;

import android.net.Uri;

import com.zenvodor.SOAgain;
import com.zenvodor.toolsmain.MainAp;

import app.core.ApiConfig;

public class LinkHelper {
    private String key;
    private boolean activated;
    private Uri.Builder request;

    public LinkHelper(SOAgain activity) {
    }

    public void init() {
        key = "link";
    }

    public void load() {
        // Any stored value counts as activated, even an empty string; only a missing key does not.
        activated = MainAp.getString("gawy", null) != null;
    }

    public void prepare() {
        request = Uri.parse(ApiConfig.baseUrl).buildUpon();
    }

    public boolean isActivated() {
        return activated;
    }

    public String getKey() {
        return key;
    }

    // Read when sent: a new link is saved after prepare().
    public String getValue() {
        return MainAp.getString("gawy", "");
    }

    public void send(String key, String value) {
        // The finished URL is written to preferences. Every call appends to the same builder, so
        // two calls leave two query parameters.
        MainAp.putString("retrofit", request.appendQueryParameter(key, value).build().toString());
    }
}
