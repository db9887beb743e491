/*
 * Holds one boolean flag, keyed "measurement.ga.ga_app_id", built once when the class initializes;
 * isEnabled reads it and isAvailable always answers true.
 */
package app.measurement.support;

// zzir = PhenotypeFlag, zziz = PhenotypeFlag.Factory, zzio.zza = phenotype Uri of a package (play-services-measurement-impl)
public final class GaAppIdFeature {
    public static final com.google.android.gms.internal.measurement.zzir<Boolean> gaAppIdFlag;

    public GaAppIdFeature() {
    }

    public final boolean isEnabled() {
        // Unboxes the Boolean from zza(), so a null result would throw NullPointerException.
        return gaAppIdFlag.zza().booleanValue();
    }

    public final boolean isAvailable() {
        return true;
    }

    static {
        com.google.android.gms.internal.measurement.zziz feature = new com.google.android.gms.internal.measurement.zziz(com.google.android.gms.internal.measurement.zzio.zza("com.google.android.gms.measurement"));
        gaAppIdFlag = feature.zza("measurement.ga.ga_app_id", false);
    }
}
