// Stand-in for the IDE platform's keys, user data and Disposer.
package com.intellij.openapi.util

import java.util.IdentityHashMap

class Key<T>(private val name: String) {
  override fun toString() = name
}

interface UserDataHolder {
  fun <T> getUserData(key: Key<T>): T?
  fun <T> putUserData(key: Key<T>, value: T?)
}

open class UserDataHolderBase : UserDataHolder {
  private val data = HashMap<Key<*>, Any?>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: Key<T>): T? = synchronized(data) { data[key] as T? }

  override fun <T> putUserData(key: Key<T>, value: T?) {
    synchronized(data) { if (value == null) data.remove(key) else data[key] = value }
  }
}

fun interface Disposable {
  fun dispose()
}

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()

  /**
   * Nothing here stops registering a child under a parent that is already disposed, while the
   * platform's Disposer refuses that.
   */
  fun register(parent: Disposable, child: Disposable) {
    synchronized(children) { children.getOrPut(parent) { mutableListOf() } += child }
  }

  fun dispose(disposable: Disposable) {
    val own = synchronized(children) { children.remove(disposable) }.orEmpty()
    own.asReversed().forEach(::dispose)
    disposable.dispose()
  }
}
