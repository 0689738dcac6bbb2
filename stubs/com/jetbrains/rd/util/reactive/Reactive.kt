// Stand-in for the protocol library's signals, properties and viewable collections.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CopyOnWriteArrayList

interface IOptPropertyView<out T>

class Signal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  fun fire(value: T) = handlers.forEach { it(value) }

  /**
   * Advising the same handler twice throws here, while the library's signal accepts duplicate
   * handlers.
   */
  fun advise(lifetime: Lifetime, handler: (T) -> Unit) = handlers.addUnique(lifetime, handler)
}

/** [advise] gets the current value first, then each change. */
class Property<T>(initial: T) {
  private val changes = Signal<T>()

  var value = initial
    set(value) {
      field = value
      changes.fire(value)
    }

  fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    changes.advise(lifetime, handler)
    handler(value)
  }
}

/** Each entry's lifetime in a [view] ends when the entry goes or the view's lifetime ends. */
abstract class Viewable<E> {
  private val viewers = CopyOnWriteArrayList<Pair<Lifetime, (Lifetime, E) -> Unit>>()
  protected val entries = LinkedHashMap<E, LifetimeDefinition>()

  protected fun addEntry(entry: E) {
    val entryLifetime = LifetimeDefinition()
    entries[entry] = entryLifetime
    viewers.forEach { show(it, entry, entryLifetime) }
  }

  protected fun removeEntry(entry: E) = entries.remove(entry)?.terminate() != null

  protected fun viewEntries(lifetime: Lifetime, handler: (Lifetime, E) -> Unit) {
    val viewer = lifetime to handler
    viewers.addUnique(lifetime, viewer)
    entries.toList().forEach { (entry, entryLifetime) -> show(viewer, entry, entryLifetime) }
  }

  private fun show(viewer: Pair<Lifetime, (Lifetime, E) -> Unit>, entry: E, entryLifetime: Lifetime) {
    val nested = viewer.first.createNested()
    entryLifetime.onTermination(nested::terminate)
    viewer.second(nested, entry)
  }
}

class ViewableMap<K : Any, V : Any> : Viewable<Pair<K, V>>() {
  operator fun set(key: K, value: V) {
    remove(key)
    addEntry(key to value)
  }

  fun remove(key: K) = entries.keys.firstOrNull { it.first == key }?.also { removeEntry(it) }?.second

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) = viewEntries(lifetime) { lt, (k, v) -> handler(lt, k, v) }
}

class ViewableList<V : Any> : Viewable<V>() {
  fun add(value: V) = addEntry(value)

  operator fun contains(value: V) = value in entries

  fun remove(value: V) = removeEntry(value)

  fun view(lifetime: Lifetime, handler: (Lifetime, Pair<Int, V>) -> Unit) = viewEntries(lifetime) { lt, v -> handler(lt, entries.keys.indexOf(v) to v) }
}
