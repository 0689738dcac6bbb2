/*
 * Creates two markup model extensions for each document: an interaction model and a tooltip
 * provider model, each named by the string form of its companion key. Editors later find the
 * interaction model through the project's markup contributor and its adapter. Markup models reach
 * the tooltip provider through an extension property. Both lookups work only because they use the
 * same keys that creation used.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.editor.markup.getExtension
import com.jetbrains.rd.ide.model.HintInlayHighlighterInteractionModel
import com.jetbrains.rd.ide.model.MarkupModelExtension
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.ide.model.TooltipProviderModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.IFrontendProtocolMarkupExtension
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost

internal class HintInlayHighlighterMarkupExtension : IFrontendProtocolMarkupExtension {

  override fun createExtensions(lifetime: Lifetime, document: Document): List<MarkupModelExtension> =
    listOf(
      HintInlayHighlighterInteractionModel(HINT_INLAY_HIGHLIGHTER_INTERACTION_MODEL_KEY.toString()),
      TooltipProviderModel(HINT_INLAY_HIGHLIGHTER_TOOLTIP_PROVIDER_MODEL_KEY.toString())
    )

  companion object {
    val HINT_INLAY_HIGHLIGHTER_TOOLTIP_PROVIDER_MODEL_KEY: Key<TooltipProviderModel> =
      Key("HINT_INLAY_HIGHLIGHTER_TOOLTIP_PROVIDER_MODEL_KEY")

    val HINT_INLAY_HIGHLIGHTER_INTERACTION_MODEL_KEY: Key<HintInlayHighlighterInteractionModel> =
      Key("HINT_INLAY_HIGHLIGHTER_INTERACTION_MODEL_KEY")

    // Returns null when the document has no markup contributor or the contributor has no adapter.
    // The editor must belong to a project, because a null project throws here.
    fun getInteractionModel(editor: Editor): HintInlayHighlighterInteractionModel? {
      val project = editor.project!!
      val document = editor.document
      val markupContributor = FrontendMarkupHost.getMarkupContributor(project, document) ?: return null
      val markupAdapter = markupContributor.getMarkupAdapter() ?: return null
      return markupAdapter.getExtension(HINT_INLAY_HIGHLIGHTER_INTERACTION_MODEL_KEY)
    }
  }
}

internal val RdMarkupModel.hintInlayHighlighterTooltipProvider: TooltipProviderModel
  get() = this.getExtension(HintInlayHighlighterMarkupExtension.HINT_INLAY_HIGHLIGHTER_TOOLTIP_PROVIDER_MODEL_KEY)
