// Stand-in for Realm (see Realm.java): called after each write transaction.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
