package app.measurement.support;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Applies or clears the measurement-enabled setting through the owner; the SDK stamps it with the
 * time of the call.
 */
public final class MeasurementEnabledTask implements Runnable {
    public final Boolean enabled;
    public final AppMeasurementSdk owner;

    public MeasurementEnabledTask(AppMeasurementSdk owner, Boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        Boolean value = this.enabled;
        // A null enabled means clear the stored setting instead of writing true or false.
        if (value != null) {
            this.owner.setMeasurementEnabled(value);
            return;
        }
        this.owner.setMeasurementEnabled((Boolean) null);
    }
}
