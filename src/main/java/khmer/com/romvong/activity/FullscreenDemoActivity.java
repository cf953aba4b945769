package khmer.com.romvong.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import khmer.com.romvong.R;
import khmer.com.romvong.RomvongApplication;
import khmer.com.romvong.adapter.RelatedItemAdapter;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.realm.UpsertVideo;
import khmer.com.romvong.util.DataUtils;

import org.json.JSONObject;

/**
 * Plays the passed video and lists related videos below it, with a header row for the current
 * video and a banner ad.
 */
public class FullscreenDemoActivity extends YouTubeFailureRecoveryActivity implements View.OnClickListener, YouTubePlayer.OnFullscreenListener {
    private static final String API_KEY = "YOUR_API_KEY";

    private boolean fullscreen;

    private YouTubePlayer player;//player
    private LinearLayout baseLayout;//layout
    private RelatedItemAdapter adapter;
    private ArrayList<Mp4> mp4ArrayList = new ArrayList<>();
    private ProgressBar loadingProgress;
    private ListView listView;
    private View otherViews;
    private Mp4 mp4;
    private String pageToken = null;
    private boolean flag_loading;
    private YouTubePlayerView playerView;//youtube player view
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_demo);
        //init banner add
        mAdView = findViewById(R.id.adView);

        baseLayout = findViewById(R.id.layout);
        playerView = findViewById(R.id.player);
        loadingProgress = findViewById(R.id.loading);
        listView = findViewById(R.id.relatedVideo);
        // The adapter is backed by mp4ArrayList. Responses change that list in place and then
        // notify the adapter.
        adapter = new RelatedItemAdapter(this, R.layout.related_item_layout, mp4ArrayList);
        View header = View.inflate(this, R.layout.list_header, null);
        otherViews = findViewById(R.id.other_views);
        otherViews.setVisibility(View.VISIBLE);
        findViewById(R.id.fullscreen_button).setOnClickListener(this);
        // The header is added before setAdapter because older Android versions require that order.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        // The video must be set before the player is initialised, because onInitializationSuccess
        // loads this video's id.
        this.mp4 = (Mp4) intent.getSerializableExtra("mp4");
        //set data to header
        if (mp4 != null)
            updateTitle(header, mp4);

        playerView.initialize(getString(R.string.DEVELOPER_KEY), this);//initialize youtube player

        doLayout();
        // A null page token requests the first page. No clearing is needed because the list starts
        // empty.
        loadDataTask(pageToken, mp4.getVideoId(), false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so adapter index = position - 1. For example,
                // tapping position 3 opens item 2.
                if (position > 0) {
                    Mp4 mp4 = adapter.getItem(position - 1);
                    if (mp4 != null) {
                        String videoId = mp4.getVideoId();
                        FullscreenDemoActivity.this.mp4 = mp4;
                        // Without a player yet, it loads this video once it initialises.
                        if (player != null) {
                            player.loadVideo(videoId);
                        }
                        updateTitle(header, mp4);
                        // Loading restarts from the first page with forceClear, so the new video's
                        // related list replaces the old one.
                        loadDataTask(null, videoId, true);
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires once the last row is visible. totalItemCount includes the header, and
                // a zero count means nothing is laid out yet.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                    // flag_loading blocks further requests while a page is pending. It is cleared
                    // when a response brings items or the request fails.
                    if (!flag_loading) {
                        flag_loading = true;
                        // This is the list's own adapter, which wraps the header. Index
                        // totalItemCount - 1 therefore addresses the last video row.
                        Adapter adapter = listView.getAdapter();
                        Mp4 mp4 = (Mp4) adapter.getItem(totalItemCount - 1);
                        if (mp4 != null) {
                            // The last row carries the token for the next page. A null token means
                            // there are no more pages, so nothing is requested. The page is of the
                            // shown video's related list, not of the last row's.
                            pageToken = mp4.getNextPageToken();
                            if (pageToken != null) {
                                loadingProgress.setVisibility(View.VISIBLE);
                                loadDataTask(pageToken, FullscreenDemoActivity.this.mp4.getVideoId(), false);
                            }
                        }
                    }
                }
            }
        });
        //init ads
        initBannerAds();
    }

    /**
     * Parity tracks the favourite state of the video in the header. Odd means it is stored, even
     * means it is not.
     */
    private int count = 2;

    private void updateTitle(View linearLayout, final Mp4 mp4) {
        TextView date = linearLayout.findViewById(R.id.date);
        TextView title = linearLayout.findViewById(R.id.title);
        String dStr = mp4.getDate();
        // Locale.US keeps day and month names in English whatever the device language.
        SimpleDateFormat dFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.US);
        date.setText(dFormat.format(DataUtils.parseString(dStr)));
        title.setText(mp4.getVideoTitle());
        //update favourite
        final ImageView favImg = linearLayout.findViewById(R.id.favourite);
        favImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips parity. For a stored video, count goes 1 → 2 and is deleted,
                // then 2 → 3 and is inserted again.
                count += 1;
                if (count % 2 == 0) {
                    //remove
                    UpsertVideo.delete(mp4.getVideoId());
                    favImg.setImageResource(R.drawable.ic_favorite_deep_purple_300_36dp);
                } else {
                    //add
                    UpsertVideo.insert(mp4, v.getContext());
                    favImg.setImageResource(R.drawable.ic_favorite_border_deep_purple_300_36dp);
                }
            }
        });
        // the toggle parity starts fresh for each shown video
        count = 2;
        // A stored favourite starts at 1 (odd), so the first click deletes it.
        if (UpsertVideo.isFavourite(mp4.getVideoId())) {
            count -= 1;
            favImg.setImageResource(R.drawable.ic_favorite_border_deep_purple_300_36dp);
        } else {
            favImg.setImageResource(R.drawable.ic_favorite_deep_purple_300_36dp);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);
        // On restore the player brings back its own video and position, so loading again would
        // restart playback.
        if (!wasRestored) {
            player.loadVideo(mp4.getVideoId());
        }
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onClick(View v) {
        // Toggles relative to the last state reported through onFullscreen or set on rotation.
        // Before the player has started there is nothing to toggle.
        if (player != null) {
            player.setFullscreen(!fullscreen);
        }
    }

    /**
     * 1. do layout of player on full screen mode
     * 2. do layout on normal screen mode
     */
    private void doLayout() {
        LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        if (fullscreen) {
            // When in fullscreen, the visibility of all other views than the player should be set to
            // GONE and the player should be laid out across the whole screen.
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            otherViews.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            // Side by side in landscape, vertically stacked boxes in portrait.
            otherViews.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams otherViewsParams = otherViews.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Width 0 with weight 1 makes the player take its share of the row by weight
                // instead of by measured width.
                otherViewsParams.width = 0;
                playerParams.width = 0;
                playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                otherViewsParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.weight = 1;
                baseLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                otherViewsParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                playerParams.weight = 0;
                // A height of 0 leaves the space below the player to be sized by the layout's
                // weights.
                otherViewsParams.height = 0;
                baseLayout.setOrientation(LinearLayout.VERTICAL);
            }
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        doLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always means fullscreen here, and rotating back to portrait leaves it.
        fullscreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The layout follows even before the player has started.
        if (player != null) {
            player.setFullscreen(fullscreen);
        }
        doLayout();
    }

    private void loadDataTask(String nextPageToken, String videoId, boolean forceClear) {

        // Searches for up to 50 videos related to videoId, newest first.
        String path = getString(R.string.BASEAPI) + "search?order=date&part=snippet" +
                "&maxResults=50" +
                "&type=video" +
                "&key=" + API_KEY +
                "&relatedToVideoId=" + videoId;

        //append the page token when loading the next page
        if (nextPageToken != null) {
            path += "&pageToken=" + nextPageToken;
        }
        // The key is masked before the URL is logged.
        Log.d("url", path.replace(API_KEY, "***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJson) {
                // A late page of a video no longer shown is dropped; its own list is on its way.
                if (!videoId.equals(FullscreenDemoActivity.this.mp4.getVideoId())) {
                    return;
                }
                // Parse the JSON response
                List<Mp4> list = DataUtils.readData(responseJson);
                loadingProgress.setVisibility(View.GONE);
                // The old list is cleared only when the new page arrives, so it stays visible
                // until then.
                if (forceClear) {
                    mp4ArrayList.clear();
                }
                mp4ArrayList.addAll(list);
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                // After an empty page the flag stays set, so scrolling to the end requests nothing
                // more.
                if (!list.isEmpty()) flag_loading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errResult = DataUtils.getErrorJson(error);
                // Clearing the flag on error lets the next scroll to the end try again.
                loadingProgress.setVisibility(View.GONE);
                flag_loading = false;
                Log.e("error", errResult);
            }
        });
        RequestQueue queue = RomvongApplication.getRequestQueue(this);
        queue.add(request);
    }


    /**
     * init banner ads
     */
    private void initBannerAds() {
        MobileAds.initialize(this, getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
