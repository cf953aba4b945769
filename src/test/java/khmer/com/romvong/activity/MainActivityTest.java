package khmer.com.romvong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import khmer.com.romvong.R;
import khmer.com.romvong.ServerTestBase;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.model.PlayList;
import khmer.com.romvong.realm.UpsertVideo;

public class MainActivityTest extends ServerTestBase {

    private MainActivity activity;

    /** Launches the app and, unless menuItem is 0, picks that screen from the options menu. */
    private RecyclerView open(int menuItem) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (menuItem != 0) {
            shadowOf(activity).clickMenuItem(menuItem);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.findViewById(R.id.recyclerView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row until the list holds total rows, then checks that it asks no more. */
    static void scrollToEnd(RecyclerView list, int total) throws InterruptedException {
        while (list.getAdapter().getItemCount() < total) {
            int count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            waitFor(() -> list.getAdapter().getItemCount() > count);
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(total - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(total, list.getAdapter().getItemCount());
    }

    /** Builds the shown fragment's view again, as a return from the back stack does. */
    static RecyclerView recreateView(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.content);
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        return activity.findViewById(R.id.recyclerView);
    }

    /** Taps the first row and returns the video that the player screen is started with. */
    static Mp4 tapFirstRow(RecyclerView list, android.app.Activity activity) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenDemoActivity.class.getName(), started.getComponent().getClassName());
        return (Mp4) started.getSerializableExtra("mp4");
    }

    @Test
    public void homeListsTheChannelsVideosNewestFirstAndPagesToTheEnd() throws Exception {
        RecyclerView list = open(0);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("Khmer song 55", text(list.getChildAt(0), R.id.title));
        assertTrue(text(list.getChildAt(0), R.id.dateTv).matches("\\d+ (year|month|day|hour|minute|second)s? ago"));
        long threads = volleyThreads();
        // The API estimates 60 videos; the last page, without a next token, still ends the list.
        scrollToEnd(list, 55);
        assertEquals(threads, volleyThreads());
        assertEquals("Apsara dance 01", text(list.getChildAt(list.getChildCount() - 1), R.id.title));
        assertEquals("vid55", tapFirstRow(list, activity).getVideoId());

        RecyclerView again = recreateView(activity);
        waitFor(() -> again.getAdapter().getItemCount() == 10 && again.getChildCount() > 0);
        assertEquals("Khmer song 55", text(again.getChildAt(0), R.id.title));
    }

    @Test
    public void homeKeepsItsRowsWhenTheApiFailsAndTriesAgainOnTheNextScroll() throws Exception {
        RecyclerView list = open(0);
        View progress = activity.findViewById(R.id.loading_bar);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        server.stop();
        list.scrollToPosition(9);
        // The scroll shows the progress bar and asks for the next page; the failure hides it again.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(10, list.getAdapter().getItemCount());

        startServer();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void popularListsTheChannelsVideosByViewCount() throws Exception {
        RecyclerView list = open(R.id.nav_popular);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("Khmer song 25", text(list.getChildAt(0), R.id.title));
        assertEquals("Khmer song 50", text(list.getChildAt(1), R.id.title));
        long threads = volleyThreads();
        scrollToEnd(list, 55);
        assertEquals(threads, volleyThreads());
        assertEquals("vid25", tapFirstRow(list, activity).getVideoId());
    }

    @Test
    public void playlistsListTheChannelsPlaylistsAndOpenOne() throws Exception {
        RecyclerView list = open(R.id.nav_playlists);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("All videos", text(first, R.id.title));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark),
                ((TextView) first.findViewById(R.id.title)).getCurrentTextColor());
        assertTrue(text(first, R.id.dateTv).matches("\\d+ \\w+ ago\nEvery video of the channel\\."));
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_full_play_list).getVisibility());
        long threads = volleyThreads();
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        View withoutDescription = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Village festival", text(withoutDescription, R.id.title));
        assertTrue(text(withoutDescription, R.id.dateTv).matches("\\d+ \\w+ ago"));
        scrollToEnd(list, 12);
        assertEquals(threads, volleyThreads());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PLsample01", ((PlayList) started.getSerializableExtra("playList")).getPlaylistId());
        // A new view shows the playlists already held, once each.
        scrollToEnd(recreateView(activity), 12);
    }

    @Test
    public void favouritesListTheStoredVideosOrSayThereAreNone() throws Exception {
        RecyclerView list = open(R.id.nav_favourites);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());

        Mp4 mp4 = new Mp4();
        mp4.setVideoId("vid07");
        mp4.setVideoTitle("Village festival 07");
        mp4.setDate("2024-01-26T10:00:00Z");
        UpsertVideo.insert(mp4, activity);
        shadowOf(activity).clickMenuItem(R.id.nav_favourites);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView favourites = activity.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals("Village festival 07", text(favourites.getChildAt(0), R.id.title));
        assertEquals("vid07", tapFirstRow(favourites, activity).getVideoId());
    }
}
