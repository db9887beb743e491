package dm

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/** True when the type's classifier is a [TypeParameterDescriptor] whose container is a [TypeAliasDescriptor]. */
object IsTypeAliasParameter : (UnwrappedType) -> Boolean {
    override fun invoke(it: UnwrappedType): Boolean {
        // A null descriptor gives false. The first check smart-casts descriptor, so
        // containingDeclaration can be read.
        val descriptor = it.constructor.declarationDescriptor
        // Both checks must hold, so a TypeParameterDescriptor in any other container gives false.
        return descriptor is TypeParameterDescriptor && descriptor.containingDeclaration is TypeAliasDescriptor
    }
}
