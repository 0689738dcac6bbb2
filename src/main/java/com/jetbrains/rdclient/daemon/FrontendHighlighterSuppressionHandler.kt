/*
 * Extension point that decides, for each highlighter model and document, whether that model is
 * suppressed. Implementations register under the id held in EP_NAME.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.HighlighterModel

interface FrontendHighlighterSuppressionHandler {
  companion object {
    val EP_NAME: ExtensionPointName<FrontendHighlighterSuppressionHandler> = ExtensionPointName<FrontendHighlighterSuppressionHandler>("com.intellij.rdclient.highlighterSuppressionHandler")
  }

  fun shouldSuppress(highlighterModel: HighlighterModel, document: Document): Boolean
}
