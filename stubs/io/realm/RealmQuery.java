/*
 * Stand-in for io.realm.RealmQuery (see Realm): filters the stored objects of one class.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final RealmResults<E> objects;

    RealmQuery(RealmResults<E> objects) {
        this.objects = objects;
    }

    /** Keeps the objects whose field fieldName equals value. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        RealmResults<E> matches = new RealmResults<>();
        try {
            for (E object : objects) {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                if (Objects.equals(field.get(object), value)) {
                    matches.add(object);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName, e);
        }
        return new RealmQuery<>(matches);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public RealmResults<E> findAll() {
        return objects;
    }
}
