// Stand-in for an App Links helper: the data comes from bolts; the analytics report goes to the log.
package a.b.b.a.a;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bolts.AppLinks;

public class a_2 {

    public static Bundle a(Intent intent) {
        return AppLinks.getAppLinkData(intent);
    }

    public static void e(String link) {
        Log.i("DeepLinkReport", link);
    }
}
