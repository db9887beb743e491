package app.measurement.support;

import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u1_2;

/**
 * Maps enum ordinals to dense case labels starting at 1, so a switch over these values does not
 * depend on declaration order in the enums. Any slot left at 0 matches no case and falls to the
 * default branch.
 */
public final class WireTypeSwitchMap {
    /**
     * Sized from t1_2.values() at class init, so every ordinal of the loaded enum has a slot even
     * if constants were added or reordered.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$t1_2 = new int[t1_2.values().length];
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$u1_2;

    static {
        // Each assignment sits in its own try so that a constant absent from the loaded enum
        // throws NoSuchFieldError, leaves its slot 0 and does not stop the remaining entries.
        try {
            // Labels 1 to 18 here must match the case numbers used by whatever switch reads this
            // array; changing a number silently reroutes that case.
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$t1_2[t1_2.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        // Assigned inside the static block after the first table is filled, so both tables are
        // complete before any reader can see the class.
        $SwitchMap$com$google$android$gms$internal$measurement$u1_2 = new int[u1_2.values().length];

        try {
            // Labels 1 to 9 for u1_2 form a separate numbering from the t1_2 table; equal numbers
            // in the two tables are unrelated.
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.INT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$android$gms$internal$measurement$u1_2[u1_2.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
