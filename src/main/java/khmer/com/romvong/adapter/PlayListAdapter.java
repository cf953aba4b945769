/*
 * Binds a list of PlayList entries into RecyclerView rows built from the video_item layout. Each
 * row shows the title, a date text from Util.compareDate followed by any description, a
 * Glide-loaded thumbnail and a visible full-list label. A tap on a row hands that row's PlayList
 * to the OnVideoClick listener given at construction. The adapter keeps the caller's list
 * reference, so the caller adds items and then notifies the adapter.
 */
package khmer.com.romvong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.model.PlayList;
import khmer.com.romvong.util.Util;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private List<PlayList> playLists;
    private OnVideoClick mListener;

    public PlayListAdapter(List<PlayList> playLists, Context mContext, OnVideoClick listener) {
        this.playLists = playLists;
        this.mListener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final PlayList playList = playLists.get(position);
        holder.title.setText(playList.getTitle());
        holder.title.setTextColor(ContextCompat.getColor(holder.view.getContext(), R.color.colorPrimaryDark));
        // The date text fills the description view first. A non-empty playlist description is then
        // appended on a new line, so an empty one leaves only the date.
        holder.description.setText(Util.compareDate(playList.getPublishedAt()));
        if ( ! playList.getDescription().isEmpty()) {
            holder.description.append("\n" + playList.getDescription());
        }

        // Playlist rows set the full-list label visible. VideoAdapter inflates the same layout and
        // never touches this view.
        holder.viewFullList.setVisibility(View.VISIBLE);

        Glide.with(holder.view.getContext()).load(playList.getThumbnail()).into(holder.img);
        // The listener captures the final playList for this position. Each bind replaces it, so a
        // recycled holder reports the item it currently shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onVideoClick(playList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playLists.size();
    }

    /**
     * Looks up the row's views once per inflated row. The description field points at the dateTv
     * view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, description, viewFullList;
        View view;
        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.dateTv);
            viewFullList = itemView.findViewById(R.id.view_full_play_list);
            view = itemView;
        }
    }

    public interface OnVideoClick{
        void onVideoClick(PlayList playList);
    }

}
