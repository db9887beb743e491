package androidx.work.impl.workers;

// In WorkManager's own package: the worker's lock, flag and future are package-private.
import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintTrackingRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture innerFuture;

    public ConstraintTrackingRunnable(ConstraintTrackingWorker worker, ListenableFuture innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }

    @Override
    public void run() {
        // The check of the flag and the chosen action happen under the worker's lock, so the flag
        // cannot change between the test and the call.
        synchronized (this.worker.mLock) {
            // When the flag is set, the inner future's result is dropped and setFutureRetry() runs instead of
            // forwarding it.
            if (this.worker.mAreConstraintsUnmet) {
                this.worker.setFutureRetry();
            } else {
                this.worker.mFuture.setFuture(this.innerFuture);
            }
            return;
        }
    }
}
