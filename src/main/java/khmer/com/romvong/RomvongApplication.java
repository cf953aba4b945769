package khmer.com.romvong;

import android.app.Application;

import io.realm.Realm;

/**
 * Opens the favourites store before any screen uses it.
 */
public class RomvongApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
