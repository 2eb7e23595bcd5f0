// Stand-in for Realm, whose native library doesn't load on a plain JVM: an in-process store of
// objects by class, with the members that the app calls (see README, stubs/).
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /**
     * Static, so later instances read commits even after close().
     */
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private List<Object> transaction;
    private boolean closed;

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            // The query works on a copy taken now, while Realm's results are live and follow later
            // commits.
            return new RealmQuery<>(clazz, new ArrayList<>(store.getOrDefault(clazz, new ArrayList<>())));
        }
    }

    public void beginTransaction() {
        checkOpen();
        transaction = new ArrayList<>();
    }

    public <E> E copyToRealm(E object) {
        if (transaction == null)
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        transaction.add(object);
        return object;
    }

    public void commitTransaction() {
        synchronized (store) {
            for (Object object : transaction)
                store.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }
        transaction = null;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed)
            throw new IllegalStateException("This Realm instance has already been closed.");
    }
}
