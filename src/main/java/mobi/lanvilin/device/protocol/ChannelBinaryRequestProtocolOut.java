/*
 * Sends each BinaryRequest by writing its prepared byte buffer to a channel, wrapping a plain
 * OutputStream in a channel when given one, and turns I/O failures into ProtocolException.
 */
package mobi.lanvilin.device.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

import mobi.lanvilin.device.exception.ProtocolException;

/**
 * Protocol adapter. Writes T binary request to channel
 */
public class ChannelBinaryRequestProtocolOut<T extends BinaryRequest> implements ProtocolOut<T> {

    private WritableByteChannel channel;

    public ChannelBinaryRequestProtocolOut(OutputStream outputStream) {
        // Channels.newChannel adapts the stream so both constructors share one channel write path.
        this(Channels.newChannel(outputStream));
    }

    public ChannelBinaryRequestProtocolOut(WritableByteChannel channel) {
        this.channel = channel;
    }

    @Override
    public void send(T request) throws ProtocolException {
        try {
            channel.write(request.getBuffer());
        } catch(IOException e) {
            throw new ProtocolException(e);
        }
    }
}
