/*
 * Lists a channel's playlists by paging through a playlists endpoint built from string resources,
 * and shows them with PlayListAdapter. Unlike the video lists, the list is a field created with
 * the fragment, so it outlives a destroyed view. A new view requests the first page only while the
 * list is empty. Scrolling until the last row is fully visible requests the next page with the
 * token and total from the last PlayList. isLoading blocks overlapping requests and is cleared by
 * a non-empty page or an error. Tapping a playlist opens PlayListActivity with it under the
 * "playList" extra.
 */
package khmer.com.romvong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import khmer.com.romvong.activity.PlayListActivity;
import khmer.com.romvong.adapter.PlayListAdapter;
import khmer.com.romvong.model.PlayList;
import khmer.com.romvong.util.DataUtils;

public class PlaylistFragment extends Fragment implements PlayListAdapter.OnVideoClick {

    /**
     * Created once per fragment instance rather than once per view. Loaded playlists survive view
     * recreation, and each new adapter is given this same list.
     */
    private List<PlayList> playLists = new ArrayList<>();
    private PlayListAdapter adapter;
    private ProgressBar loadingProgress;
    private boolean isLoading;

    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        // Replaces the RecyclerView's layout params from fragment_blank with full-size
        // RelativeLayout params with zero margins.
        RelativeLayout.LayoutParams recycleLayoutParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        recycleLayoutParams.setMargins(0, 0, 0, 0);
        loadingProgress = view.findViewById(R.id.loading_bar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutParams(recycleLayoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the activity as its context.
        adapter = new PlayListAdapter(playLists, getActivity(), this);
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
                // The next-page token and total count come from the last playlist held.
                PlayList playList = playLists.get(playLists.size() -1);
                if( ! isLoading ) {
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == playLists.size() - 1) {
                        // For example, with 5 of 12 playlists held a page loads, but with 12 of 12
                        // it stops, as it does on the last page, which has no next token.
                        if(playLists.size() < playList.getTotalResults() && playList.getNextPageToken() != null) {
                            String pageToken = playList.getNextPageToken();
                            // The call only queues the request, and callbacks arrive later on the
                            // main thread. Setting isLoading afterwards still precedes any
                            // response.
                            loadPlayList(pageToken);
                            isLoading = true;
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // A recreated view shows the playlists already held, so only an empty list loads.
        if(playLists.isEmpty()) {
            loadPlayList(null);
        }
        return view;
    }

    private void loadPlayList(String pageToken){
        // Fragment.getString throws if the fragment has no context, so this must run while
        // attached.
        String BASE_URL = getString(R.string.BASEAPI);
        String loadUrl = BASE_URL + "playlists?part=snippet&channelId=" + getString(R.string.CHANNEL)
                +"&maxResults="+getString(R.string.OFFSET)+"&key=" + getString(R.string.DEVELOPER_KEY);
        // The first page sends no token. Later pages append the token from the last held playlist.
        if(pageToken != null) {
            loadUrl = loadUrl+"&pageToken="+pageToken;
        }
        Log.d("url_request", loadUrl);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, loadUrl,
                null,
                response -> {
                    Log.d("res", "" + response);
                    // This local playLists shadows the field and holds only the new page. The size
                    // check below therefore tests this page, while this.playLists is the full
                    // list.
                    List<PlayList> playLists = DataUtils.readPlayList(response);
                    this.playLists.addAll(playLists);

                    adapter.notifyItemInserted(this.playLists.size() -1);
                    adapter.notifyDataSetChanged();
                    // Only a non-empty page clears isLoading here. An empty page leaves it set, so
                    // paging stops.
                    if(playLists.size() > 0 ) {
                        isLoading = false;
                    }

                    // The progress bar is hidden after the adapter is notified, on every
                    // successful response.
                    loadingProgress.setVisibility(View.GONE);
                }, error -> {

            String body = DataUtils.getErrorJson(error);

            // An error clears the flag and adds nothing. The next scroll to the bottom retries the
            // same token.
            isLoading = false;
            loadingProgress.setVisibility(View.GONE);
            Log.e("error", body);
        });
        // The request goes to the app-wide Volley queue only while an activity is attached.
        if(getActivity() != null) {
            RomvongApplication.getRequestQueue(getActivity())
                    .add(request);
        }
    }

    @Override
    public void onVideoClick(PlayList playList) {
        Intent intent = new Intent(getActivity(), PlayListActivity.class);
        // Sending a PlayList as an extra requires PlayList to be Serializable or Parcelable.
        intent.putExtra("playList", playList);
        startActivity(intent);
    }
}
