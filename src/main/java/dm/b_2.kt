package dm

import kk.j0_2
import kk.k0_2
import zl.e1_2

/** True when the type's classifier is a [j0_2] or a [k0_2]. */
object b_2 : (e1_2) -> Boolean {
    override fun invoke(it: e1_2): Boolean {
        val descriptor = it.V0().d()
        // Unlike dm.a_2, the classifier's container is not checked.
        return descriptor is j0_2 || descriptor is k0_2
    }
}
