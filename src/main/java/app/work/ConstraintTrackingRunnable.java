package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class ConstraintTrackingRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final eh.a_2 innerFuture;

    public ConstraintTrackingRunnable(ConstraintTrackingWorker worker, eh.a_2 innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }

    @Override
    public void run() {
        // The check of the flag and the chosen action happen under the worker's lock, so the flag
        // cannot change between the test and the call.
        synchronized (this.worker.n) {
            // When the flag is set, the inner future's result is dropped and h() runs instead of
            // forwarding it.
            if (this.worker.o) {
                this.worker.h();
            } else {
                this.worker.p.l(this.innerFuture);
            }
            return;
        }
    }
}
