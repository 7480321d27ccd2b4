/*
 * Answers the page's file-upload requests by launching an image chooser under request code 1. A
 * camera entry is added when a photo file can be created. The page's callback and the camera file
 * path are left on the activity, and the activity's result handling passes the chosen file, or
 * null on cancel, back to that callback.
 */
package app.core.web;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvodor.mainsite.MainSite;

import java.io.File;
import java.io.IOException;

public class SiteChromeClient extends WebChromeClient {
    private final MainSite activity;

    public SiteChromeClient(MainSite activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // An earlier request still waiting is answered with null before its callback is replaced,
        // so the page is not left waiting on it.
        if (activity.uploadCallback != null) {
            activity.uploadCallback.onReceiveValue(null);
        }
        activity.uploadCallback = filePathCallback;

        Intent chooser = Intent.createChooser(pickImage(), "Image Chooser");
        try {
            // The camera writes into this file. Its path is kept in URI form with a file: scheme.
            File photo = activity.createImageFile();
            activity.cameraPhotoPath = "file:" + photo.getAbsolutePath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        } catch (IOException e) {
            // no file for a photo: only picking is offered
        }
        // Returning true tells the WebView this client took the request and will answer
        // filePathCallback itself.
        activity.startActivityForResult(chooser, 1);
        return true;
    }

    // Before Android 5
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The older single-Uri callback goes in a separate field, and this path offers no camera
        // entry.
        activity.uploadMessage = uploadMsg;
        activity.startActivityForResult(Intent.createChooser(pickImage(), "File Chooser"), 1);
    }

    private static Intent pickImage() {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
    }
}
