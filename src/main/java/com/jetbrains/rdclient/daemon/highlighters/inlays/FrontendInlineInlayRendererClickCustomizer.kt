package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.editor.EditorCustomElementRenderer

internal class FrontendInlineInlayRendererClickCustomizer : IgnoreMouseClickRendererCustomizer {
  /**
   * Any renderer yields true, so the combined check passes whenever this is registered.
   */
  override fun shouldIgnoreMouseClick(renderer: EditorCustomElementRenderer): Boolean {
    return true
  }
}
