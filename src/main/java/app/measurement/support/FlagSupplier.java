package app.measurement.support;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

// FlagSupplier: wraps a flag source and provides access to flag data
public final class FlagSupplier implements Supplier {
    // Static instance of FlagSupplier
    public static FlagSupplier instance = new FlagSupplier();

    // Memoized supplier of the flag values
    public final Supplier<GaAppIdFeature> flagSupplier;

    /**
     * The source is wrapped and memoized, so GaAppIdFeature is read at most once per
     * FlagSupplier and later get calls reuse the result.
     */
    public FlagSupplier() {
        GaAppIdFeature source = new GaAppIdFeature();
        Supplier<GaAppIdFeature> sourceSupplier = Suppliers.ofInstance(source);
        this.flagSupplier = Suppliers.memoize(sourceSupplier);
    }

    /**
     * Reads through the shared instance, so every caller sees the same memoized values.
     */
    public static boolean isEnabled() {
        return ((GaAppIdFeature) instance.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return this.flagSupplier.get();
    }
}
