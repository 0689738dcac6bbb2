// Stand-in for the kotlinx.coroutines pieces that the code uses.
package kotlinx.coroutines

import java.util.concurrent.CompletableFuture
import kotlin.coroutines.CoroutineContext

interface CoroutineScope {
  val coroutineContext: CoroutineContext
}

fun CoroutineScope(context: CoroutineContext): CoroutineScope = object : CoroutineScope {
  override val coroutineContext = context
}

class CompletableDeferred<T> {
  private val future = CompletableFuture<T>()

  fun complete(value: T) = future.complete(value)

  /**
   * A null completion value also throws here, while kotlinx returns it.
   */
  fun getCompleted(): T = future.getNow(null) ?: throw IllegalStateException("Not completed")
}
