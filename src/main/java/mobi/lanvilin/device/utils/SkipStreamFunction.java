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
        // skip may skip fewer bytes than asked. Exact mode repeats until done or end of stream
        // and turns any remaining shortfall into SequenceTooShortException, while lenient mode
        // passes the stream on regardless.
        long skipped = inputStream.skip(amount);
        while (exact && skipped < amount) {
            long n = inputStream.skip(amount - skipped);
            if (n <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                n = 1;
            }
            skipped += n;
        }
        if (exact && skipped != amount) {
            throw new SequenceTooShortException(amount, skipped);
        }
        return inputStream;
    }

}
