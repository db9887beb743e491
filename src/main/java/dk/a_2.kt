package dk

import dl.i_2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import vl.u_2

/**
 * Function reference to [u_2.i], reported to reflection under the name `loadFunction`.
 */
object a_2 : FunctionReference(2), (u_2, i_2) -> Any? {
    /**
     * The arity 2 given to FunctionReference counts the receiver p1 and the argument p2.
     */
    override fun invoke(p1: u_2, p2: i_2): Any? = p1.i(p2)

    /**
     * Reflection sees u_2 as the declaring class.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(u_2::class.java)

    override val name: String
        get() = "loadFunction"

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
