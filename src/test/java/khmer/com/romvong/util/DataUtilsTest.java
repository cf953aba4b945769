package khmer.com.romvong.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import khmer.com.romvong.model.Mp4;
import khmer.com.romvong.model.PlayList;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    private static final String SNIPPET = "\"snippet\":{\"title\":\"T\",\"description\":\"D\",\"publishedAt\":\"2024-03-01T10:00:00Z\","
            + "\"resourceId\":{\"videoId\":\"v1\"},\"thumbnails\":{\"high\":{\"url\":\"h\"}";

    private static JSONObject page(String token, String item) throws Exception {
        return new JSONObject("{" + (token == null ? "" : "\"nextPageToken\":\"" + token + "\",")
                + "\"pageInfo\":{\"totalResults\":7},\"items\":[" + item + "," + item + "]}");
    }

    @Test
    public void everyItemCarriesThePagesTokenAndTheTotal() throws Exception {
        String video = "{\"id\":{\"videoId\":\"v1\"}," + SNIPPET + "}}}";
        List<Mp4> search = DataUtils.readData(page("P2", video));
        assertEquals(2, search.size());
        assertEquals("v1", search.get(1).getVideoId());
        assertEquals("P2", search.get(1).getNextPageToken());
        assertEquals(7, search.get(1).getTotalResults());
        assertEquals("h", search.get(1).getImageUrl());

        List<Mp4> playlistItems = DataUtils.readVideoFromPlayList(page("P2", "{" + SNIPPET + "}}}"));
        assertEquals("v1", playlistItems.get(1).getVideoId());
        assertEquals("P2", playlistItems.get(1).getNextPageToken());
        assertEquals(7, playlistItems.get(1).getTotalResults());

        List<PlayList> lastPage = DataUtils.readPlayList(page(null, "{\"id\":\"PL1\"," + SNIPPET + "}}}"));
        assertEquals("PL1", lastPage.get(1).getPlaylistId());
        assertNull(lastPage.get(1).getNextPageToken());
        assertEquals(7, lastPage.get(1).getTotalResults());
    }

    @Test
    public void aPlaylistShowsItsStandardThumbnailWhenItHasOne() throws Exception {
        String standard = "{\"id\":\"PL1\"," + SNIPPET + ",\"standard\":{\"url\":\"s\"}}}}";
        assertEquals("s", DataUtils.readPlayList(page(null, standard)).get(0).getThumbnail());
        assertEquals("h", DataUtils.readPlayList(page(null, "{\"id\":\"PL1\"," + SNIPPET + "}}}")).get(0).getThumbnail());
    }

    @Test
    public void aResponseWithoutItemsOrPageInfoGivesNoRows() throws Exception {
        JSONObject noItems = new JSONObject("{\"pageInfo\":{\"totalResults\":7}}");
        JSONObject noPageInfo = new JSONObject("{\"items\":[{\"id\":{\"videoId\":\"v1\"}," + SNIPPET + "}}}]}");
        assertTrue(DataUtils.readData(noItems).isEmpty());
        assertTrue(DataUtils.readData(noPageInfo).isEmpty());
        assertTrue(DataUtils.readPlayList(noPageInfo).isEmpty());
        assertTrue(DataUtils.readVideoFromPlayList(noPageInfo).isEmpty());
    }

    @Test
    public void getErrorJsonReturnsTheBodysErrorOrNothing() {
        byte[] body = "{\"error\":{\"code\":404,\"message\":\"gone\"}}".getBytes();
        assertEquals("{\"code\":404,\"message\":\"gone\"}", DataUtils.getErrorJson(new VolleyError(new NetworkResponse(404, body, false, 0, null))));
        assertEquals("", DataUtils.getErrorJson(new VolleyError(new NetworkResponse(500, "oops".getBytes(), false, 0, null))));
        assertEquals("", DataUtils.getErrorJson(new VolleyError("timeout")));
    }

    @Test
    public void parseStringReadsPublishedAtAsUtc() {
        long expected = 1709287200000L; // 2024-03-01T10:00:00Z
        assertEquals(expected, DataUtils.parseString("2024-03-01T10:00:00Z").getTime());
        assertEquals(expected, DataUtils.parseString("2024-03-01T10:00:00.000Z").getTime());
        assertNull(DataUtils.parseString(null));
    }
}
