/*
 * Lists the videos of one playlist, whose id comes from the fragment arguments, by paging through
 * a playlistItems endpoint built from string resources. Creating the view requests the first page.
 * The scroll listener requests later pages with the token and total read from the last loaded Mp4.
 * The response callback appends each page to the list shared with VideoAdapter. isLoading is set
 * when a page is requested and cleared by a non-empty page or an error. Tapping a video opens
 * FullscreenDemoActivity.
 */
package khmer.com.romvong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.RomvongApplication;
import khmer.com.romvong.activity.FullscreenDemoActivity;
import khmer.com.romvong.adapter.VideoAdapter;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.util.DataUtils;

public class PlayListItemsFragment extends Fragment implements VideoAdapter.OnVideoClick {

    private List<Mp4> mp4List;
    private VideoAdapter adapter;
    private boolean isLoading;
    private String playListId;
    private ProgressBar loadingProgress;

    /**
     * The playlist id is stored under "playlistId" and read back in onCreateView.
     */
    public static PlayListItemsFragment newInstance(String playlistId) {
        Bundle args = new Bundle();
        args.putString("playlistId", playlistId);

        PlayListItemsFragment fragment = new PlayListItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments playListId stays null, and string concatenation then puts
        // playlistId=null into the request URL.
        if(getArguments() != null) {
            playListId = getArguments().getString("playlistId");
        }
        // A new list is made for each view, and the adapter below is built on this instance.
        mp4List = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_playlist_item, container, false);

        loadingProgress = view.findViewById(R.id.loading_bar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(mp4List, getContext(), this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The paging token and total are read from the last item in the list.
                Mp4 mp4 = mp4List.get(mp4List.size() -1);
                // isLoading stops a second page request while one is pending.
                if( ! isLoading) {
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == mp4List.size() - 1) {
                        // A page loads only while fewer items are held than the total and a next
                        // page exists. For example, 10 of 25 loads a page, but 25 of 25 stops.
                        if(mp4List.size() < mp4.getTotalResults() && mp4.getNextPageToken() != null) {
                            String pageToken = mp4.getNextPageToken();
                            // The call only queues the request, and Volley delivers its callbacks
                            // later on the main thread. Setting isLoading after the call still
                            // takes effect before any response arrives.
                            loadDataTask(pageToken);
                            isLoading = true;
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The new view's list is empty, so it starts at the first page.
        loadDataTask(null);
        return view;
    }

    private void loadDataTask(String pageToken) {

        // Fragment.getString throws if the fragment has no context, so this must run while
        // attached, before the activity check below.
        String BASE_URL = getString(R.string.BASEAPI);
        String loadUrl = BASE_URL + "playlistItems?part=snippet&maxResults="+getString(R.string.OFFSET)+"&playlistId="+playListId+"&key=" + getString(R.string.DEVELOPER_KEY);
        // The first page sends no token. Later pages add the one from the last loaded item.
        if(pageToken != null) {
            loadUrl += "&pageToken=" + pageToken;
        }

        Log.d("urlLoad", ""+loadUrl);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, loadUrl,
                null,
                response -> {

                    loadingProgress.setVisibility(View.GONE);
                    // readVideoFromPlayList parses the playlist-items response, which differs from
                    // the search response HomeFragment reads.
                    List<Mp4> mp4 = DataUtils.readVideoFromPlayList(response);
                    mp4List.addAll(mp4);
                    adapter.notifyItemInserted(mp4List.size() -1);
                    adapter.notifyDataSetChanged();
                    // Only a non-empty page clears isLoading in this callback. An empty page
                    // leaves it set, so paging stops.
                    if(mp4.size() > 0 ) {
                        isLoading = false;
                    }
                    Log.d("dataMp4", ""+mp4List.size());
                }, error -> {
            loadingProgress.setVisibility(View.GONE);
            String body = DataUtils.getErrorJson(error);
            // An error clears the flag and adds no items. The next scroll to the bottom retries
            // with the same token.
            isLoading = false;
            Log.e("error", body);
        });
        // The request joins the app-wide Volley queue only while an activity is attached.
        if(getActivity() != null) {
            RomvongApplication.getRequestQueue(getActivity())
                    .add(request);
        }
    }

    @Override
    public void onVideoClick(Mp4 mp4) {
        Intent intent = new Intent(getActivity(), FullscreenDemoActivity.class);
        // Sending an Mp4 as an extra requires Mp4 to be Serializable or Parcelable.
        intent.putExtra("mp4", mp4);
        startActivity(intent);
    }
}
