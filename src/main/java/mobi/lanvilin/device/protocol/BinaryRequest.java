package mobi.lanvilin.device.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Custom request builder
 * Build request with custom arguments. For each argument should be writer
 * from ByteBuffer to desired types or enum values
 */
public class BinaryRequest {

    private ByteBuffer buffer;
    
    protected BinaryRequest(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Package-private, so only protocol code reads the bytes. A channel write advances this
     * buffer's position, so after one send the same request has nothing left to write.
     */
    ByteBuffer getBuffer() {
        return buffer;
    }

    /**
     * Binary request builder. 
     * Handles following types natively:
     * Boolean, Byte, Short, Integer, Long, Float, Double, String, Enum
     * Other types can be supported via {@link TypeAdapter} and {@link Param}
     */
    public static class Builder {
        
        /**
         * The adapter keeps no state, so every builder shares this one instance.
         */
        private static DefaultTypeAdapter defaultAdapter = new DefaultTypeAdapter();

        protected ByteBuffer buffer;
        
        /**
         * @param bufferSize byte buffer size 
         */
        public Builder(int bufferSize) {
            // The capacity is fixed. A write past it throws BufferOverflowException. Byte order is
            // big-endian unless a subclass changes it.
            buffer = ByteBuffer.allocate(bufferSize);
        }

        /**
         * Writes argument into buffer, if type/enum supported. Otherwise nothing is written
         */
        public <T> Builder param(T value) {
            // Null and unsupported types write nothing and throw nothing, so the missing bytes go
            // unnoticed.
            defaultAdapter.write(buffer, value);
            return this;
        }

        /**
         * Writes parameter into buffer, using provided adapter
         */
        public <T> Builder param(Param<T> param, T value) {
            // The lookup key is ByteBuffer.class. A Param with no adapter for that key falls back
            // to the default adapter.
            TypeAdapter<ByteBuffer, T> adapter = param.getAdapter(ByteBuffer.class);
            if (adapter != null) {
                adapter.write(buffer, value);
            } else {
                return param(value);
            }
            return this;
        }

        /**
         * Build immutable request
         */
        public BinaryRequest build() {
            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).rewind();
            // The view covers bytes 0..position and shares content with the builder's buffer. A
            // param call after build writes again from byte 0 and shows through the view.
            return new BinaryRequest(buffer.asReadOnlyBuffer());
        }

    }

    /**
     * Default adapter supports only basic types
     * As a target type ByteBuffer.class used
     */
    private static class DefaultTypeAdapter extends ByteBufferTypeAdapter<Object> {

        @Override
        public Object read(ByteBuffer in) {
            // This adapter is write-only.
            throw new RuntimeException("Not implemented");
        }

        @Override
        public void write(ByteBuffer out, Object value) {
            if (value instanceof Boolean) {
                // A boolean is encoded as one byte: 1 for true, 0 for false.
                out.put(((Boolean)value ? (byte)1 : (byte)0));
            } else if (value instanceof Byte) {
                out.put((Byte)value);
            } else if (value instanceof Short) {
                out.putShort((Short)value);
            } else if (value instanceof Integer) {
                out.putInt((Integer)value);
            } else if (value instanceof Long) {
                out.putLong((Long)value);
            } else if (value instanceof Float) {
                out.putFloat((Float)value);
            } else if (value instanceof Double) {
                out.putDouble((Double)value);
            } else if (value instanceof String) {
                // Strings use the platform default charset and get no length prefix or terminator.
                // The receiver must know where the string ends.
                out.put(((String)value).getBytes());
            } else if (value instanceof Enum<?>) {
                // An enum is written as its name's bytes, not its ordinal.
                out.put(((Enum<?>)value).name().getBytes());
            }
        }
    }
    

    /**
     * Fixing the adapting class makes Param store these adapters under the key that Builder looks
     * up.
     */
    public abstract static class ByteBufferTypeAdapter<T> implements TypeAdapter<ByteBuffer, T> {

        @Override
        public Class<ByteBuffer> getAdaptingClass() {
            return ByteBuffer.class;
        }
    
    }
}
