/*
 * Passes values through by int mode. Mode 0 casts the input to MessageSource and returns null. Any
 * other mode, such as SECOND's 1, returns the input cast to Resource.
 */
package mappers;

import functions.Transform;
import app.api.provider.Resource;
import storage.MessageSource;

public final class PassThroughMapper implements Transform {
    public final int mode;

    public static final PassThroughMapper FIRST = new PassThroughMapper(0);
    public static final PassThroughMapper SECOND = new PassThroughMapper(1);

    public PassThroughMapper(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(final Object o) {
        switch (mode) {
            default: {
                return (Resource) o;
            }
            case 0: {
                // The cast still throws for a non-MessageSource input, even though the value is
                // discarded.
                final Object it = (MessageSource) o;
                return null;
            }
        }
    }
}
