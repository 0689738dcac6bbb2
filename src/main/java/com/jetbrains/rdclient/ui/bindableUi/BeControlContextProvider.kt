/*
 * Turns a popup position owned by a UI automation element into a point relative to the matching
 * frontend component. Each failing step returns null: an owner that is not a UIElementId, a
 * non-numeric id, or no component for that id in the current session's converter storage.
 */
package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.client.currentSession
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import java.awt.Dimension

class BeControlContextProvider: BeContextProvider {
  override fun tryGetPoint(project: Project?, context: BePopupPositionComponentContext, desiredSize: Dimension?): RelativePoint? {
    val point = context.point
    val id = point.ownerID
    if (id !is UIElementId) return null
    // An id string such as "42" becomes 42, while a string such as "abc" ends the lookup with
    // null.
    val componentId = id.id.toIntOrNull() ?: return null
    val converterStorage = ConverterStorage.getInstance(application.currentSession)
    val component = converterStorage.tryGetComponentByDataId(componentId) ?: return null
    return BeContextProvider.getRelativePoint(component, point, desiredSize)
  }
}
