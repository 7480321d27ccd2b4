// Stand-in for the support library's activity base class (obfuscated name): a plain Activity.
package a.b.e.a;

import android.app.Activity;

public class m extends Activity {
}
