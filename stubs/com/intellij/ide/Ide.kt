// Stand-in for the IDE platform's data manager and activity tracker.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import java.awt.Component
import java.awt.KeyboardFocusManager
import org.jetbrains.concurrency.Promise

fun interface DataProvider {
  fun getData(dataId: String): Any?
}

class DataManager {
  fun getDataContext(component: Component) = DataContext { dataId ->
    generateSequence(component) { it.parent }.firstNotNullOfOrNull { (it as? DataProvider)?.getData(dataId) }
  }

  val dataContextFromFocusAsync: Promise<DataContext?>
    get() = Promise(KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner?.let(::getDataContext))

  companion object {
    fun getInstance() = service<DataManager>()
  }
}

class ActivityTracker {
  @Volatile var count = 0
    private set

  fun inc() {
    count++
  }

  companion object {
    fun getInstance() = service<ActivityTracker>()
  }
}
