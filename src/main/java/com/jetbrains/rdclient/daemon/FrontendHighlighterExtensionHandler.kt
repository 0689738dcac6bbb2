/*
 * Extension point through which plugins handle the highlighter extensions of a highlighter model,
 * along with its editor range highlighter. Implementations register under the id held in EP_NAME.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.HighlighterExtension
import com.jetbrains.rd.ide.model.HighlighterModel

interface FrontendHighlighterExtensionHandler {
  companion object {
    val EP_NAME: ExtensionPointName<FrontendHighlighterExtensionHandler> = ExtensionPointName<FrontendHighlighterExtensionHandler>("com.intellij.rdclient.highlighterExtensionHandler")
  }

  fun processExtension(highlighter: RangeHighlighterEx, highlighterModel: HighlighterModel, extensions: List<HighlighterExtension>)
}
