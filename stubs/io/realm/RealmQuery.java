// Stand-in for Realm's RealmQuery: filters the stored objects by a field's name and value (see
// README, stubs/).
package io.realm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<Object> objects;

    RealmQuery(Class<E> clazz, List<Object> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    /**
     * Filters at once by deleting non-matching objects from the list, whereas Realm records the
     * condition and runs the query at findAll.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (int i = objects.size() - 1; i >= 0; i--)
                if (!Objects.equals(field.get(objects.get(i)), value))
                    objects.remove(i);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.", e);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (Object object : objects)
            results.add((E) object);
        return results;
    }
}
