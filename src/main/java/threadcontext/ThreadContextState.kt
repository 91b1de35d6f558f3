/*
 * Slots for restoring thread context: values and elements both have length n, and index is the
 * next slot to fill, so filling more than n slots throws ArrayIndexOutOfBoundsException.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * What updateThreadContext saved for a context with two or more ThreadContextElements: one slot per
 * element for the element and the old value its update returned, filled in order by ElementUpdater.
 * (kotlinx-coroutines keeps its own copy private.)
 */
internal class ThreadContextState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any?>(n)
    @JvmField val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    @JvmField var index = 0
}
