/*
 * Frontend inlay renderer identified by a number and carrying the backend's inlay info. Its
 * context menu group is looked up by a fixed action id, given only when the inlay has an
 * interaction controller, and null when that action is not an action group.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager

internal interface FrontendInlayRenderer : FrontendMouseAwareInlayRenderer {
  companion object {
    const val CONTEXT_MENU_GROUP_ID = "FrontendInlayContextMenu"
  }

  val id: Long
  val info: InlayInfo

  /**
   * Only inlays with an interaction controller get the inlay context menu.
   */
  fun getContextMenuGroup(hasInteractionController: Boolean): ActionGroup? =
    if (hasInteractionController) ActionManager.getInstance().getAction(CONTEXT_MENU_GROUP_ID) as? ActionGroup else null
}
