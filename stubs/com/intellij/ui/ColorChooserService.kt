// Stand-in for the IDE platform's colour chooser: records each picker that it is asked to show, where the user's part acts on it.
package com.intellij.ui

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.picker.ColorListener
import com.intellij.ui.picker.ColorPickerPopupCloseListener
import java.awt.Color
import java.awt.Component
import javax.swing.JComponent

interface ColorPickerListener {
  fun colorChanged(color: Color?)
  fun closed(color: Color?)
}

class ColorChooserService {
  /** A shown picker: [pick] is the user choosing a colour, [close] the user closing it. */
  class Picker(val preselectedColor: Color?, val pick: (Color) -> Unit, val close: (Color?) -> Unit)

  val shown = mutableListOf<Picker>()

  fun showDialog(project: Project?, parent: Component, caption: String, preselectedColor: Color?, enableOpacity: Boolean,
                 listeners: List<ColorPickerListener>, opacityInPercent: Boolean) {
    /**
     * Shows nothing: parent, caption and the opacity options are ignored here.
     */
    shown += Picker(preselectedColor, { c -> listeners.forEach { it.colorChanged(c) } }, { c -> listeners.forEach { it.closed(c) } })
  }

  fun showPopup(project: Project?, preselectedColor: Color?, colorListener: ColorListener, anchor: JComponent?,
                showAlpha: Boolean, alphaInPercent: Boolean, onPopupClosed: ColorPickerPopupCloseListener?) {
    shown += Picker(preselectedColor, { colorListener.colorChanged(it, this) }, { onPopupClosed?.popupClosed() })
  }

  companion object {
    fun getInstance() = service<ColorChooserService>()
  }
}
