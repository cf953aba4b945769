/*
 * Stand-in for the Realm database (io.realm), whose Android native library and Gradle plugin don't
 * run here: an in-memory store that lives from Realm.init until the process ends, with only the
 * members that this app calls.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private static List<RealmObject> store;

    public static void init(Context context) {
        store = new ArrayList<>();
    }

    public static Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    /** Stores a new object whose @PrimaryKey field holds primaryKey; throws when that key is stored. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        try {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    if (where(clazz).equalTo(field.getName(), primaryKey).findFirst() != null) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
                    }
                    E object = clazz.getDeclaredConstructor().newInstance();
                    field.setAccessible(true);
                    field.set(object, primaryKey);
                    store.add(object);
                    return object;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        RealmResults<E> objects = new RealmResults<>();
        for (RealmObject object : store) {
            if (clazz.isInstance(object)) {
                objects.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(objects);
    }

    static void remove(RealmObject object) {
        store.remove(object);
    }
}
