/*
 * Realm-stored record of a saved video, holding the same fields as Mp4 except the total count;
 * UpsertVideo writes, reads and deletes these records.
 */
package khmer.com.romvong.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Mp4RealmObject extends RealmObject {

    private String nextPageToken;
   /**
    * Primary key: Realm keeps one record per videoId, so creating the same video twice makes
    * createObject throw.
    */
   @PrimaryKey
   private String videoId;
   private String imageUrl;
    private String videoTitle;

    private String date;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
