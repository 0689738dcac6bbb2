// Stand-in for the IDE platform's popup factory implementation.
package com.intellij.ui.popup

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint

class PopupFactoryImpl : JBPopupFactory() {
  /**
   * This stub always uses offset 0, while the platform places the popup at the editor's caret.
   */
  fun guessBestPopupLocation(editor: Editor) = RelativePoint(editor.contentComponent, editor.offsetToXY(0))

  companion object {
    fun getInstance() = PopupFactoryImpl()
  }
}
