/*
 * Contract for one kind of backend highlighter model. CompoundHighlighterModelsHandler picks the
 * single handler whose accept is true. initialize fills a new editor highlighter, compare tells
 * whether a highlighter still matches a model, move returns a shifted copy or null, and
 * deinitialize does nothing unless overridden.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.HighlighterModel

interface IProtocolHighlighterModelHandler {
  companion object {
    /**
     * Exactly one registered handler must accept each model.
     */
    val EP_NAME: ExtensionPointName<IProtocolHighlighterModelHandler> = ExtensionPointName("com.intellij.rdclient.highlighterModelHandler")
  }

  fun accept(model: HighlighterModel): Boolean
  fun initialize(model: HighlighterModel, highlighter: RangeHighlighter)
  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean
  fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel?
  fun deinitialize(highlighter: RangeHighlighter) {}
}
