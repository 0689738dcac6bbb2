// Stand-in for the IDE platform's in-memory markup model.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.MarkupModelListener
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

class RangeHighlighterEx(startOffset: Int, endOffset: Int, layer: Int, targetArea: HighlighterTargetArea)
  : RangeHighlighter(startOffset, endOffset, layer, targetArea) {
  var isGreedyToLeft = false
  var isGreedyToRight = false
  var isThinErrorStripeMark = false
  var isVisibleIfFolded = false
}

class MarkupModelEx(val document: Document) {
  private val highlighters = CopyOnWriteArrayList<RangeHighlighterEx>()
  private val listeners = CopyOnWriteArrayList<MarkupModelListener>()

  val allHighlighters: Array<RangeHighlighter> get() = highlighters.toTypedArray()

  /**
   * isPersistent is ignored in this stub, whereas the platform then creates a highlighter that
   * follows its line through edits.
   */
  fun addRangeHighlighterAndChangeAttributes(key: TextAttributesKey?, startOffset: Int, endOffset: Int, layer: Int,
                                             targetArea: HighlighterTargetArea, isPersistent: Boolean,
                                             changeAttributesAction: ((RangeHighlighterEx) -> Unit)?): RangeHighlighterEx {
    require(startOffset in 0..endOffset && endOffset <= document.textLength) { "Invalid range [$startOffset, $endOffset) in a document of ${document.textLength}" }
    val highlighter = RangeHighlighterEx(startOffset, endOffset, layer, targetArea).apply { textAttributesKey = key }
    changeAttributesAction?.invoke(highlighter)
    highlighters += highlighter
    listeners.forEach { it.afterAdded(highlighter) }
    return highlighter
  }

  fun removeHighlighter(highlighter: RangeHighlighterEx) {
    if (!highlighters.contains(highlighter)) return
    listeners.forEach { it.beforeRemoved(highlighter) }
    highlighters -= highlighter
    highlighter.isValid = false
  }

  /**
   * Runs the action without telling listeners, whereas the platform reports the attribute change
   * to them.
   */
  fun changeAttributesInBatch(highlighter: RangeHighlighterEx, action: (RangeHighlighterEx) -> Unit) = action(highlighter)

  fun processRangeHighlightersOverlappingWith(start: Int, end: Int, processor: (RangeHighlighterEx) -> Boolean) {
    highlighters.filter { it.startOffset <= end && start <= it.endOffset }.all(processor)
  }

  fun addMarkupModelListener(parentDisposable: Disposable, listener: MarkupModelListener) {
    listeners += listener
    Disposer.register(parentDisposable) { listeners -= listener }
  }
}
