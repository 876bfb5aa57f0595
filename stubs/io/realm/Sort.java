// Stand-in for Realm (see Realm.java): the order of sorted results.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
