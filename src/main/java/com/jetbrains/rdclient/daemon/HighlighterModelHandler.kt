/*
 * Handles models whose class is exactly HighlighterModel. It gives a new editor highlighter a text
 * attributes key named by the model's attribute id. It treats a highlighter as matching a model
 * when start, end and backend attribute id all agree. It moves a model by copying it with new
 * offsets.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.util.backendAttributeId

/**
 * Handles plain highlighter models; subclasses of HighlighterModel need handlers of their own.
 */
class HighlighterModelHandler : IProtocolHighlighterModelHandler {
  /**
   * Compares classes rather than using an is-check, so an anonymous or derived model is refused;
   * MarkupTest expects no handler to take such a model.
   */
  override fun accept(model: HighlighterModel): Boolean = model.javaClass == HighlighterModel::class.java

  override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
    highlighter.textAttributesKey = TextAttributesKey(model.properties.attributeId)
  }

  override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean =
    highlighter.startOffset == model.start && highlighter.endOffset == model.end && highlighter.backendAttributeId == model.properties.attributeId

  /**
   * Every field except start and end is carried over, so id, layer, range kind and greediness stay
   * as they were.
   */
  override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel =
    with(model) { HighlighterModel(id, startOffset, endOffset, layer, properties, isExactRange, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark) }
}
