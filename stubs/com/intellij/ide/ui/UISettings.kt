// Stand-in for the IDE platform's UI settings.
package com.intellij.ide.ui

import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList

class UISettings {
  val listeners = CopyOnWriteArrayList<Runnable>()

  fun fireUISettingsChanged() = listeners.forEach(Runnable::run)

  companion object {
    fun getInstance() = service<UISettings>()
  }
}
