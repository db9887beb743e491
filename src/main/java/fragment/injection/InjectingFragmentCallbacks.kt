/*
 * Injects dependencies into fragments marked Injectable as they attach to a FragmentManager that
 * has these callbacks registered. It finds the nearest HasAndroidInjector by walking up the parent
 * fragments, then trying the hosting activity, then its application. It then passes the fragment
 * to that injector's androidInjector(). Fragments not marked Injectable are left untouched.
 */
package fragment.injection

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base3.Injectable
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions

internal class InjectingFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(
        fm: FragmentManager,
        f: Fragment,
        context: Context
    ) {
        if (f is Injectable) {
            // Climbs the parentFragment chain, then falls back to the activity and its application.
            var injector: HasAndroidInjector? = null
            var parent: Fragment? = f
            while (true) {
                // The walk starts from the fragment itself, so the first step checks its direct
                // parent and never the fragment.
                parent = parent!!.parentFragment
                if (parent == null) {
                    // With no parent fragment left, the activity is tried before the application;
                    // if neither has an injector, it throws with the fragment's class name.
                    val activity = f.activity
                    if (activity is HasAndroidInjector) {
                        injector = activity
                    } else {
                        val appCandidate = activity!!.application
                        if (appCandidate is HasAndroidInjector) {
                            injector = appCandidate
                        } else {
                            throw IllegalArgumentException(
                                String.format(
                                    "No injector was found for %s",
                                    f.javaClass.canonicalName
                                )
                            )
                        }
                    }
                    break
                } else if (parent is HasAndroidInjector) {
                    injector = parent
                    break
                }
            }
            // The debug message is only built when the tag is loggable at DEBUG, which keeps
            // String.format off the normal path.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(
                    TAG,
                    String.format(
                        "An injector for %s was found in %s",
                        f.javaClass.canonicalName,
                        injector!!.javaClass.canonicalName
                    )
                )
            }
            val fragmentInjector = injector!!.androidInjector()
            // Fails with the injector's class if androidInjector() returned null, before inject is
            // called.
            Preconditions.checkNotNull(
                fragmentInjector,
                "%s.androidInjector() returned null",
                injector.javaClass
            )
            fragmentInjector.inject(f)
        }
    }

    companion object {
        private val TAG = "dagger.android.support"
    }
}
