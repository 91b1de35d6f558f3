/*
 * Fold step that yields the first ThreadContextElement in a context, or null if none. Once an
 * element is found, later elements are ignored.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

internal object ElementFinder : Lambda<ThreadContextElement<*>?>(2), Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        return if (found != null) found else if (element is ThreadContextElement<*>) element else null
    }
}
