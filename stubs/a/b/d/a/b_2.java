// Stand-in for the support library's permission request (obfuscated name): hands on to Activity.requestPermissions.
package a.b.d.a;

import android.app.Activity;

public class b_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
