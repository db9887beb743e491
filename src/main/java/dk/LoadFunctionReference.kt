/*
 * Wraps MemberDeserializer.loadFunction as a two-argument function object whose reflection name,
 * owner and JVM signature describe that member, so it can stand in for a callable reference.
 */
package dk

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

/**
 * Function reference to [MemberDeserializer.loadFunction], reported to reflection under the name `loadFunction`.
 */
object LoadFunctionReference : FunctionReference(2), (MemberDeserializer, ProtoBuf.Function) -> Any? {
    /**
     * Calls straight through to the member, with no caching or extra work.
     */
    override fun invoke(p1: MemberDeserializer, p2: ProtoBuf.Function): Any? = p1.loadFunction(p2)

    /**
     * Reflection sees MemberDeserializer as the declaring class.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    override val name: String
        get() = "loadFunction"

    /**
     * JVM descriptor with one ProtoBuf Function parameter, returning a SimpleFunctionDescriptor.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
