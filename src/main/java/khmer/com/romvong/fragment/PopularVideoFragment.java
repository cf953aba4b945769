/*
 * Shows a channel's videos ordered by view count in a list that loads more results as the user
 * scrolls. onCreateView builds the list, adapter and scroll listener and requests the first page.
 * The scroll listener asks loadDataTask for the next page when the last row is fully visible, and
 * each response appends its items to the shared mp4List and refreshes the adapter. The isLoading
 * flag is set before a next-page request and cleared by its response, so only one such request
 * runs at a time. Tapping a row opens FullscreenDemoActivity with that video.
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

public class PopularVideoFragment extends Fragment implements VideoAdapter.OnVideoClick {
    /**
     * Rows handed to the adapter, in fetch order; the scroll listener reads its last item to
     * decide on paging.
     */
    private List<Mp4> mp4List;
    private ProgressBar loadingProgress;
    /**
     * True while a next-page request is outstanding; the scroll listener starts nothing while it
     * is set.
     */
    private boolean isLoading;
    private VideoAdapter adapter;
    public PopularVideoFragment() {
    }

    public static PopularVideoFragment newInstance() {
        Bundle args = new Bundle();
        PopularVideoFragment fragment = new PopularVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // A fresh list per view means a recreated view starts empty and loads from the first page
        // again.
        mp4List = new ArrayList<>();
        View v = inflater.inflate(R.layout.fragment_blank, container, false);
        loadingProgress = v.findViewById(R.id.loading_bar);
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(mp4List, getContext(), this);
        rv.setAdapter(adapter);
        // onScrolled fires many times per scroll, so the isLoading check is what stops repeat
        // requests for the same page.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Mp4 mp4 = mp4List.get(mp4List.size() - 1);
                // Every item carries its page's next token and the overall total, so the last item
                // alone decides whether to fetch more and which page to fetch. The total is an
                // estimate that may exceed what the API pages through, so the last page, which has
                // no next token, ends paging too.
                if (!isLoading && mp4 != null && manager != null) {

                    // load the next page once the last item is fully visible
                    if (manager.findLastCompletelyVisibleItemPosition()== mp4List.size() - 1 && mp4List.size() < mp4.getTotalResults() && mp4.getNextPageToken() != null) {
                        // For example, with ten items per page, the first page fills positions 0
                        // to 9; once position 9 is fully shown, 10 is below a total of 25 and a
                        // token is present, so page two is requested.
                        isLoading = true;
                        loadingProgress.setVisibility(View.VISIBLE);
                        String pageToken = mp4.getNextPageToken();
                        loadDataTask(pageToken);
                    }
                }
            }
        });
        // The new view's list is empty, so it requests the first page.
        loadDataTask(null);

        return v;
    }

    private void loadDataTask(String pageToken) {
        // The page size comes from the OFFSET resource; the first request carries no pageToken
        // parameter.
        String loadUrl = getString(R.string.BASEAPI)+"search?order=viewCount&part=snippet&channelId=" + getString(R.string.CHANNEL)
                + "&" + "maxResults=" + getString(R.string.OFFSET) + "&type=video&key=" + getString(R.string.DEVELOPER_KEY);
        if (pageToken != null) {
           loadUrl = loadUrl + "&pageToken=" + pageToken;
        }

        Log.d("urlLoad", loadUrl + "");
        // Volley calls these handlers on the main thread, so they can touch the views and list
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, loadUrl, null, response -> {

                    loadingProgress.setVisibility(View.GONE);
                    List<Mp4> mp4List = DataUtils.readData(response);
                    this.mp4List.addAll(mp4List);
                    adapter.notifyItemInserted(this.mp4List.size()-1);

                    adapter.notifyDataSetChanged();
                    // An empty page leaves isLoading set, so scrolling requests no further pages
                    // after it.
                    if (mp4List.size() > 0) {
                        isLoading = false;
                    }
                    Log.d("dataMp4Size", "" + this.mp4List.size());
                },
                error -> {
                    loadingProgress.setVisibility(View.GONE);
                    String json = DataUtils.getErrorJson(error);
                    // Clearing the flag on error lets a later scroll retry the same page, since
                    // the last item's token is unchanged.
                    isLoading = false;
                    Log.e("error", json);
                });
        // The request is queued only while the fragment is attached, because the shared queue is
        // looked up through the activity.
        if (getActivity() != null) {
            RomvongApplication.getRequestQueue(getActivity()).add(request);
        }
    }

    @Override
    public void onVideoClick(Mp4 mp4) {
        Intent intent = new Intent(getActivity(), FullscreenDemoActivity.class);
        // The whole Mp4 travels in the extra under the "mp4" key.
        intent.putExtra("mp4", mp4);
        startActivity(intent);
    }
}
