/*
 * Passes byte arrays downstream until exactly amount bytes have gone through, cutting the last
 * array short when needed, then cancels upstream and completes. If upstream completes before the
 * total is reached, downstream gets SequenceTooShortException instead of completion. The inner
 * subscriber sits between upstream and downstream, forwarding requests and cancellation upstream.
 */
package mobi.lanvilin.device.utils;

import io.reactivex.FlowableOperator;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.Arrays;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TakeExactBytesFromArrayFlowableOperator implements FlowableOperator<byte[], byte[]> {

    private final long amount;

    private TakeExactBytesFromArrayFlowableOperator(long amount) {
        this.amount = amount;
    }

    public static TakeExactBytesFromArrayFlowableOperator takeExact(long amount) {
        return new TakeExactBytesFromArrayFlowableOperator(amount);
    }

    @Override
    public Subscriber<? super byte[]> apply(Subscriber<? super byte[]> observer) throws Exception {
        return new TakeExactBytesFromArraySubscriber(observer, amount);
    }

    private static final class TakeExactBytesFromArraySubscriber implements Subscriber<byte[]>, Subscription {

        final Subscriber<? super byte[]> actual;
        final long amount;

        /**
         * Bytes still owed downstream; it reaches 0 exactly when the take is finished.
         */
        long remaining;
        Subscription subscription;
        /**
         * Set once a terminal signal has gone downstream; later signals are ignored.
         */
        boolean done;

        TakeExactBytesFromArraySubscriber(Subscriber<? super byte[]> actual, long amount) {
            this.actual = actual;
            this.amount = amount;
            this.remaining = amount;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(subscription, s)) {
                subscription = s;
                // A zero amount completes downstream at once without requesting anything.
                if (amount == 0L) {
                    s.cancel();
                    done = true;
                    EmptySubscription.complete(actual);
                } else {
                    actual.onSubscribe(this);
                    // Asks upstream for one array up front, before any downstream request arrives;
                    // later requests are forwarded unchanged.
                    request(1L);
                }
            }
        }

        @Override
        public void onNext(byte[] bytes) {
            if (!done) {
                byte[] buf;
                // Only an overshooting array is copied, otherwise the same instance is passed on.
                // With amount 10 and arrays of 6 bytes, the first passes whole, leaving 4, and the
                // second is cut to its first 4 bytes.
                if (bytes.length > remaining) {
                    buf = Arrays.copyOf(bytes, (int) remaining);
                } else {
                    buf = bytes;
                }
                actual.onNext(buf);
                remaining -= buf.length;
                if (remaining == 0) {
                    subscription.cancel();
                    onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (!done) {
                done = true;
                subscription.cancel();
                actual.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                if (remaining > 0) {
                    // E.g. amount 10 with 6 bytes seen reports expected 10 was 6.
                    actual.onError(new SequenceTooShortException(amount, amount - remaining));
                } else {
                    actual.onComplete();
                }
            }
        }

        @Override
        public void request(long n) {
            if (!SubscriptionHelper.validate(n)) {
                return;
            }
            subscription.request(n);
        }

        @Override
        public void cancel() {
            subscription.cancel();
        }
    }

}
