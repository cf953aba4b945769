/*
 * Lists a channel's videos, newest first, by paging through a search endpoint whose base URL,
 * channel, page size and key come from string resources. Creating the view requests the first
 * page. The scroll listener requests later pages using the next-page token and total count read
 * from the last loaded Mp4. Volley callbacks append each page to the list shared with
 * VideoAdapter. isLoading links the two paths. Tapping a video opens FullscreenDemoActivity.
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

public class HomeFragment extends Fragment implements VideoAdapter.OnVideoClick {

    private List<Mp4> mp4List;
    private VideoAdapter adapter;
    /**
     * isLoading blocks a second request while one is pending.
     */
    private boolean isLoading;
    private ProgressBar loadingProgress;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list is replaced on each view creation, and the adapter built below shares this new
        // instance.
        mp4List = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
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
                // The next-page token and total count are taken from the last item in the list.
                Mp4 mp4 = mp4List.get(mp4List.size() -1);
                if( ! isLoading && mp4 != null) {
                    // A page loads only when the last row is fully visible, fewer items are held
                    // than the total and a next page exists. For example, 20 of 45 loads a page,
                    // but 45 of 45 does not, nor does the last page while the estimated total is
                    // higher.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == mp4List.size() - 1) {
                        if(mp4List.size() < mp4.getTotalResults() && mp4.getNextPageToken() != null) {
                            // The flag is set before the request is sent, so scroll events during
                            // the request skip loading.
                            isLoading = true;
                            loadingProgress.setVisibility(View.VISIBLE);
                            String pageToken = mp4.getNextPageToken();
                            loadDataTask(pageToken);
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
        // getContext() is called before the activity check below, so this method expects the
        // fragment to be attached.
        String BASE_URL = getContext().getString(R.string.BASEAPI);
        String loadUrl = BASE_URL +"search?order=date&part=snippet&channelId="+getContext().getString(R.string.CHANNEL)
                +"&maxResults=" + getContext().getString(R.string.OFFSET) +"&type=video&key=" + getContext().getString(R.string.DEVELOPER_KEY);
        // The first page sends no pageToken. Later pages append the token taken from the last
        // loaded item.
        if(pageToken != null) {
            loadUrl = loadUrl+"&pageToken="+pageToken;
        }
        Log.d("urlLoad", ""+loadUrl);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, loadUrl,
                null,
                response -> {
                    loadingProgress.setVisibility(View.GONE);
                    // DataUtils.readData turns the JSON response into Mp4 items. They are appended
                    // after the existing ones, so earlier pages keep their positions.
                    List<Mp4> mp4 = DataUtils.readData(response);
                    mp4List.addAll(mp4);
                    adapter.notifyItemInserted(mp4List.size() -1);
                    adapter.notifyDataSetChanged();
                    // In this callback only a non-empty page clears isLoading. An empty page
                    // leaves it set, so later scrolls request no more pages.
                    if(mp4.size() > 0 ) {
                        isLoading = false;
                    }
                    Log.d("dataMp4Size", ""+mp4List.size());
                }, error -> {
            // An error clears isLoading and adds nothing. The last item is unchanged, so the next
            // scroll to the bottom retries the same token.
            loadingProgress.setVisibility(View.GONE);
            String body = DataUtils.getErrorJson(error);
            isLoading = false;
            Log.e("error", body);
        });
        // With no attached activity, the request is never queued. Requests share the app's one
        // Volley queue.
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
