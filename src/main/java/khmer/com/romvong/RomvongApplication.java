package khmer.com.romvong;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.realm.Realm;

/**
 * Opens the favourites store before any screen uses it, and holds the app's one Volley queue.
 */
public class RomvongApplication extends Application {

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }

    /**
     * The queue that every screen sends its requests through; its threads start on first use and
     * last as long as the app.
     */
    public static RequestQueue getRequestQueue(Context context) {
        RomvongApplication application = (RomvongApplication) context.getApplicationContext();
        if (application.requestQueue == null) {
            application.requestQueue = Volley.newRequestQueue(application);
        }
        return application.requestQueue;
    }
}
