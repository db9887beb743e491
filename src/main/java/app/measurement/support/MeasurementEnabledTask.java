package app.measurement.support;

/**
 * Applies or clears the measurement-enabled setting on the owner's service, stamped with the
 * task's timestamp.
 */
public final class MeasurementEnabledTask extends AuthTokenInterceptor.BaseTask {
    public final Boolean enabled;
    public final AuthTokenInterceptor owner;

    public MeasurementEnabledTask(AuthTokenInterceptor owner, Boolean enabled) {
        // Qualified super call, needed because BaseTask is an inner class of AuthTokenInterceptor;
        // the true flag is passed to BaseTask.
        owner.super(true);
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        Boolean value = this.enabled;
        // A null enabled means clear the stored setting instead of writing true or false.
        if (value != null) {
            this.owner.service.setMeasurementEnabled(value, this.timestamp);
            return;
        }
        this.owner.service.clearMeasurementEnabled(this.timestamp);
    }
}
