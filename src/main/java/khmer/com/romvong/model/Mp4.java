package khmer.com.romvong.model;

import java.io.Serializable;

/**
 * One video as the API lists it. Every item of a page also carries that page's next-page token and
 * the query's total count, which the list screens page with. Serializable so it travels as the
 * intent extra "mp4".
 */
public class Mp4 implements Serializable {

    private String videoId;
    private String videoTitle;
    private String imageUrl;
    private String date;
    private String nextPageToken;
    private int totalResults;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
