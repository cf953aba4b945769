/*
 * Lists the videos related to one video. The id from the launching intent is sent as a
 * relatedToVideoId search to the API base URL held in resources. Each JSON reply is parsed into
 * Mp4 items, which are appended to the list behind the adapter. Requests go through the
 * application's shared Volley queue, so results arrive in the listener callbacks after onCreate
 * has returned.
 */
package khmer.com.romvong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import khmer.com.romvong.R;
import khmer.com.romvong.RomvongApplication;
import khmer.com.romvong.adapter.RelatedItemAdapter;
import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.util.DataUtils;

import org.json.JSONObject;

public class RelatedVideoActivity extends AppCompatActivity {
    private static final String API_KEY = "YOUR_API_KEY";

    private RelatedItemAdapter adapter;
    private ArrayList<Mp4> mp4ArrayList = new ArrayList<>();
    private ListView listView;
    private String pageToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_video);
        listView = findViewById(R.id.relatedVideo);
        adapter = new RelatedItemAdapter(this, R.layout.related_item_layout, mp4ArrayList);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        // The id is read under the key "id" and placed into the query string as given.
        String videoId = intent.getStringExtra("id");
        // pageToken is still null here, so the first page of results is requested.
        loadDataTask(pageToken, videoId);
    }

    private void loadDataTask(String nextPageToken, String videoId) {
        // The query asks for up to 50 results per page, newest first, videos only.
        String path = getString(R.string.BASEAPI) + "search?order=date&part=snippet" +
                "&maxResults=50" +
                "&type=video" +
                "&key=" + API_KEY +
                "&relatedToVideoId=" + videoId;

        //append the page token when loading the next page
        if (nextPageToken != null) {
            path += "&pageToken=" + nextPageToken;
        }
        // The logged URL shows the key as *** instead of its value.
        Log.d("url", path.replace(API_KEY, "***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseJson) {
                // Parse the JSON response
                List<Mp4> list = DataUtils.readData(responseJson);
                // In this class items are only ever appended, never removed, so the list grows
                // with each reply.
                mp4ArrayList.addAll(list);
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the list keeps whatever it already shows.
                String errResult = DataUtils.getErrorJson(error);
                Log.e("error", errResult);
            }
        });
        RequestQueue queue = RomvongApplication.getRequestQueue(this);
        queue.add(request);
    }
}
