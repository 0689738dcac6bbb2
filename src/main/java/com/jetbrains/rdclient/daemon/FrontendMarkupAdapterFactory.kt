/*
 * Builds a FrontendMarkupAdapterImpl from a protocol markup model, an editor markup model and the
 * compound handler. Subclasses may override create.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.ex.MarkupModelEx
import com.jetbrains.rd.ide.model.RdMarkupModel

open class FrontendMarkupAdapterFactory {
  open fun create(rdMarkup: RdMarkupModel, ideaMarkup: MarkupModelEx, compoundHandler: CompoundHighlighterModelsHandler): FrontendMarkupAdapter {
    return FrontendMarkupAdapterImpl(rdMarkup, ideaMarkup, compoundHandler)
  }
}
