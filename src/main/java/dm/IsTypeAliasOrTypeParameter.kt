package dm

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/** True when the type's classifier is a [TypeAliasDescriptor] or a [TypeParameterDescriptor]. */
object IsTypeAliasOrTypeParameter : (UnwrappedType) -> Boolean {
    override fun invoke(it: UnwrappedType): Boolean {
        // A null descriptor fails both is checks, so the result is false.
        val descriptor = it.constructor.declarationDescriptor
        // Unlike IsTypeAliasParameter, the classifier's container is not checked.
        return descriptor is TypeAliasDescriptor || descriptor is TypeParameterDescriptor
    }
}
