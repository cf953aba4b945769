/*
 * Turns the video API's JSON responses into PlayList and Mp4 lists, and also offers helpers for
 * error bodies, publish dates and dp sizes. The readers share one shape: they read the items array
 * and the optional nextPageToken, then build one object per item. Each object gets the same token,
 * and in most readers also pageInfo.totalResults, so later code can page from any single item. The
 * readers differ in where the id sits: a plain string, id.videoId, or snippet.resourceId.videoId.
 * A JSONException ends parsing and returns the items built so far.
 */
package khmer.com.romvong.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.model.PlayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    /**
     * Reads playlist results: the id is a plain string, the thumbnail is the "standard" size if
     * present and otherwise "high", and the description is kept too.
     */
    public static List<PlayList> readPlayList(JSONObject response){
        String nextPageToken=null;
        List<PlayList> playLists = new ArrayList<PlayList>();
        try {
            JSONArray jArray = response.getJSONArray("items");
            // nextPageToken is absent on the last page, so its items carry null, which the paging
            // check treats as the end.
            if (response.has("nextPageToken")) {
                nextPageToken = response.getString("nextPageToken");
            }
            // A missing pageInfo throws here, before any item is built, so the result is then
            // empty.
            JSONObject pageInfo = response.getJSONObject("pageInfo");
            int total = pageInfo.getInt("totalResults");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                PlayList playList = new PlayList();
                playList.setNextPageToken(nextPageToken);
                playList.setPlaylistId(jsonObject.getString("id"));
                JSONObject objSnip = jsonObject.getJSONObject("snippet");
                playList.setTitle(objSnip.getString("title"));
                playList.setPublishedAt(objSnip.getString("publishedAt"));
                JSONObject objThum = objSnip.getJSONObject("thumbnails");
                JSONObject highUrl = null;
                if (objThum.has("standard")) {
                    highUrl = objThum.getJSONObject("standard");
                } else {
                    highUrl = objThum.getJSONObject("high");
                }
                playList.setThumbnail(highUrl.getString("url"));
                playList.setTotalResults(total);
                playList.setDescription(objSnip.getString("description"));

                playLists.add(playList);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getClass().getName(), e.getMessage());
        }

        return playLists;
    }

    /**
     * Reads search results, where each id is an object holding videoId; only the "high" thumbnail
     * is read.
     */
    public  static List<Mp4> readData(JSONObject response) {
        String nextPageToken=null;
        List<Mp4> mp4List = new ArrayList<Mp4>();
        try {
            JSONArray jArray = response.getJSONArray("items");
            if (response.has("nextPageToken")) {
                nextPageToken = response.getString("nextPageToken");
            }
            JSONObject pageInfo = response.getJSONObject("pageInfo");
            int total = pageInfo.getInt("totalResults");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                Mp4 mp4 = new Mp4();
                mp4.setNextPageToken(nextPageToken);
                // An item whose id lacks videoId throws and ends the loop; the items before it are
                // still returned.
                JSONObject video = jsonObject.getJSONObject("id");
                mp4.setVideoId(video.getString("videoId"));
                JSONObject objSnip = jsonObject.getJSONObject("snippet");
                mp4.setVideoTitle(objSnip.getString("title"));

                mp4.setDate(objSnip.getString("publishedAt"));
                JSONObject objThum = objSnip.getJSONObject("thumbnails");
                JSONObject highUrl = objThum.getJSONObject("high");
                mp4.setImageUrl(highUrl.getString("url"));

                Log.d("image",mp4.getImageUrl()+":"+mp4.getVideoTitle());
                mp4.setTotalResults(total);
                mp4List.add(mp4);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getClass().getName(), e.getMessage());
        }
        return mp4List;
    }
    /**
     * Reads results whose id is a plain string; unlike the other readers it skips pageInfo, so
     * totalResults is never set on these items.
     */
    public  static List<Mp4> readFromPopular(JSONObject response) {
        String nextPageToken=null;
        List<Mp4> mp4List = new ArrayList<Mp4>();
        try {
            JSONArray jArray = response.getJSONArray("items");
            if (response.has("nextPageToken")) {
                nextPageToken = response.getString("nextPageToken");
            }

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                Mp4 mp4 = new Mp4();
                mp4.setNextPageToken(nextPageToken);
                mp4.setVideoId( jsonObject.getString("id"));
                JSONObject objSnip = jsonObject.getJSONObject("snippet");
                mp4.setVideoTitle(objSnip.getString("title"));

                mp4.setDate(objSnip.getString("publishedAt"));
                JSONObject objThum = objSnip.getJSONObject("thumbnails");
                JSONObject highUrl = objThum.getJSONObject("high");
                mp4.setImageUrl(highUrl.getString("url"));

                Log.d("image",mp4.getImageUrl()+":"+mp4.getVideoTitle());

                mp4List.add(mp4);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getClass().getName(), e.getMessage());
        }
        return mp4List;
    }
    /**
     * Reads playlist items, where the video id sits under snippet.resourceId. Like readData, it
     * sets the page token and totalResults on each item.
     */
    public static List<Mp4> readVideoFromPlayList(JSONObject response) {
        String nextPageToken=null;
        List<Mp4> mp4List = new ArrayList<Mp4>();
        try {
            JSONArray jArray = response.getJSONArray("items");
            if (response.has("nextPageToken")) {
                nextPageToken = response.getString("nextPageToken");
            }
            // Read before the loop, so a page without pageInfo yields no items at all.
            int total = response.getJSONObject("pageInfo").getInt("totalResults");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                Mp4 mp4 = new Mp4();
                mp4.setNextPageToken(nextPageToken);
                mp4.setTotalResults(total);
                JSONObject objSnip = jsonObject.getJSONObject("snippet");
                mp4.setVideoTitle(objSnip.getString("title"));

                mp4.setDate(objSnip.getString("publishedAt"));
                JSONObject objThum = objSnip.getJSONObject("thumbnails");
                JSONObject highUrl = objThum.getJSONObject("high");
                mp4.setImageUrl(highUrl.getString("url"));

                JSONObject objVid = objSnip.getJSONObject("resourceId");
                mp4.setVideoId(objVid.getString("videoId"));

                Log.d("image",mp4.getImageUrl()+":"+mp4.getVideoTitle());

                mp4List.add(mp4);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getClass().getName(), e.getMessage());
        }
        return mp4List;
    }

    /**
     * Returns the "error" member of the response body as text, or an empty string when there is no
     * body or the body isn't JSON with that member; getString renders an object value as its JSON
     * text.
     */
    public static String getErrorJson(VolleyError error) {
        String responseBody = "";
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // new String decodes with the platform default charset, which is UTF-8 on Android.
            responseBody = new String(error.networkResponse.data);
            try {
                JSONObject jsonObj = new JSONObject(responseBody);
                responseBody = jsonObj.getString("error");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return responseBody;
    }

    /**
     * Reads the API's publishedAt ("2024-03-01T10:00:00Z", with or without ".000") as UTC; parse
     * ignores the text after the seconds. A value without the "T" is read as "2024-03-01 10:00 AM".
     * Returns null for null input. A value that fails to parse gives the current time, so callers
     * can't tell a bad value from now.
     */
    public static Date parseString(String dateValue) {
        if (null == dateValue)
            return null;

        // The pattern carries no zone, so the timezone set below decides how the digits are read.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            if (!dateValue.contains("T")) {
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm a", Locale.US);
            }
            // Set after the pattern choice so it applies to whichever format is in use.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df.parse(dateValue);
        } catch (ParseException e) {

            return new Date();
        }
    }

    /**
     * Converts from DP to PX.
     */
    public static int dpToPixels(Context context, int dp) {
        // Scales by the screen density; for example 5 dp at density 1.75 is 8.75, plus 0.5 is
        // 9.25, which the cast truncates to 9.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) evaluate(dp, metrics);
    }

    private static float evaluate(int dp, DisplayMetrics metrics) {
        // Adding 0.5 before the caller's int cast rounds positive values to the nearest pixel
        // instead of down.
        return dp * metrics.density + 0.5f;
    }

}
