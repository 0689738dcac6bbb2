// Stand-in for the IDE platform's bridge from lifetimes to disposables.
package com.intellij.openapi.rd

import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime

fun Lifetime.createNestedDisposable(debugName: String = "createNestedDisposable"): Disposable {
  val disposable = object : Disposable {
    override fun dispose() {}
    override fun toString() = debugName
  }
  onTermination { Disposer.dispose(disposable) }
  return disposable
}
