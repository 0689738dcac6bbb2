// Stand-in for the protocol library's lifetimes.
package com.jetbrains.rd.util.lifetime

open class Lifetime {
  private val actions = mutableListOf<() -> Unit>()

  @Volatile var isAlive = true
    private set

  fun onTermination(action: () -> Unit) {
    val alive = synchronized(actions) { isAlive.also { if (it) actions += action } }
    if (!alive) action()
  }

  fun createNested() = LifetimeDefinition().also { onTermination(it::terminate) }

  protected fun terminateNow() {
    val toRun = synchronized(actions) {
      if (!isAlive) return
      isAlive = false
      actions.toList().asReversed().also { actions.clear() }
    }
    toRun.forEach { it() }
  }
}

class LifetimeDefinition : Lifetime() {
  fun terminate() = terminateNow()
}
