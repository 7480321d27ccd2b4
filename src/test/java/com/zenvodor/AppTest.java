/*
 * Robolectric tests that drive the start activity to each outcome. These are the offline dialog's
 * retry and exit, a deep link saved and sent, and a saved link reused. They also cover a deferred
 * link on first start, the site list when the backend gives nothing or is down, and the main
 * site's loading, upload and back handling. Each test gets a fresh local backend on a free port,
 * stopped afterwards.
 */
package com.zenvodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenvodor.contr.R;
import com.zenvodor.mainsite.MainSite;
import com.zenvodor.toolsmain.MainAp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.data.SiteCatalog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String LINK = "https://example.org/promo?id=7", SAVED = "https://example.org/saved";
    private HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Start.backend();
    }

    @After
    public void stopBackend() {
        backend.stop(0);
        // Cleared so that a deferred link set by one test cannot reach the first start of the
        // next.
        System.clearProperty("deferred.link");
    }

    @Test
    public void offlineDialogRetriesOnceOnlineAndExits() throws Exception {
        SOAgain activity = Start.start(null, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet!", Start.text(dialog, R.id.alertTitle));
        assertEquals("Check your Internet connection and try again", Start.text(dialog, android.R.id.message));
        // Connectivity is switched on before the retry click, so the rerun can settle on the site
        // list.
        Start.online(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(Start.settle(activity).findViewById(R.id.recycler));

        // A second start, still offline, checks that the negative button finishes the activity.
        activity = Start.start(null, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Start.settle(activity).isFinishing());
    }

    @Test
    public void deepLinkIsSavedAndSentToBackend() throws Exception {
        Start.start(LINK, true);
        // The link from the intent is saved as it arrives, so it is what later starts send.
        assertEquals(LINK, MainAp.getString("gawy", null));
        assertEquals(LINK, Start.siteUrl()); // the stand-in backend answers with the link that the request carried
    }

    @Test
    public void activatedStartSendsSavedLink() throws Exception {
        // Presetting a saved value makes the start activated, the state LinkHelper.load derives
        // from any stored value.
        MainAp.putString("gawy", SAVED);
        // With no link and with a new link alike, the saved one reaches the backend, and the start
        // activity finishes after handing off to the main site.
        for (String link : new String[]{null, LINK}) {
            assertTrue(Start.start(link, true).isFinishing());
            assertEquals(SAVED, Start.siteUrl());
        }
        // The new link from the second round did not replace the saved one.
        assertEquals(SAVED, MainAp.getString("gawy", null));
    }

    @Test
    public void firstStartTakesDeferredLink() throws Exception {
        // The deferred service reads this property on its own thread, so it must be set before the
        // start.
        System.setProperty("deferred.link", LINK);
        Start.start(null, true);
        assertEquals(LINK, Start.siteUrl());
        assertEquals(LINK, MainAp.getString("gawy", null));
    }

    @Test
    public void backendErrorOrFailureShowsSiteList() throws Exception {
        // An empty saved value still counts as activated. The request then carries "link=" with
        // nothing after it, the backend answers 404, and the start ends on the site list.
        MainAp.putString("gawy", "");
        assertNotNull(Start.start(null, true).findViewById(R.id.recycler));
        // With the backend stopped, the call fails rather than getting a reply, and the list must
        // still show.
        backend.stop(0);
        assertNotNull(Start.start(null, true).findViewById(R.id.recycler));
    }

    @Test
    public void siteListOpensTappedSite() throws Exception {
        // Rows follow catalog order, so row i shows titles[i], and tapping row 1 must open
        // links[1].
        RecyclerView list = Start.start(null, true).findViewById(R.id.recycler);
        for (int i = 0; i < SiteCatalog.titles.length; i++) {
            assertEquals(SiteCatalog.titles[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        list.getChildAt(1).performClick();
        assertEquals(SiteCatalog.links[1], Start.siteUrl());
    }

    /**
     * Opens the main site straight from an unstarted activity, skipping the start-up checks. It
     * then builds the MainSite from the intent that was launched.
     */
    private static MainSite openSite() {
        Robolectric.buildActivity(SOAgain.class).get().openMainSite(SAVED);
        return Start.mainSite();
    }

    @Test
    public void siteLoadsWithProgressBar() {
        MainSite site = openSite();
        assertEquals(SAVED, shadowOf(site.webView).getLastLoadedUrl());
        // The client hooks are called by hand, since Robolectric's WebView loads no page itself.
        shadowOf(site.webView).getWebViewClient().onPageStarted(site.webView, SAVED, null);
        assertEquals(View.VISIBLE, site.progressBar.getVisibility());
        shadowOf(site.webView).getWebViewClient().onPageFinished(site.webView, SAVED);
        assertEquals(View.GONE, site.progressBar.getVisibility());
    }

    @Test
    public void uploadHandsPickedFileOrNoneToPage() {
        MainSite site = openSite();
        // Created first so that the photo file can be made and the chooser offers its camera
        // entry.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        List<Uri[]> answers = new ArrayList<>();
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            shadowOf(site.webView).getWebChromeClient().onShowFileChooser(site.webView, answers::add, null);
            Intent chooser = shadowOf(site).getNextStartedActivityForResult().intent;
            assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length); // the camera
            // Both rounds return the same data Uri. Only RESULT_OK may pass it to the page; a
            // cancel must hand the page null.
            shadowOf(site).receiveResult(chooser, result, new Intent().setData(Uri.parse(LINK)));
        }
        assertEquals(LINK, answers.get(0)[0].toString());
        assertNull(answers.get(1));
    }

    @Test
    public void backAsksAgainThenCloses() {
        MainSite site = openSite();
        // With no time passing between them, the first back press only shows a toast and the
        // second closes the activity.
        site.onBackPressed();
        assertNotNull(ShadowToast.getLatestToast()); // "press again"
        assertFalse(site.isFinishing());
        site.onBackPressed();
        assertTrue(site.isFinishing());
    }
}
