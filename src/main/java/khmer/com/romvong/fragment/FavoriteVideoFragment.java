/*
 * Shows the videos returned by UpsertVideo.findAll in a vertical list, reading them each time the
 * view is created, with no network request. When nothing is found, the empty-text view is made
 * visible. Tapping a video opens FullscreenDemoActivity with the Mp4 under the "mp4" extra.
 */
package khmer.com.romvong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.activity.FullscreenDemoActivity;
import khmer.com.romvong.adapter.VideoAdapter;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.realm.UpsertVideo;

public class FavoriteVideoFragment extends Fragment implements VideoAdapter.OnVideoClick {

    private List<Mp4> mp4List;
    private VideoAdapter adapter;
    private ProgressBar loadingProgress;
    private TextView emptyText;
    public static FavoriteVideoFragment newInstance() {
        Bundle args = new Bundle();

        FavoriteVideoFragment fragment = new FavoriteVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list is made for each created view, so a recreated view reads from storage again
        // instead of adding rows to an old list.
        mp4List = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        loadingProgress = view.findViewById(R.id.loading_bar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(mp4List, getContext(), this);
        recyclerView.setAdapter(adapter);
        emptyText = view.findViewById(R.id.empty);
        // Runs only after the adapter and emptyText are assigned, because loading uses both.
        loadDataTask();
        return view;
    }

    private void loadDataTask() {
        // The progress bar is hidden at once because findAll returns its results directly.
        loadingProgress.setVisibility(View.GONE);
        ArrayList<Mp4> mp4 = UpsertVideo.findAll();
        mp4List.addAll(mp4);
        adapter.notifyItemInserted(mp4List.size() -1);
        // The full refresh redraws the whole appended batch, while notifyItemInserted names only
        // the last position.
        adapter.notifyDataSetChanged();
        // The empty text is only made visible, never hidden again. For example, if findAll returns
        // no videos, the count is 0 and the text appears.
        if(adapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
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
