/*
 * Process-wide singleton that is set up before any activity. onCreate stores the instance, reads
 * BASE_URL from resources and counts app starts, so those statics are ready before screens read
 * them. addToRequestQueue creates one Volley queue on first use and shares it among all requests.
 */
package pellazo.full.screen.video.status.Controller;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import pellazo.full.screen.video.status.R;

public class MyApplication extends Application {
    /**
     * The backend every request goes to, read from the base_url setting (res/values/config.xml).
     */
    public static String BASE_URL;
    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BASE_URL = getString(R.string.base_url);
        SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
        // Example: a stored value of 4 becomes 5, is kept in sessionCount and written back. A
        // first launch reads the default 0 and stores 1.
        AppConfig.sessionCount = preferences.getInt("session_count", 0) + 1;
        // apply writes in the background, so the in-memory sessionCount is already current when
        // screens read it.
        preferences.edit().putInt("session_count", AppConfig.sessionCount).apply();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Created lazily from the application context, so the queue is not tied to any one
        // activity and lasts for the whole process.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
