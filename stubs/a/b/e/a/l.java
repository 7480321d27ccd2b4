// Stand-in for the support library's AlertDialog (obfuscated name): hands on to android.app.AlertDialog.Builder.
package a.b.e.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class l {

    public static class a_2 extends AlertDialog.Builder {
        public final a_3 a_5 = new a_3();

        public a_2(Context context) {
            super(context);
        }

        public a_2 a(CharSequence title) {
            setTitle(title);
            return this;
        }

        public AlertDialog a() {
            return setMessage(a_5.h).setPositiveButton(a_5.i, a_5.k).setNegativeButton(a_5.l, a_5.n).create();
        }
    }

    // The message, the positive and the negative button.
    public static class a_3 {
        public CharSequence h, i, l;
        public DialogInterface.OnClickListener k, n;
    }
}
