/*
 * Maps a value by one of three rules picked by an int code. Code 0 returns the state of a
 * MessageSource. Code 1 returns the ListUtils.firstOrNull result for a list, cast to
 * DocumentFolder. Any other code returns the list unchanged. The shared constants hold codes 0, 1
 * and 2.
 */
package mappers;

import collections.ListUtils;
import app.documents.model.DocumentFolder;
import functions.Transform;
import kotlin.jvm.internal.Intrinsics;
import storage.MessageSource;

import java.util.List;

public final class ChooserMapper implements Transform {

    public final int type;

    public static final ChooserMapper FROM_STATE = new ChooserMapper(0);
    public static final ChooserMapper FIRST_OF = new ChooserMapper(1);
    public static final ChooserMapper AS_LIST = new ChooserMapper(2);

    public ChooserMapper(final int type) {
        this.type = type;
    }

    @Override
    public final Object apply(final Object o) {
        switch (type) {
            // Code 2 and any unlisted code land here. The input must be a List, or the cast throws
            // ClassCastException.
            default: {
                return (List) o;
            }
            case 1: {
                final List list = (List) o;
                // A null list fails this check before firstOrNull is reached.
                Intrinsics.checkNotNullExpressionValue(list, "it");
                return (DocumentFolder) ListUtils.firstOrNull(list);
            }
            case 0: {
                final MessageSource messageSource = (MessageSource) o;
                return messageSource.state();
            }
        }

    }
}
