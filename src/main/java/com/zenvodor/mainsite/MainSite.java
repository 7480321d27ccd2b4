/*
 * Full-screen WebView that loads the URL saved under "linkway" in MainAp, with JavaScript, DOM
 * storage, file access and cookies enabled. Page and chrome events go to SiteWebViewClient and
 * SiteChromeClient, which receive this activity and so can reach its public progress bar, photo
 * path and upload callbacks. A file-chooser result is delivered through onActivityResult to the
 * callback that matches the API level and is then cleared. Back moves through the web history
 * first and then needs a second press within two seconds to exit.
 */
package com.zenvodor.mainsite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvodor.contr.R;
import com.zenvodor.toolsmain.MainAp;

import app.core.web.SiteChromeClient;
import app.core.web.SiteWebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainSite extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Used as the chosen file when a request-code-1 result arrives with no data intent, as a
     * camera capture does.
     */
    public String cameraPhotoPath;
    /**
     * Single-Uri callback used below API 21; uploadCallback is the Uri[] form used from API 21.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadCallback;
    /**
     * Starts at 0, so the first back press with no web history always shows the toast, since 0 +
     * 2000 is far below the current time.
     */
    public long lastBackPressTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jsdbjhbajsd);

        progressBar = findViewById(R.id.jhasbdjhb);
        progressBar.setVisibility(View.GONE);

        String url = MainAp.getString("linkway", "");

        // Runtime permissions exist from API 23; both are requested if either is missing, and the
        // page loads below without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }

        webView = findViewById(R.id.jbhdhas);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Hardware layers are used from API 19 and software layers below it; from API 21, HTTPS
        // pages are also allowed to load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are off by default for WebView from API 21, so they must be
            // enabled explicitly per view.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new SiteWebViewClient(this));
        webView.setWebChromeClient(new SiteChromeClient(this));

        webView.loadUrl(url);
    }

    /**
     * Creates an empty file named img_, the yyyyMMdd_HHmmss timestamp, an underscore, digits
     * chosen by createTempFile and .jpg in the public Pictures folder; IOException goes to the
     * caller.
     */
    public final File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imgFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= 21) {
            // Stays null for a cancelled result or another request code, and null is still
            // delivered so the pending chooser is released.
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    if (uploadCallback == null) {
                        return;
                    }
                    // A null data intent means the camera wrote to cameraPhotoPath; otherwise the
                    // picked item's URI comes from getDataString.
                    if (data == null) {
                        if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(results);
            }
            // Cleared after every result on API 21+, whatever the request code, so the next
            // chooser can install a new callback.
            uploadCallback = null;
        } else if (requestCode == 1) {
            if (uploadMessage == null) {
                return;
            }
            // Below API 21 only data.getData is used; cancellation or missing data delivers null.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // E.g. a press at 10000 ms shows the toast and records 10000; a press at 11500
            // finishes because 12000 > 11500, while one at 12500 shows the toast again and resets
            // the time.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                // The toast tells the user, in Russian, to press again to exit.
                Toast.makeText(getBaseContext(), "Нажмите еще раз для выхода", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }
}
