// Stand-in for the IDE platform's UI utilities.
package com.intellij.util.ui

import java.awt.Component
import javax.swing.JRootPane
import javax.swing.SwingUtilities

object UIUtil {
  fun getRootPane(component: Component): JRootPane? = component as? JRootPane ?: SwingUtilities.getRootPane(component)
}
