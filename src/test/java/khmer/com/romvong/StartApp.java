package khmer.com.romvong;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import khmer.com.romvong.activity.MainActivity;

/**
 * The start: the host's part under Robolectric. Starts the API stand-in with its sample data at the
 * address R.string.BASEAPI names, launches MainActivity, waits for the first page and prints the
 * screen's title and each row's title and date text.
 * Run by: mvn -q test -Dbaseapi=http://localhost:8089/youtube/v3/ -Dtest=StartApp
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.dateTv)).getText());
        }
    }
}
