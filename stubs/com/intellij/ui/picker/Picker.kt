// Stand-in for the IDE platform's colour picker listeners.
package com.intellij.ui.picker

import java.awt.Color

fun interface ColorListener {
  fun colorChanged(color: Color?, source: Any?)
}

fun interface ColorPickerPopupCloseListener {
  fun popupClosed()
}
