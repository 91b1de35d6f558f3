/*
 * Fold step that counts ThreadContextElement entries from 0: none leaves 0, one yields that
 * element itself, and two or more yield their count.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

internal object ElementCounter : Lambda<Any?>(2), Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        return if (element is ThreadContextElement<*>) {
            // A non-Int accumulator is the single element seen so far, so it counts as 1.
            val i = if (countOrElement is Int) countOrElement else 1
            if (i == 0) element else i + 1
        } else countOrElement
    }
}
