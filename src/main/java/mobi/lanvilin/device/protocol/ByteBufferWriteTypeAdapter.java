/*
 * Write-only base for ByteBuffer adapters: subclasses supply write, while any read call throws a
 * RuntimeException.
 */
package mobi.lanvilin.device.protocol;

import java.nio.ByteBuffer;

public abstract class ByteBufferWriteTypeAdapter<T> implements TypeAdapter<ByteBuffer, T> {

    @Override
    public Class<ByteBuffer> getAdaptingClass() {
        return ByteBuffer.class;
    }

    @Override
    public T read(ByteBuffer in) {
        throw new RuntimeException("Not implemented");
    }

}
