/*
 * Lets a frontend inlay renderer turn editor mouse clicks, moves and exits into protocol inlay
 * mouse events. Each hook returns null by default, so an implementer overrides only the events it
 * handles.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.jetbrains.rd.ide.model.InlayMouseEvent

internal interface FrontendMouseAwareInlayRenderer : EditorCustomElementRenderer {
  fun mouseClicked(event: EditorMouseEvent): InlayMouseEvent? = null
  fun mouseMoved(event: EditorMouseEvent): InlayMouseEvent? = null
  fun mouseExited(event: EditorMouseEvent, inlay: Inlay<*>): InlayMouseEvent? = null

}
