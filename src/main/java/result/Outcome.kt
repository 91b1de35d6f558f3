package result

/** Outcome of a call that may fail; the stdlib's Result.Failure is internal to it. */
object Outcome {
    /** A failed outcome, holding the exception the call ended with. */
    class Failure(@JvmField val exception: Throwable)
}
