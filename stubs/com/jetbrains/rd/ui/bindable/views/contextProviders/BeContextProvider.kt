// Stand-in for the protocol library's popup context providers.
package com.jetbrains.rd.ui.bindable.views.contextProviders

import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPoint
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import java.awt.Component
import java.awt.Dimension
import java.awt.Point

interface BeContextProvider {
  fun tryGetPoint(project: Project?, context: BePopupPositionComponentContext, desiredSize: Dimension?): RelativePoint?

  companion object {
    /** The point on [component], moved left and up as far as it takes to fit [desiredSize] inside it. */
    fun getRelativePoint(component: Component, point: BePopupPoint, desiredSize: Dimension?): RelativePoint {
      val x = desiredSize?.let { minOf(point.x, maxOf(0, component.width - it.width)) } ?: point.x
      val y = desiredSize?.let { minOf(point.y, maxOf(0, component.height - it.height)) } ?: point.y
      return RelativePoint(component, Point(x, y))
    }
  }
}
