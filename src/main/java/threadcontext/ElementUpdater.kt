/*
 * Fold step that installs each ThreadContextElement of a context on the current thread. It stores
 * the element and the old value it returned at the next free index of the shared state.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

internal object ElementUpdater : Lambda<ThreadContextState>(2), Function2<ThreadContextState, CoroutineContext.Element, ThreadContextState> {
    override fun invoke(state: ThreadContextState, element: CoroutineContext.Element): ThreadContextState {
        if (element is ThreadContextElement<*>) {
            val oldValue = element.updateThreadContext(state.context)
            // values and elements share one index, so restoring can pair each element with its own
            // old value.
            state.values[state.index] = oldValue
            state.elements[state.index++] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
