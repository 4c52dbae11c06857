package mobi.lanvilin.device.service;

import android.os.RemoteException;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import mobi.lanvilin.device.nmea.NmeaListener;

/**
 * Service side: sends each sentence to the remote listener as its text. A RemoteException is
 * printed and dropped.
 */
public class NmeaListenerTransport implements NmeaListener {

    private final INmeaListener listener;

    public NmeaListenerTransport(INmeaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNmeaReceived(Sentence nmeaSentence) {
        try {
            listener.onNmeaReceived(nmeaSentence.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
