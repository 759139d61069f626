// Stand-in for io.realm.RealmObject: base class of stored objects; deleteFromRealm() removes this object from the shared store.
package io.realm;

import java.util.Iterator;
import java.util.List;

public abstract class RealmObject {
    public void deleteFromRealm() {
        synchronized (Realm.LOCK) {
            List<RealmObject> list = Realm.STORE.get(getClass());
            if (list == null) return;
            for (Iterator<RealmObject> it = list.iterator(); it.hasNext(); ) {
                if (it.next() == this) { it.remove(); return; }
            }
        }
    }
}
