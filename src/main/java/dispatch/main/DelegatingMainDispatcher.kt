/*
 * Stands in as the main coroutine dispatcher. It builds the real dispatcher from the factory on
 * first use and forwards dispatch, dispatch-need checks and immediate to it. Every call goes
 * through getDelegate. That method stores the created dispatcher only when isMissing() on this
 * object is false; otherwise each call builds a new one. Delay calls use the delegate if it
 * implements Delay, and DefaultDelay if not. When creation throws, the factory's hintOnError runs
 * before the exception is rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DefaultDelay is internal to kotlinx-coroutines-core

package dispatch.main

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.internal.isMissing

@OptIn(InternalCoroutinesApi::class)
class DelegatingMainDispatcher(
    @JvmField val factory: MainDispatcherFactory
) : MainCoroutineDispatcher(), Delay {

    @JvmField
    var delegate: CoroutineDispatcher? = null

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = getDelegate().isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = getDelegate().dispatch(context, block)

    /**
     * Returns this wrapper itself when the delegate is not a MainCoroutineDispatcher.
     */
    override val immediate: MainCoroutineDispatcher
        get() = (getDelegate() as? MainCoroutineDispatcher)?.immediate ?: this

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle = (getDelegate() as? Delay ?: DefaultDelay).invokeOnTimeout(timeMillis, block, context)

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<Unit>
    ) = (getDelegate() as? Delay ?: DefaultDelay).scheduleResumeAfterDelay(timeMillis, continuation)

    fun getDelegate(): CoroutineDispatcher = delegate ?: try {
        factory.createDispatcher(emptyList()).also {
            // The check is made on this dispatcher itself, not on the created one
            if (!isMissing()) {
                delegate = it
            }
        }
    } catch (e: Throwable) {
        factory.hintOnError()
        throw e
    }
}
