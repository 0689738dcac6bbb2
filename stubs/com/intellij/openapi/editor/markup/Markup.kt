// Stand-in for the IDE platform's range highlighters and markup listeners.
package com.intellij.openapi.editor.markup

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.util.UserDataHolderBase

enum class HighlighterTargetArea { EXACT_RANGE, LINES_IN_RANGE }

open class RangeHighlighter(val startOffset: Int, val endOffset: Int, val layer: Int, val targetArea: HighlighterTargetArea) : UserDataHolderBase() {
  var isValid = true
  var textAttributesKey: TextAttributesKey? = null
}

/**
 * This listener has no attribute-change callback, unlike the platform's.
 */
interface MarkupModelListener {
  fun afterAdded(highlighter: RangeHighlighterEx) {}
  fun beforeRemoved(highlighter: RangeHighlighterEx) {}
}
