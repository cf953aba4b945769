/*
 * Shows one playlist. The playlist passed in the launching intent titles the toolbar, and its id
 * goes to a PlayListItemsFragment, which is put on screen through the base activity's setFragment.
 * The up arrow acts the same as the back button.
 */
package khmer.com.romvong.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import khmer.com.romvong.R;
import khmer.com.romvong.fragment.PlayListItemsFragment;
import khmer.com.romvong.model.PlayList;

public class PlayListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // The intent is expected to carry the playlist under the key "playList". Its title and id
        // are read below without a null check.
        PlayList playList = (PlayList) intent.getSerializableExtra("playList");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(playList.getTitle().toUpperCase());
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFragment(PlayListItemsFragment.newInstance(playList.getPlaylistId()));

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as a back press and reported as handled.
        onBackPressed();
        return true;
    }
}
