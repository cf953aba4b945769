package khmer.com.romvong.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import khmer.com.romvong.R;
import khmer.com.romvong.ServerTestBase;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void opensOnTheNewestVideos() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        waitFor(() -> list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        TextView date = list.getChildAt(0).findViewById(R.id.dateTv);
        System.out.println(title.getText() + " / " + date.getText() + " children " + list.getChildCount());
        assertEquals("Khmer song 55", title.getText().toString());
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }
}
