/*
 * Opens the app's private preferences file when the application is created and offers static
 * string reads and writes over it.
 */
package com.zenvodor.toolsmain;

import android.app.Application;
import android.content.SharedPreferences;

public class MainAp extends Application {
    /**
     * Null until onCreate runs, so the static helpers work only after the application exists.
     */
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("main", MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
