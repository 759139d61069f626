// Stand-in for io.realm.RealmQuery: AND-combined conditions on fields read by name (reflection) over the shared store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private interface Condition { boolean test(Object o); }

    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * An unknown field name fails here only when a stored object is tested, so with no objects the
     * query just matches nothing; real Realm throws IllegalArgumentException as soon as equalTo or
     * between is called.
     */
    public RealmQuery<E> equalTo(final String field, final Integer value) {
        conditions.add(new Condition() {
            public boolean test(Object o) {
                Object v = read(o, field);
                if (v == null || value == null) return v == value;
                return v instanceof Number ? ((Number) v).doubleValue() == value.doubleValue() : v.equals(value);
            }
        });
        return this;
    }

    public RealmQuery<E> between(final String field, final double from, final double to) {
        conditions.add(new Condition() {
            public boolean test(Object o) {
                Object v = read(o, field);
                if (!(v instanceof Number)) return false;
                double d = ((Number) v).doubleValue();
                return d >= from && d <= to;
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    public E findFirst() {
        List<E> m = matches();
        return m.isEmpty() ? null : m.get(0);
    }

    public Number max(String field) {
        Number max = null;
        for (E e : matches()) {
            Number v = (Number) read(e, field);
            if (v != null && (max == null || v.doubleValue() > max.doubleValue())) max = v;
        }
        return max;
    }

    public long count() {
        return matches().size();
    }

    private List<E> matches() {
        List<E> out = new ArrayList<>();
        synchronized (Realm.LOCK) {
            List<RealmObject> all = Realm.STORE.get(clazz);
            if (all == null) return out;
            outer:
            for (RealmObject o : all) {
                for (Condition c : conditions) if (!c.test(o)) continue outer;
                out.add(clazz.cast(o));
            }
        }
        return out;
    }

    private static Object read(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + o.getClass().getName());
    }
}
