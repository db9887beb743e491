package app.measurement.support;

public final class GaAppIdFeature implements FeatureFlags {
    public static final com.google.android.gms.internal.measurement.h0_2<Boolean> gaAppIdFlag;

    public GaAppIdFeature() {
    }

    @Override
    public final boolean isEnabled() {
        // Value is read through the flag on each call and not cached here.
        return gaAppIdFlag.d().booleanValue();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    static {
        // Flag is created once at class load under the measurement package namespace with a
        // default of false.
        FlagFactory feature = new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement"));
        gaAppIdFlag = feature.createFlag("measurement.ga.ga_app_id", false);
    }
}
