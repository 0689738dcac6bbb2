/*
 * Renders a frontend inline hint by laying out its constrained presentations in linear order and
 * merging them into one root presentation. It carries the inlay's id and info and accepts only
 * inline or after-line-end placement. Its context menu depends on whether the info's properties
 * report an interaction controller.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.codeInsight.hints.ConstrainedPresentation
import com.intellij.codeInsight.hints.HorizontalConstraints
import com.intellij.codeInsight.hints.LinearOrderInlayRenderer
import com.intellij.codeInsight.hints.presentation.SequencePresentation
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.editor.Inlay

internal class FrontendInlineHintRenderer(
  override val id: Long,
  override val info: InlayInfo,
  constrainedPresentations: Collection<ConstrainedPresentation<*, HorizontalConstraints>>
) : LinearOrderInlayRenderer<HorizontalConstraints>(constrainedPresentations, {
  /**
   * A single presentation is used as the root directly; two or more are wrapped in a sequence that
   * keeps their given order.
   */
  if (it.size == 1) it.first().root else SequencePresentation(it.map(ConstrainedPresentation<*, HorizontalConstraints>::root))
}), FrontendInlayRenderer {
  override fun getContextMenuGroup(inlay: Inlay<*>): ActionGroup? = getContextMenuGroup(info.inlayProperties.hasInteractionController)
  override fun isAcceptablePlacement(placement: Inlay.Placement): Boolean {
    return placement == Inlay.Placement.INLINE || placement == Inlay.Placement.AFTER_LINE_END
  }
}
