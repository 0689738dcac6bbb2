package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

/**
 * This EP allows to disable click forwarding feature for custom inlay renderer.
 * Apply your customized behavior only to your own inlay renderer and don't modify behavior for other IDEs inlay renderers!
 *
 */
@ApiStatus.Internal
interface IgnoreMouseClickRendererCustomizer {
  /**
   * Return true to have clicks on this renderer's inlays consumed.
   */
  fun shouldIgnoreMouseClick(renderer: EditorCustomElementRenderer): Boolean

  companion object {
    fun shouldIgnoreMouseClick(renderer: EditorCustomElementRenderer): Boolean {
      // True if any registered customizer says so; with no extensions registered it is false.
      return EP_NAME.extensions.any { it.shouldIgnoreMouseClick(renderer) }
    }

    private val EP_NAME: ExtensionPointName<IgnoreMouseClickRendererCustomizer> = ExtensionPointName.create("com.intellij.rdclient.ignoreMouseClickRenderer")
  }
}
