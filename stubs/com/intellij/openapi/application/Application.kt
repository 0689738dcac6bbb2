// Stand-in for the IDE platform's application.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import javax.swing.SwingUtilities

class Application : ComponentManager("applicationService") {
  var isUnitTestMode = false

  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)
}

object ApplicationManager {
  private val application = Application()

  fun getApplication() = application
}

/**
 * No lock is taken in this stub, while the platform takes the write-intent lock.
 */
fun <T> writeIntentReadAction(action: () -> T): T = action()
