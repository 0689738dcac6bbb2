/*
 * Declares an extension point through which plugins handle a notification hyperlink, given the
 * project, the link's action string and the event, and return a Boolean.
 */
package com.jetbrains.rdclient.ui

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import javax.swing.event.HyperlinkEvent

interface NotificationLinkHandler {
  fun handleNotificationLink(project: Project, action: String, event: HyperlinkEvent): Boolean

  companion object {
    val EP_NAME = ExtensionPointName.create<NotificationLinkHandler>("com.intellij.rdclient.notificationLinkHandler")
  }
}
