package app.measurement.support;

// FlagSupplier: wraps a flag source and provides access to flag data
public final class FlagSupplier implements ValueSupplier {
    // Static instance of FlagSupplier
    public static FlagSupplier instance = new FlagSupplier();

    // Memoized supplier of the flag values
    public final ValueSupplier<FlagValues> flagSupplier;

    /**
     * The source is wrapped and memoized, so DefaultFlagValues is read at most once per
     * FlagSupplier and later get calls reuse the result.
     */
    public FlagSupplier() {
        DefaultFlagValues source = new DefaultFlagValues();
        com.google.android.gms.internal.measurement.p0_2 sourceSupplier = new com.google.android.gms.internal.measurement.p0_2<>(source);
        this.flagSupplier = SupplierUtils.memoize(sourceSupplier);
    }

    /**
     * Reads through the shared instance, so every caller sees the same memoized values.
     */
    public static boolean isEnabled() {
        return ((FlagValues) instance.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return this.flagSupplier.get();
    }
}
