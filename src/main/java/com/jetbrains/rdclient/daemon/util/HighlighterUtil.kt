/*
 * Helpers for highlighters: one-line debug strings for models and editor highlighters, backend
 * detection, and mapping of the range flag to the editor's target area. A highlighter counts as
 * backend exactly when its extended backend properties are present, and its backend attribute id
 * is null otherwise.
 */
package com.jetbrains.rdclient.daemon.util

import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.editor.markup.extendedBackendProperties
import com.jetbrains.rd.ide.model.HighlighterModel

/**
 * For example "HighlighterModel(id=1, [0, 3), layer=3000, attributeId=KEYWORD)"; the class name
 * part is empty for an anonymous model.
 */
fun HighlighterModel.prettyPrint(): String = "${javaClass.simpleName}(id=$id, [$start, $end), layer=$layer, attributeId=${properties.attributeId})"

fun RangeHighlighter.prettyPrint(): String = "RangeHighlighter([$startOffset, $endOffset), layer=$layer, attributeId=$backendAttributeId, valid=$isValid)"

val RangeHighlighter.isFromBackend: Boolean get() = extendedBackendProperties != null

val RangeHighlighter.backendAttributeId: String? get() = extendedBackendProperties?.properties?.attributeId

/**
 * A model that is not an exact range highlights whole lines of its range.
 */
fun HighlighterModel.toIdeaTargetArea(): HighlighterTargetArea =
  if (isExactRange) HighlighterTargetArea.EXACT_RANGE else HighlighterTargetArea.LINES_IN_RANGE
