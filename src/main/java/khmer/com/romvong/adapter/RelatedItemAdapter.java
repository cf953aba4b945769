/*
 * Fills an ArrayAdapter-backed list of Mp4 items with rows inflated from related_item_layout, each
 * showing a Glide-loaded image and the video title. Rows are recycled: a new row gets a ViewHolder
 * stored as its tag, and a reused row reads it back.
 */
package khmer.com.romvong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.model.Mp4;

public class RelatedItemAdapter extends ArrayAdapter<Mp4> {

    public RelatedItemAdapter(@NonNull Context context, int resource, @NonNull List<Mp4> objects) {
        super(context, resource, objects);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
       // Only a fresh row is inflated and tagged. A recycled convertView already carries its
       // ViewHolder, which keeps the cast below valid.
       if(convertView == null) {
           convertView = LayoutInflater.from(getContext()).inflate(R.layout.related_item_layout, parent, false);
           convertView.setTag(new ViewHolder(convertView));
       }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final Mp4 mp4 = getItem(position);
        // A null item leaves a recycled row showing whatever it displayed before.
        if ( mp4 != null ) {
            Glide.with(getContext()).load(mp4.getImageUrl()).into(viewHolder.icon);
            viewHolder.title.setText(mp4.getVideoTitle());
        }
        return convertView;
    }
    /**
     * Looks up four views once per row, but getView fills only icon and title.
     */
    class ViewHolder {
        ImageView icon;
        TextView title, subTitle, numberView;

        ViewHolder(View view) {
            this.icon = view.findViewById(R.id.icon);
            this.title = view.findViewById(R.id.title_icon);
            this.subTitle = view.findViewById(R.id.subtitle);
            this.numberView = view.findViewById(R.id.number_view);
        }
    }
}
