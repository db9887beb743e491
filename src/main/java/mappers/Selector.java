/*
 * Selects from the input by int mode. Mode 0 returns a MessageSource's status, mode 1 returns the
 * input as a Resource, and mode 2 or any other mode returns it as a List. The casts check type
 * only and return the same object.
 */
package mappers;

import functions.Transform;
import app.api.provider.Resource;
import storage.MessageSource;

import java.util.List;

public final class Selector implements Transform {
    public final int mode;

    public static final Selector AS_MODEL = new Selector(1);
    public static final Selector AS_LIST = new Selector(2);

    public Selector(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(final Object o) {
        switch (mode) {
            default: {
                return (List) o;
            }
            case 1: {
                return (Resource) o;
            }
            // Neither shared constant uses mode 0, so this branch needs a new Selector(0).
            case 0: {
                final MessageSource messageSource = (MessageSource) o;
                return messageSource.status();
            }
        }
    }
}
