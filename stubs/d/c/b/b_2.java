// Stand-in for an ad network's deferred deep-link service: it answers on another thread
// with the link in the system property "deferred.link", or none.
package d.c.b;

import android.content.Context;
import android.net.Uri;

public class b_2 {

    public interface a_2 {
        void a(Uri link);
    }

    public static void a(Context context, a_2 callback) {
        new Thread(() -> {
            String link = System.getProperty("deferred.link");
            callback.a(link == null ? null : Uri.parse(link));
        }).start();
    }
}
