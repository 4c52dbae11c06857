package mobi.lanvilin.device.protocol;

/**
 * Converts a value of type T to and from the target type A (e.g. ByteBuffer).
 *
 * @param <A> adapting (target) class
 * @param <T> value type
 */
public interface TypeAdapter<A, T> {

    Class<A> getAdaptingClass();

    T read(A in);

    void write(A out, T value);
}
