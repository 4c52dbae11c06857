/*
 * Immutable pair of a State and an optional Throwable. writeToParcel and the Parcel constructor
 * must keep the same order: first the state name as a string, then the error as a Serializable.
 */
package mobi.lanvilin.device.connection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of a connection or device, with the error that came with it (if any). Parcelable, so it
 * travels through IConnectionStateObserver; the error goes as a serialized Throwable.
 */
public class ConnectionState implements Parcelable {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
        TIMEOUT
    }

    public static final Parcelable.Creator<ConnectionState> CREATOR = new Parcelable.Creator<ConnectionState>() {
        @Override
        public ConnectionState createFromParcel(Parcel in) {
            return new ConnectionState(in);
        }

        @Override
        public ConnectionState[] newArray(int size) {
            return new ConnectionState[size];
        }
    };

    private final State state;
    private final Throwable error;

    public ConnectionState(State state) {
        this(state, null);
    }

    public ConnectionState(State state, Throwable error) {
        this.state = state;
        this.error = error;
    }

    protected ConnectionState(Parcel in) {
        // Reading by name means both sides must share the same enum constants; an unknown name
        // makes valueOf throw IllegalArgumentException.
        state = State.valueOf(in.readString());
        // Null is written and read back for states without an error, so hasError stays false after
        // the round trip.
        error = (Throwable) in.readSerializable();
    }

    public State getState() {
        return state;
    }

    public Throwable getError() {
        return error;
    }

    public boolean hasError() {
        return error != null;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing name() instead of the ordinal ties the parcel to the constant names, not to
        // their order.
        dest.writeString(state.name());
        dest.writeSerializable(error);
    }

    @Override
    public String toString() {
        return "ConnectionState{state=" + state + ", error=" + error + '}';
    }
}
