// Stand-in for the support library's local broadcasts (obfuscated name): hands on to LocalBroadcastManager.
package a.b.d.b;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class d {
    private final LocalBroadcastManager manager;

    private d(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static d getInstance(Context context) {
        return new d(context);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
