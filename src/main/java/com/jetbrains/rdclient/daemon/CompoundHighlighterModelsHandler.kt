/*
 * Sends each highlighter model to exactly one of a list of handlers, and is itself a handler, so
 * callers need not choose one. Every call first finds the handler through getHandler, which checks
 * the whole list, then passes the call on unchanged.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.util.prettyPrint

class CompoundHighlighterModelsHandler(private val handlers: List<IProtocolHighlighterModelHandler>)
  : IProtocolHighlighterModelHandler {
  override fun accept(model: HighlighterModel): Boolean {
    // accept only returns true, because getHandler throws when no handler or more than one handler
    // accepts the model.
    val _ = getHandler(model)
    return true
  }

  override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
    getHandler(model).initialize(model, highlighter)
  }

  override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
    return getHandler(model).compare(model, highlighter)
  }

  override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel? {
    return getHandler(model).move(startOffset, endOffset, model)
  }

  fun getHandler(model: HighlighterModel): IProtocolHighlighterModelHandler {
    var result: IProtocolHighlighterModelHandler? = null
    // The loop does not stop at the first match: if A and B both accept a model, it throws instead
    // of picking A.
    for (handler in handlers) {
      if (handler.accept(model)) {
        if (result != null) throw IllegalArgumentException("Both '${result::class.qualifiedName}' and '${handler::class.qualifiedName}' are registered for ${model.prettyPrint()}, class: ${model::class.qualifiedName}")

        result = handler
      }
    }
    if (result == null) throw IllegalArgumentException("Haven't found matching handler for ${model.prettyPrint()}, class: ${model::class.qualifiedName}")
    return result
  }
}
