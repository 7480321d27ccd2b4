/*
 * Dialog button handler that reruns the activity's intent handling, whatever button or dialog
 * fired it.
 */
package app.core;

import android.content.DialogInterface;

import com.zenvodor.SOAgain;

public class RetryListener implements DialogInterface.OnClickListener {
    private final SOAgain activity;

    public RetryListener(SOAgain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleIntent();
    }
}
