/*
 * Robolectric test helpers: a depth-first search of a view tree for the first view of a type that
 * passes a predicate, and a loop that pumps the main looper until a probe yields a value.
 */
package com.solretor.step_counter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The first view of type [V] in this tree (itself included) that [matches]. */
inline fun <reified V : View> View.findFirst(noinline matches: (V) -> Boolean = { true }): V? =
    findFirst(V::class.java, matches)

fun <V : View> View.findFirst(type: Class<V>, matches: (V) -> Boolean): V? = when {
    type.isInstance(this) && matches(type.cast(this)) -> type.cast(this)
    // A view that matches is returned before its children are searched; children go in index
    // order, each subtree fully before the next.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findFirst(type, matches) }
    else -> null
}

/** Runs the main looper in 50 ms steps, giving background threads time, until [found] gives a value. */
fun <T> runMainLooperUntil(found: () -> T?): T {
    // 200 rounds of 50 ms give the looper up to 10 s of simulated time before the AssertionError.
    repeat(200) {
        found()?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    throw AssertionError("not reached")
}
