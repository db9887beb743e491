/*
 * Adds Dagger injection to the binding activity: before the parent onCreate runs, the
 * application's injector fills this activity's injected fields, including the view-model factory,
 * and the activity exposes its own injector through androidInjector().
 */
package app.base3

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions
import javax.inject.Inject

abstract class DaggerBaseActivity<LayoutBinding : ViewDataBinding> : BaseActivity<LayoutBinding>(),
        HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    public override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        application.let { application ->
            if (application !is HasAndroidInjector) {
                // Fails at once when the application cannot supply an injector, and names both
                // classes in the message.
                throw RuntimeException(String.format("%s does not implement %s",
                        application.javaClass.canonicalName, HasAndroidInjector::class.java.canonicalName))
            }

            val hasDispatchingAndroidInjector = application.androidInjector()
            Preconditions.checkNotNull(hasDispatchingAndroidInjector, "%s.androidInjector() returned null", application.javaClass)
            hasDispatchingAndroidInjector.inject(this)
        }

        // Comes after injection, so viewModelFactory and the other fields are set before the
        // parent's onCreate runs onBindingReady and the later hooks.
        super.onCreate(savedInstanceState)
    }
}
