// Stand-in for the IDE platform's inlay hint renderers.
package com.intellij.codeInsight.hints

import com.intellij.codeInsight.hints.presentation.InlayPresentation
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay

/**
 * Empty in this stub, unlike the platform class, which holds ordering constraints.
 */
class HorizontalConstraints

class ConstrainedPresentation<out P : InlayPresentation, C>(val root: P)

abstract class LinearOrderInlayRenderer<C>(
  constrainedPresentations: Collection<ConstrainedPresentation<*, C>>,
  createPresentation: (List<ConstrainedPresentation<*, C>>) -> InlayPresentation
) : EditorCustomElementRenderer {
  val presentation = createPresentation(constrainedPresentations.toList())

  open fun isAcceptablePlacement(placement: Inlay.Placement) = true
}
