package khmer.com.romvong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import khmer.com.romvong.R;
import khmer.com.romvong.ServerTestBase;
import khmer.com.romvong.model.PlayList;

public class PlayListActivityTest extends ServerTestBase {

    private PlayListActivity open(String playlistId, String title) {
        PlayList playList = new PlayList();
        playList.setPlaylistId(playlistId);
        playList.setTitle(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class).putExtra("playList", playList);
        return Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePlaylistsVideosToItsEnd() throws Exception {
        PlayListActivity activity = open("PLsample02", "Khmer song");
        assertEquals("KHMER SONG", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("Khmer song 05", MainActivityTest.text(list.getChildAt(0), R.id.title));
        long threads = volleyThreads();
        MainActivityTest.scrollToEnd(list, 11);
        assertEquals(threads, volleyThreads());
        assertEquals("vid05", MainActivityTest.tapFirstRow(list, activity).getVideoId());

        RecyclerView again = MainActivityTest.recreateView(activity);
        waitFor(() -> again.getAdapter().getItemCount() == 10 && again.getChildCount() > 0);
        assertEquals("Khmer song 05", MainActivityTest.text(again.getChildAt(0), R.id.title));

        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownPlaylistLeavesAnEmptyList() throws Exception {
        PlayListActivity activity = open("PLunknown", "Gone");
        View progress = activity.findViewById(R.id.loading_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
