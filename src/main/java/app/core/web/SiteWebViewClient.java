/*
 * Ties the activity's progress bar to page loading: it is shown when a load starts and hidden when
 * it finishes.
 */
package app.core.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvodor.mainsite.MainSite;

public class SiteWebViewClient extends WebViewClient {
    private final MainSite activity;

    public SiteWebViewClient(MainSite activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        activity.progressBar.setVisibility(View.GONE);
    }
}
