/*
 * Stores, removes, checks and lists saved videos in the default Realm. Each method opens its own
 * Realm instance and closes it before returning, so no Realm objects leave these methods. Writes
 * run inside a transaction, and findAll copies each stored record into a new Mp4 while the Realm
 * is still open.
 */
package khmer.com.romvong.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import khmer.com.romvong.model.Mp4;

public class UpsertVideo {

    public static void insert(Mp4 mp4, Context ctx) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // The primary key is given at creation; an id already stored makes this throw, and the
            // exception is only printed.
            Mp4RealmObject mp4RealmObject = realm.createObject(Mp4RealmObject.class, mp4.getVideoId());

            mp4RealmObject.setVideoTitle(mp4.getVideoTitle());
            mp4RealmObject.setImageUrl(mp4.getImageUrl());
            mp4RealmObject.setDate(mp4.getDate());
            mp4RealmObject.setNextPageToken(mp4.getNextPageToken());
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    public static void delete(String videoId) {
        Realm realm = Realm.getDefaultInstance();
        Mp4RealmObject mp4RealmObject = realm.where(Mp4RealmObject.class).equalTo("videoId", videoId).findFirst();
        try {
            realm.beginTransaction();
            mp4RealmObject.deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    public static boolean isFavourite(String id) {
        Realm realm = Realm.getDefaultInstance();
        // A record exists from insert until delete, so the presence of the id is what marks a
        // video as a favourite.
        boolean isStored = realm.where(Mp4RealmObject.class).equalTo("videoId", id).findFirst() != null;
        realm.close();
        return isStored;
    }

    public static ArrayList<Mp4> findAll() {
        ArrayList<Mp4> mp4List = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<Mp4RealmObject> list = realm.where(Mp4RealmObject.class).findAll();
            // Fields are copied before close, since managed objects can't be read once their Realm
            // is closed; totalResults stays unset on the copies.
            for (Mp4RealmObject l : list) {
                Mp4 mp4 = new Mp4();
                mp4.setVideoId(l.getVideoId());
                mp4.setVideoTitle(l.getVideoTitle());
                mp4.setImageUrl(l.getImageUrl());
                mp4.setDate(l.getDate());
                mp4.setNextPageToken(l.getNextPageToken());
                mp4List.add(mp4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return mp4List;
    }
}
