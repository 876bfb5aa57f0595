// Stand-in for Realm (see Realm.java): live query results, run again on every read, so a list
// kept by a screen follows later writes.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final List<Object> table;

    RealmResults(RealmQuery<E> query, List<Object> table) {
        this.query = query;
        this.table = table;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /** One run of the query for a whole walk through the results, not one per element. */
    @Override
    public Iterator<E> iterator() {
        return query.run().iterator();
    }

    public boolean deleteAllFromRealm() {
        return table.removeAll(query.run());
    }
}
