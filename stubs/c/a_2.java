// Stand-in for a JSON helper: a value as JSON text, by org.json; a Bundle becomes an object.
package c;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    public static String a(Object value) {
        return value == null ? null : String.valueOf(wrap(value));
    }

    private static Object wrap(Object value) {
        if (!(value instanceof Bundle)) {
            return JSONObject.wrap(value);
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : ((Bundle) value).keySet()) {
            map.put(key, wrap(((Bundle) value).get(key)));
        }
        return new JSONObject(map);
    }
}
