/*
 * Contract that connects protocol highlighter elements to an editor markup model. It adds, updates
 * and removes highlighters one at a time or in bulk, and finds them by offset or all at once. It
 * also supports listeners bound to a lifetime and extensions looked up by typed key, and it
 * exposes the document and the daemon model.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.ide.model.MarkupModelExtension
import com.jetbrains.rd.ide.model.RdDaemonModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface FrontendMarkupAdapter {
  fun addHighlighter(element: HighlighterElement): RangeHighlighterEx?
  fun getHighlighters(offset: Int): List<RangeHighlighterEx>
  fun updateHighlighter(highlighter: RangeHighlighterEx, newElement: HighlighterElement)
  fun removeHighlighter(highlighter: RangeHighlighterEx)
  fun bulkRemoveHighlighters(highlighters: List<RangeHighlighterEx>)
  fun bulkAddHighlighters(elements: List<HighlighterElement>): List<RangeHighlighterEx?>
  fun addListener(lifetime: Lifetime, listener: FrontendMarkupAdapterListener)
  fun <T : MarkupModelExtension> getExtension(key: Key<T>): T?
  val document: Document
  fun getAllHighlighters(): Array<RangeHighlighterEx>
  val daemonModel: RdDaemonModel
}
