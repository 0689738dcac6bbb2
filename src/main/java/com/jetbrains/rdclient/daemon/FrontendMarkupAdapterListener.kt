/*
 * Markup listener with extra hooks for updates and bulk changes. Each hook has an empty default,
 * so an implementer overrides only what it needs.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.MarkupModelListener

interface FrontendMarkupAdapterListener : MarkupModelListener {
  fun afterUpdated(highlighter: RangeHighlighterEx) {}
  fun beforeBulkRemove(highlighters: List<RangeHighlighterEx>) {}
  fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) {}
}
