package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.editor.EditorCustomElementRenderer

internal class FrontendInlineInlayRendererClickCustomizer : IgnoreMouseClickRendererCustomizer {
  /**
   * Only the frontend's inline hint renderer yields true; other renderers' inlays keep their clicks.
   */
  override fun shouldIgnoreMouseClick(renderer: EditorCustomElementRenderer): Boolean {
    return renderer is FrontendInlineHintRenderer
  }
}
