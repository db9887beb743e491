package dm

import kk.j0_2
import kk.k0_2
import zl.e1_2

/** True when the type's classifier is a [k0_2] whose container is a [j0_2]. */
object a_2 : (e1_2) -> Boolean {
    override fun invoke(it: e1_2): Boolean {
        val descriptor = it.V0().d()
        // Both checks must hold, so a k0_2 in any other container gives false.
        return descriptor is k0_2 && descriptor.b() is j0_2
    }
}
