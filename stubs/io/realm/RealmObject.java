/*
 * Stand-in for io.realm.RealmObject (see Realm): the base of stored classes.
 */
package io.realm;

public abstract class RealmObject {

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
