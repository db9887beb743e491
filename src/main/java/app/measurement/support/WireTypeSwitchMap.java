/*
 * Builds two lookup tables that turn protobuf WireFormat enum constants into small case numbers:
 * table[constant.ordinal()] gives 1 to 18 for FieldType, 1 to 9 for JavaType, and 0 for any
 * constant not listed. Both arrays are filled once in the static initializer, FieldType first,
 * then JavaType. Each assignment sits in its own try that swallows NoSuchFieldError, so a constant
 * absent from the loaded enum leaves its slot at 0 instead of stopping class initialization.
 */
package app.measurement.support;

import com.google.protobuf.WireFormat.FieldType;
import com.google.protobuf.WireFormat.JavaType;

public final class WireTypeSwitchMap {
    /**
     * Sized from FieldType.values() at class init, so every ordinal of the loaded enum has a slot even
     * if constants were added or reordered.
     */
    public static final int[] $SwitchMap$com$google$protobuf$WireFormat$FieldType = new int[FieldType.values().length];
    /**
     * Left unassigned until the static block, where it is sized from JavaType.values() just as the
     * FieldType table is.
     */
    public static final int[] $SwitchMap$com$google$protobuf$WireFormat$JavaType;

    static {
        // Only NoSuchFieldError is caught; any other error thrown here propagates and fails
        // initialization of this class.
        try {
            // Labels follow the listed order, DOUBLE as 1 through ENUM as 18, not the enum's own
            // ordinal order.
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // GROUP and MESSAGE get adjacent labels 9 and 10; a lookup on GROUP reads
            // table[GROUP.ordinal()] and returns 9.
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // STRING and BYTES take 11 and 12; no two constants share a label, so code keyed on
            // this table can tell them apart.
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // The unsigned, signed-fixed and zigzag kinds follow as 13 to 17 in this listed order.
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // ENUM gets 18, the highest FieldType label; every label from 1 to 18 is used exactly
            // once.
            $SwitchMap$com$google$protobuf$WireFormat$FieldType[FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        // Zero-filled on creation, so slots for unlisted JavaType constants stay 0.
        $SwitchMap$com$google$protobuf$WireFormat$JavaType = new int[JavaType.values().length];

        try {
            // Labels 1 to 9 for JavaType form a separate numbering from the FieldType table; equal numbers
            // in the two tables are unrelated.
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.INT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // BYTE_STRING takes 7, between STRING at 6 and ENUM at 8.
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // MESSAGE takes 9 here but 10 in the FieldType table.
            $SwitchMap$com$google$protobuf$WireFormat$JavaType[JavaType.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
