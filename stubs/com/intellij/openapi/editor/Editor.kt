// Stand-in for the IDE platform's documents, editors and inlays.
package com.intellij.openapi.editor

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The text is fixed at creation in this stub, while the platform's document is editable.
 */
class Document(val text: String) : UserDataHolderBase() {
  val textLength get() = text.length
  val markupModel = MarkupModelEx(this)
}

class Editor(val document: Document, val project: Project?) : UserDataHolderBase() {
  val contentComponent: JComponent = JPanel()
  val inlayModel = InlayModel()

  /** Monospaced layout: 8 pixels a column, 16 a line. */
  fun offsetToXY(offset: Int): Point {
    val lineStart = document.text.lastIndexOf('\n', offset - 1) + 1
    return Point((offset - lineStart) * 8, document.text.take(lineStart).count { it == '\n' } * 16)
  }
}

interface EditorCustomElementRenderer {
  fun getContextMenuGroup(inlay: Inlay<*>): ActionGroup? = null
}

class Inlay<out T : EditorCustomElementRenderer>(val renderer: T, val bounds: Rectangle) {
  enum class Placement { INLINE, AFTER_LINE_END, BLOCK }
}

class InlayModel {
  val inlays = mutableListOf<Inlay<*>>()

  fun getElementAt(point: Point): Inlay<*>? = inlays.firstOrNull { it.bounds.contains(point) }
}
