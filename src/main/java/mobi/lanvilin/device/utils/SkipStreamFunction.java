package mobi.lanvilin.device.utils;

import io.reactivex.functions.Function;

import java.io.InputStream;

public class SkipStreamFunction implements Function<InputStream, InputStream> {

    private final long amount;
    private final boolean exact;

    public SkipStreamFunction(long amount, boolean exact) {
        this.amount = amount;
        this.exact = exact;
    }

    public static SkipStreamFunction skip(long skip) {
        return new SkipStreamFunction(skip, false);
    }

    public static SkipStreamFunction skipExact(long skip) {
        return new SkipStreamFunction(skip, true);
    }

    /**
     * Returns the same stream, now advanced.
     */
    @Override
    public InputStream apply(InputStream inputStream) throws Exception {
        // skip may skip fewer bytes than asked. Exact mode turns any shortfall into
        // SequenceTooShortException, while lenient mode passes the stream on regardless.
        long skipped = inputStream.skip(amount);
        if (exact && skipped != amount) {
            throw new SequenceTooShortException(amount, skipped);
        }
        return inputStream;
    }

}
