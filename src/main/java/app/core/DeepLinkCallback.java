/*
 * Receives the deferred deep-link answer and acts on it on the UI thread. With no link it shows
 * the site list. Otherwise it stores the link as app-link data in the activity's intent and reruns
 * the activity's intent handling.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

import com.zenvodor.SOAgain;

public class DeepLinkCallback implements d.c.b.b_2.a_2 {
    private final SOAgain activity;

    public DeepLinkCallback(SOAgain activity) {
        this.activity = activity;
    }

    // A deferred link goes on as a link given at the start.
    @Override
    public void a(Uri link) {
        // The answer can come from another thread, so the view work is posted here.
        activity.runOnUiThread(() -> {
            if (link == null) {
                SOAgain.showSiteList(activity);
            } else {
                Bundle data = new Bundle();
                data.putString("target_url", link.toString());
                activity.getIntent().putExtra("al_applink_data", data);
                activity.handleIntent();
            }
        });
    }
}
