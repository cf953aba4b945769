/*
 * Binds Mp4 videos into RecyclerView rows from the video_item layout: the title, a date text from
 * Util.compareDate and a Glide thumbnail. Each tap is passed to the OnVideoClick listener.
 * Inflation and image loading use the Context given at construction rather than the parent's. The
 * adapter keeps the caller's list, so the home, playlist-items and favorite fragments append to it
 * and then notify.
 */
package khmer.com.romvong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.util.Util;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private List<Mp4> mp4List;
    private Context mContext;
    private OnVideoClick mListener;

    public VideoAdapter(List<Mp4> mp4List, Context mContext, OnVideoClick listener) {
        this.mp4List = mp4List;
        this.mContext = mContext;
        this.mListener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the stored constructor context, so that context must be non-null by the
        // time rows are created.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Mp4 mp4 = mp4List.get(position);
        holder.title.setText(mp4.getVideoTitle());
        holder.dateTv.setText(Util.compareDate(mp4.getDate()));
        Glide.with(mContext).load(mp4.getImageUrl()).into(holder.img);
        // The listener captures this position's final mp4. It is replaced on every bind, so
        // recycled rows report their current item.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onVideoClick(mp4);
            }
        });
        // Logs the computed date text next to the raw date on every bind.
        Log.d("dateTxt", Util.compareDate(mp4.getDate()) + " : "+mp4.getDate());
    }

    @Override
    public int getItemCount() {
        return mp4List.size();
    }

    /**
     * Holds the row's image, title and date views. view is the whole row and receives the click.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, dateTv;
        View view;
        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            dateTv = itemView.findViewById(R.id.dateTv);
            view = itemView;
        }
    }

    public interface OnVideoClick{
        void onVideoClick(Mp4 mp4);
    }

}
