/*
 * Turns a raw CAN status integer and an error number into a provider event. The constructor
 * resolves the error number through SteerReadyError.valueOf. It then splits the status into bit
 * groups keyed by CanStatus, using parseState. Both raw integers are kept for toString.
 */
package com.selrivel.nmea_parser.provider.event.steer_ready;

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus;
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

public class SteerReadyStatusesEvent extends ProviderEvent implements Serializable {

    /**
     * Minimum bit-string width: shorter binary strings are padded with zeros up to this length, so
     * bit indices 0 to 6 exist.
     */
    private static final int statusLength = 7;
    private final int canStatus;
    private final int steerReadyErrorNumber;
    private final SteerReadyError steerReadyError;
    private final HashMap<CanStatus, String> statusBits;

    public SteerReadyStatusesEvent(Object source, int canStatus, int steerReadyErrorNumber) {
        super(source);
        this.canStatus = canStatus;
        this.steerReadyErrorNumber = steerReadyErrorNumber;
        this.steerReadyError = SteerReadyError.valueOf(steerReadyErrorNumber);
        this.statusBits = parseState(canStatus);
    }

    /**
     * Reverses the binary string so that index 0 is the least significant bit. For example, 5
     * gives "101", which reversed is "101" and padded becomes "1010000", so a status with bit
     * numbers {0, 1} maps to "10". The loop breaks at the first status whose last bit number lies
     * past the string, so no later status is added either.
     */
    private HashMap<CanStatus, String> parseState(int state){
        HashMap<CanStatus, String> res = new HashMap<>();
        // A negative state yields all 32 bits, so no padding happens and higher bit numbers stay
        // reachable.
        String stateBits = Integer.toBinaryString(state);

        StringBuilder sb = new StringBuilder();

        sb.append(stateBits);
        sb.reverse();
        stateBits = sb.toString();
        String bit8String = stateBits;
        if(stateBits.length() < statusLength){
            // Дополняем вектор битов нулями до statusLength символов
            int count = statusLength - stateBits.length();
            for (int i = 0; i < count; i++){
                sb.append("0");
            }
            bit8String = sb.toString();
        }
        // Формируем мапу статусов CAN
        for (CanStatus status : CanStatus.values()){
            StringBuilder statusBitValue = new StringBuilder();
            if(status.getBitNumber()[status.getBitNumber().length - 1] >= bit8String.length()){
                break;
            }
            for (int bit : status.getBitNumber()){
                statusBitValue.append(bit8String.substring(bit, bit + 1));
            }
            if(!bit8String.isEmpty()){
                res.put(status, statusBitValue.toString());
            }
        }
        return res;
    }

    public SteerReadyError getSteerReadyError() {
        return steerReadyError;
    }

    public HashMap<CanStatus, String> getStatusBits() {
        return statusBits;
    }

    @Override
    public String toString() {
        return "SteerReadyStatusesEvent{" +
                "canStatus=" + canStatus +
                ", steerReadyErrorNumber=" + steerReadyErrorNumber +
                ", steerReadyError=" + steerReadyError +
                ", statusBits=" + statusBits +
                '}';
    }
}
