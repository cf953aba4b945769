package khmer.com.romvong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.ServerTestBase;
import khmer.com.romvong.adapter.RelatedItemAdapter;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.realm.UpsertVideo;

public class FullscreenDemoActivityTest extends ServerTestBase {

    private ActivityController<FullscreenDemoActivity> controller;
    private FullscreenDemoActivity activity;

    /** Opens one of the oldest videos: each video's related list is the channel's other videos. */
    private void open() {
        Mp4 mp4 = new Mp4();
        mp4.setVideoId("vid02");
        mp4.setVideoTitle("Village festival 02");
        mp4.setDate("2024-03-01T10:00:00Z");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenDemoActivity.class).putExtra("mp4", mp4);
        controller = Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static List<String> ids(ListView list) {
        RelatedItemAdapter adapter = (RelatedItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getVideoId());
        }
        return ids;
    }

    /** Shows the list's last row, which asks for the next page, and waits for total videos. */
    private static void scrollToEnd(ListView list, int total) throws InterruptedException {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> ids(list).size() == total);
    }

    @Test
    public void playsTheVideoUnderItsTitleAndDateWithABanner() {
        open();
        assertEquals("vid02", text(R.id.player));
        assertEquals("Village festival 02", text(R.id.title));
        assertEquals("Fri, 1 Mar 2024", text(R.id.date));
        assertEquals("Ad", text(R.id.adView));
    }

    @Test
    public void listsRelatedVideosPagesAndPlaysATappedOne() throws Exception {
        open();
        ListView list = activity.findViewById(R.id.relatedVideo);
        waitFor(() -> ids(list).size() == 50);
        long threads = volleyThreads();
        scrollToEnd(list, 54);
        assertEquals(threads, volleyThreads());
        assertEquals(View.GONE, shown(R.id.loading));
        assertFalse(ids(list).contains("vid02"));
        assertEquals(54, ids(list).stream().distinct().count());

        String tapped = ids(list).get(0);
        list.performItemClick(null, 1, 1);
        assertEquals(tapped, text(R.id.player));
        assertEquals("Khmer song 55", text(R.id.title));
        assertEquals("Tue, 18 Jun 2024", text(R.id.date));
        // The new list replaces the old one; the list stays scrolled to its end, which may ask for page two at once.
        waitFor(() -> ids(list).size() >= 50 && !ids(list).contains(tapped));
        scrollToEnd(list, 54);
        assertTrue(ids(list).contains("vid02"));
        assertFalse(ids(list).contains(tapped));
    }

    @Test
    public void aFailedPageHidesTheProgressAndTheNextScrollTriesAgain() throws Exception {
        open();
        ListView list = activity.findViewById(R.id.relatedVideo);
        waitFor(() -> ids(list).size() == 50);
        server.stop();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shown(R.id.loading) == View.GONE);
        assertEquals(50, ids(list).size());

        startServer();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(list, 54);
    }

    @Test
    public void theHeartKeepsAndDropsTheShownVideo() {
        open();
        ImageView heart = activity.findViewById(R.id.favourite);
        assertEquals(R.drawable.ic_favorite_deep_purple_300_36dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertTrue(UpsertVideo.isFavourite("vid02"));
        assertEquals(R.drawable.ic_favorite_border_deep_purple_300_36dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertFalse(UpsertVideo.isFavourite("vid02"));
        assertEquals(R.drawable.ic_favorite_deep_purple_300_36dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        open();
        heart = activity.findViewById(R.id.favourite);
        assertEquals(R.drawable.ic_favorite_border_deep_purple_300_36dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertFalse(UpsertVideo.isFavourite("vid02"));
    }

    @Test
    public void fullscreenAndRotationLayTheScreenOutAgain() {
        open();
        LinearLayout layout = activity.findViewById(R.id.layout);
        LinearLayout.LayoutParams player = (LinearLayout.LayoutParams) activity.findViewById(R.id.player).getLayoutParams();
        activity.findViewById(R.id.fullscreen_button).performClick();
        assertEquals(View.GONE, shown(R.id.other_views));
        assertEquals(View.GONE, shown(R.id.adView));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.height);

        activity.onFullscreen(false);
        assertEquals(View.VISIBLE, shown(R.id.other_views));
        assertEquals(View.VISIBLE, shown(R.id.adView));
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, player.height);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, shown(R.id.other_views));
        activity.onFullscreen(false);
        assertEquals(LinearLayout.HORIZONTAL, layout.getOrientation());
        assertEquals(0, player.width);
        assertEquals(0, activity.findViewById(R.id.other_views).getLayoutParams().width);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, shown(R.id.other_views));
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
    }

    @Test
    public void aPlayerThatFailsToStartSaysWhy() {
        open();
        ((YouTubePlayerView) activity.findViewById(R.id.player)).initialize("", activity);
        assertEquals("DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedVideoActivityListsTheRelatedVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelatedVideoActivity.class).putExtra("id", "vid02");
        RelatedVideoActivity related = Robolectric.buildActivity(RelatedVideoActivity.class, intent).setup().get();
        ListView list = related.findViewById(R.id.relatedVideo);
        waitFor(() -> list.getCount() == 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Khmer song 55", ((TextView) list.getChildAt(0).findViewById(R.id.title_icon)).getText().toString());
    }
}
