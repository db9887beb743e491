/*
 * Injects an object from the application's Android injector; a ClassCastException is thrown if the
 * application does not implement HasAndroidInjector.
 */
package app.base3

import android.content.Context
import dagger.android.HasAndroidInjector

object InjectionUtils {

    fun inject(obj: Any, context: Context) {

        val applicationContext = context.applicationContext

        (applicationContext as HasAndroidInjector).androidInjector().inject(obj)
    }
}
