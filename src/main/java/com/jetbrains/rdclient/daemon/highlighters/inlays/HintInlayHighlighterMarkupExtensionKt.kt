package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.jetbrains.rd.ide.editor.markup.getExtension
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.ide.model.TooltipProviderModel

/**
 * Reads the tooltip model by the same key that createExtensions uses to name it.
 */
internal val RdMarkupModel.hintInlayHighlighterTooltipProvider: TooltipProviderModel
  get() = this.getExtension(HintInlayHighlighterMarkupExtension.HINT_INLAY_HIGHLIGHTER_TOOLTIP_PROVIDER_MODEL_KEY)
