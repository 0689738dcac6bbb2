// Stand-in for the IDE platform's popup factory: places a popup on the component it is given or on the focused one.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Point

open class JBPopupFactory {
  fun guessBestPopupLocation(component: Component) = RelativePoint(component, Point(0, component.height))

  /**
   * The data context is ignored here; with no focus owner this throws.
   */
  fun guessBestPopupLocation(dataContext: DataContext) =
    guessBestPopupLocation(KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner)

  companion object {
    fun getInstance(): JBPopupFactory = PopupFactoryImpl.getInstance()
  }
}
