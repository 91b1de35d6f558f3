/*
 * Builds an Outcome.Failure holding the exception, typed as Any.
 */
package failure

import result.Outcome

/** Wraps a caught exception as a failed outcome (the stdlib's own createFailure is internal to it). */
object FailureFactory {
    fun createFailure(exception: Throwable): Any = Outcome.Failure(exception)
}
