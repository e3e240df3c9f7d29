// Stand-in for the analytics client (no analytics service here): each event goes to the log.
package f.a.a;

import android.util.Log;

import org.json.JSONObject;

public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(String event, JSONObject params) {
        Log.i("Analytics", event + (params == null ? "" : " " + params));
    }
}
