/*
 * Switches the current thread to a coroutine context's ThreadContextElement values and back again.
 * updateThreadContext returns an opaque state that must be passed unchanged to
 * restoreThreadContext. That state is a marker when there are no elements, a ThreadContextState
 * when there are several, and otherwise the single element's own old value.
 */
package threadcontext

import ads.internal.ThreadSymbol
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadContextUtils {
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        var countOrElement = countOrElement
        // With no cached result, ElementCounter runs, and its 0, element or count result picks the
        // branch below.
        if (countOrElement == null) {
            countOrElement = context.fold(0, ElementCounter)!!
        }
        return if (countOrElement === 0) {
            noThreadElements
        } else if (countOrElement is Int) {
            context.fold(ThreadContextState(context, countOrElement), ElementUpdater)
        } else {
            (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }

    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === noThreadElements) {
            return
        }
        if (oldState is ThreadContextState) {
            // Restores in reverse order of installation, so elements unwind like a stack.
            for (i in oldState.elements.indices.reversed()) {
                oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
            }
        } else {
            // A single element's old value was returned bare, so the element is found again by
            // folding the same context.
            val found = context.fold(null as ThreadContextElement<*>?, ElementFinder) as ThreadContextElement<Any?>?
            found!!.restoreThreadContext(context, oldState)
        }
    }

    val noThreadElements = ThreadSymbol("NO_THREAD_ELEMENTS")
}
