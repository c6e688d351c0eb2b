/*
 * Keeps one object per class key in a concurrent map behind a single shared instance. put replaces
 * any earlier entry for the same class. get returns null for a class never put and for every class
 * after clear.
 */
package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the app's observables by their class, so that publishers and observers find the same one.
 */
public class ObservableRegistry {
    private static final ObservableRegistry instance = new ObservableRegistry();
    private final Map<Class<?>, Object> items = new ConcurrentHashMap<>();

    public static ObservableRegistry getInstance() {
        return instance;
    }

    public <T> void put(Class<T> type, T item) {
        // The map does not accept a null item, so passing one throws.
        items.put(type, item);
    }

    public <T> T get(Class<T> type) {
        // The cast is checked; put's signature already ties each value to the type of its key.
        return type.cast(items.get(type));
    }

    public void clear() {
        items.clear();
    }
}
