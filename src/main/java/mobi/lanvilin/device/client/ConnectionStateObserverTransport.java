/*
 * Relays connection-state signals from the remote service to an RxJava ObservableEmitter on a
 * Handler's thread. Each binder callback packs its signal into a Message and posts it, and
 * _handleMessage replays it on the emitter on the handler's looper, in posting order.
 */
package mobi.lanvilin.device.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.service.IConnectionStateObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class ConnectionStateObserverTransport extends IConnectionStateObserver.Stub {

    /**
     * Message codes that _handleMessage reads to choose which emitter method to call.
     */
    private static final int TYPE_NEXT = 1;
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_COMPLETE = 3;

    private final ObservableEmitter<ConnectionState> emitter;
    private final Handler callbackHandler;

    ConnectionStateObserverTransport(ObservableEmitter<ConnectionState> emitter) {
        this.emitter = emitter;
        // A Handler built without a Looper takes the calling thread's looper, so this constructor
        // must run on a thread that has one, or Android throws.
        this.callbackHandler = new Handler(this::_handleMessage);
    }

    ConnectionStateObserverTransport(ObservableEmitter<ConnectionState> emitter, Looper looper) {
        this.emitter = emitter;
        this.callbackHandler = new Handler(looper, this::_handleMessage);
    }

    private boolean _handleMessage(Message msg) {
        switch (msg.what) {
            case TYPE_NEXT:
                emitter.onNext((ConnectionState) msg.obj);
                return true;
            case TYPE_ERROR:
                if (!emitter.isDisposed()) {
                    emitter.onError((Throwable) msg.obj);
                }
                return true;
            case TYPE_COMPLETE:
                emitter.onComplete();
                return true;
        }
        // Returning false for an unknown code lets the Handler fall back to its own handleMessage.
        return false;
    }

    @Override
    public void onNext(ConnectionState connectionState) {
        Message msg = Message.obtain();
        msg.what = TYPE_NEXT;
        msg.obj = connectionState;
        callbackHandler.sendMessage(msg);
    }

    @Override
    public void onError(ThrowableParcelable e) {
        Message msg = Message.obtain();
        msg.what = TYPE_ERROR;
        msg.obj = e.throwable;
        callbackHandler.sendMessage(msg);
    }

    @Override
    public void onComplete() {
        callbackHandler.sendEmptyMessage(TYPE_COMPLETE);
    }

}
