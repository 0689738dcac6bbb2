/*
 * Claims mouse-driven events over an editor inlay whose renderer some ignore-click customizer
 * accepts. Its perform step is empty, so the click is consumed and goes no further.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

internal class InlayClickConsumerAction : AnAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // Starts disabled, so non-mouse events, events without an editor, points outside any inlay and
    // renderers that no customizer accepts all leave the action off.
    e.presentation.isEnabled = false
    val event = e.inputEvent as? MouseEvent ?: return
    val editor = e.getData(CommonDataKeys.EDITOR) ?: return
    // The mouse point is in the source component's coordinates, so it is converted to the editor
    // content component's coordinates before the inlay hit test.
    val editorPoint = SwingUtilities.convertPoint(event.component, event.point, editor.contentComponent)
    val inlay = editor.inlayModel.getElementAt(editorPoint)

    if (inlay == null) return

    val renderer = inlay.renderer

    if (IgnoreMouseClickRendererCustomizer.shouldIgnoreMouseClick(renderer)) {
      e.presentation.isEnabled = true
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
  }
}
