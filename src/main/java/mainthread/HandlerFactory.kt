/*
 * Creates a Handler on the main looper whose messages are asynchronous, so sync barriers do not
 * hold them. It then wraps that Handler once, at object initialisation, as a coroutine dispatcher.
 * Any throwable becomes a value through FailureFactory.createFailure, and a Failure leaves
 * dispatcher null, so users must handle null.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import failure.FailureFactory
import result.Outcome.Failure

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val dispatcher: HandlerDispatcher?

    fun createHandler(looper: Looper): Handler {
        // API 28 and up call Handler.createAsync reflectively. Older versions use the hidden
        // (Looper, Callback, Boolean) constructor with async true, or a plain Handler if it is
        // missing. Other reflection errors reach the init block's catch.
        return if (Build.VERSION.SDK_INT >= 28) {
            val declaredMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            declaredMethod.invoke(null, looper) as Handler
        } else {
            try {
                val declaredConstructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                declaredConstructor.newInstance(looper, null, true) as Handler
            } catch (ignored: NoSuchMethodException) {
                return  Handler(looper)
            }

        }
    }

    init {
        var mainDispatcher: Any?
        try {
            mainDispatcher = createHandler(Looper.getMainLooper()).asCoroutineDispatcher(null)
        } catch (th: Throwable) {
            mainDispatcher = FailureFactory.createFailure(th)
        }
        // A non-Failure value can only be the dispatcher built in the try block, so the cast
        // holds.
        dispatcher = (if (mainDispatcher is Failure) null else mainDispatcher) as HandlerDispatcher?
    }

}
