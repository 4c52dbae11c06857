package mobi.lanvilin.device.protocol;

import java.util.HashMap;

/**
 * Parameter. Can be several different adapters for different targets.
 * As a target adapter ByteBuffer required.
 *
 * @param <T> original value type to be adopted to another type
 */
public class Param<T> {

    /**
     * Holds one adapter per target class.
     */
    private final HashMap<Class<?>, TypeAdapter<?, T>> adapters = new HashMap<Class<?>, TypeAdapter<?, T>>(2);

    public Param<T> addAdapter(TypeAdapter<?, T> adapter) {
        // A second adapter with the same adapting class replaces the first.
        adapters.put(adapter.getAdaptingClass(), adapter);
        return this;
    }

    /**
     *
     * @param forClass {@link Class} of target type
     * @param <T1> target type
     */
    @SuppressWarnings("unchecked")
    <T1> TypeAdapter<T1, T> getAdapter(Class<T1> forClass) {
        // The cast holds because each key equals its adapter's getAdaptingClass. Returns null when
        // no adapter is registered for forClass.
        return (TypeAdapter<T1, T>)adapters.get(forClass);
    }
}
