// Stand-in for io.realm.Realm: a handle on one process-wide, synchronized, in-memory object store.
// Closing a handle keeps the data; transactions and refresh() only mark the calls' places.
package io.realm;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    static final Object LOCK = new Object();
    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void refresh() {
    }

    /**
     * No transaction is needed here; real Realm throws IllegalStateException on writes outside
     * one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object;
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            object = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        synchronized (LOCK) {
            List<RealmObject> list = STORE.get(clazz);
            if (list == null) STORE.put(clazz, list = new ArrayList<>());
            list.add(object);
        }
        return object;
    }

    @Override
    public void close() {
    }
}
