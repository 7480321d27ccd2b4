/*
 * Dialog button handler that finishes the activity, whatever button or dialog fired it.
 */
package app.core;

import android.content.DialogInterface;

import com.zenvodor.SOAgain;

public class ExitListener implements DialogInterface.OnClickListener {
    private final SOAgain activity;

    public ExitListener(SOAgain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
