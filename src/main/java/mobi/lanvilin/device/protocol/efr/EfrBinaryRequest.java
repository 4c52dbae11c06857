/*
 * Builds EFR binary requests laid out as a little-endian header of protocol version, device id,
 * operation id and sequence id, then caller parameters, then a one-byte CRC8 over all bytes before
 * it. The finished request holds a read-only view of those bytes and exposes the header values
 * through getters.
 */
package mobi.lanvilin.device.protocol.efr;

import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import mobi.lanvilin.device.protocol.BinaryRequest;
import mobi.lanvilin.device.protocol.Param;
import mobi.lanvilin.device.utils.Crc8;

public class EfrBinaryRequest<Response extends EFRSentence> extends BinaryRequest {

    private final Operation<Response> operation;
    private final byte protocolVersion;
    private final int deviceId;
    private final short sequenceId;

    EfrBinaryRequest(ByteBuffer buffer, Operation<Response> operation, byte protocolVersion, int deviceId, short sequenceId) {
        super(buffer);
        this.operation = operation;
        this.protocolVersion = protocolVersion;
        this.deviceId = deviceId;
        this.sequenceId = sequenceId;
    }

    public Operation<Response> getOperation() {
        return operation;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public short getSequenceId() {
        return sequenceId;
    }

    public static class Builder<Response extends EFRSentence> extends BinaryRequest.Builder {
        private static final int REQUEST_SIZE = 512;
        private final byte protocolVersion;
        private final Operation<Response> operation;
        private final int deviceId;
        private final short sequenceId;

        Builder(Operation<Response> operation, byte protocolVersion, int deviceId, short sequenceId) {
            super(REQUEST_SIZE);
            this.protocolVersion = protocolVersion;
            this.operation = operation;
            this.deviceId = deviceId;
            this.sequenceId = sequenceId;

            // Order must be set before the header is written so multi-byte fields such as the int
            // device id come out little-endian.
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // With the default adapter the version takes 1 byte, the device id 4 and the sequence
            // id 2; the operation id takes whatever size its type is written with.
            param(protocolVersion);
            param(deviceId);
            param(operation.getId());
            param(sequenceId);
        }

        /**
         * The overrides only narrow the return type so chained calls keep the EFR builder.
         */
        @Override
        public <T> Builder<Response> param(T value) {
            super.param(value);
            return this;
        }

        @Override
        public <T> Builder<Response> param(Param<T> param, T value) {
            super.param(param, value);
            return this;
        }

        @Override
        public EfrBinaryRequest<Response> build() {
            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).rewind();
            // The CRC input is the bytes from index 0 up to the old position, and only the low 8
            // bits of its value are kept.
            byte crc = (byte) (new Crc8().update(buffer).getValue() & 0xFF);
            // extend limit by one byte to append the checksum
            ((Buffer) buffer).limit(buffer.position() + 1);
            buffer.put(crc);
            ((Buffer) buffer).rewind();

            // The rewind before this makes the read-only view start at the first header byte and
            // end after the checksum.
            return new EfrBinaryRequest<>(buffer.asReadOnlyBuffer(), operation, protocolVersion, deviceId, sequenceId);
        }

    }
}
