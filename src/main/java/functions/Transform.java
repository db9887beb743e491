package functions;

import kotlin.jvm.functions.Function1;

/**
 * A merged mapper (ModelMapper, ChooserMapper, PassThroughMapper, Selector): one value in, one out,
 * as LiveData's map takes it.
 */
public interface Transform extends Function1<Object, Object> {

    Object apply(Object o);

    @Override
    default Object invoke(Object o) {
        // Kotlin callers invoke it as a function; every call goes to apply.
        return apply(o);
    }
}
