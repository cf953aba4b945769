package khmer.com.romvong.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import khmer.com.romvong.R;
import khmer.com.romvong.fragment.FavoriteVideoFragment;
import khmer.com.romvong.fragment.HomeFragment;
import khmer.com.romvong.fragment.PlaylistFragment;
import khmer.com.romvong.fragment.PopularVideoFragment;

/**
 * The launcher: opens on the channel's newest videos, and the options menu switches between the
 * list screens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setFragment(HomeFragment.newInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                setFragment(HomeFragment.newInstance());
                return true;
            case R.id.nav_popular:
                setFragment(PopularVideoFragment.newInstance());
                return true;
            case R.id.nav_playlists:
                setFragment(PlaylistFragment.newInstance());
                return true;
            case R.id.nav_favourites:
                setFragment(FavoriteVideoFragment.newInstance());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
