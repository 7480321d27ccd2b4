/*
 * Runs the app's start once as a test and prints the state it ends in. It also provides the
 * helpers the other tests share: a local backend wired into the API config, a connectivity switch,
 * a start with an optional app link, a settle loop, and readers for the launched MainSite.
 */
package com.zenvodor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenvodor.contr.R;
import com.zenvodor.mainsite.MainSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.ApiConfig;
import backend.Backend;

// The start (see README); its helpers serve the tests too.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void show() throws Exception {
        HttpServer backend = backend();
        // The link comes from the system property "link", and the run is offline only when
        // "offline" is true.
        SOAgain activity = start(System.getProperty("link"), !Boolean.getBoolean("offline"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Only one of three end states is printed: the dialog's title, message and both buttons,
        // each list row, or the URL MainSite loaded.
        if (dialog != null) {
            System.out.println(text(dialog, R.id.alertTitle) + " | " + text(dialog, android.R.id.message) + " | "
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " | " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        } else if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("Site: " + ((TextView) list.getChildAt(i)).getText());
            }
        } else {
            System.out.println("MainSite loaded " + siteUrl());
        }
        backend.stop(0);
    }

    static CharSequence text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    static HttpServer backend() throws Exception {
        // Port 0 lets the system choose a free port, which is then written into the base URL. The
        // Retrofit slot is reset so that nothing built for an earlier port remains.
        HttpServer server = Backend.start(0);
        ApiConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        ApiConfig.retrofit = null;
        return server;
    }

    static void online(boolean online) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only the status of the existing active network changes, so that network info must
        // already exist in Robolectric's connectivity manager.
        shadowOf(connectivity.getActiveNetworkInfo())
                .setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    static SOAgain start(String link, boolean online) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The link travels as an app link does: a Bundle holding target_url, under
        // al_applink_data.
        if (link != null) {
            Bundle data = new Bundle();
            data.putString("target_url", link);
            intent.putExtra("al_applink_data", data);
        }
        online(online);
        SOAgain activity = Robolectric.buildActivity(SOAgain.class, intent).setup().get();
        // An offline start is returned unsettled. It ends on the dialog, so the settle loop would
        // run its full limit waiting for a list or a finish that never comes.
        return online ? settle(activity) : activity;
    }

    // Idles the main looper until the site list or MainSite shows, or the app closes (at most 5 s).
    static SOAgain settle(SOAgain activity) throws InterruptedException {
        // Sleeping between idles gives the backend thread and the HTTP reply time to post work to
        // the main looper.
        for (int i = 0; i < 250 && !activity.isFinishing() && activity.findViewById(R.id.recycler) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    static MainSite mainSite() {
        // Each call takes one launched intent off the queue, so one start's MainSite can be read
        // only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainSite.class, intent).setup().get();
    }

    static String siteUrl() {
        // This is the URL the rebuilt MainSite's WebView loaded, which is the address the start
        // handed it.
        return shadowOf(mainSite().webView).getLastLoadedUrl();
    }
}
