/*
 * Shows every BeDialog that appears in the UI automation model's active dialogs and removes it
 * from that collection once it reports a result other than NONE. Listener creates one instance per
 * model extension, and outside unit test mode that instance watches activeDialogs for the
 * extension's lifetime.
 */
package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime

class BeDialogHostProtocolComponent(
  lifetime: Lifetime,
  private val session: ClientAppSession,
  private val uiInteractionModel: UIAutomationInteractionModel
) {
  companion object {
    private val logger = logger<BeDialogHostProtocolComponent>()

    /**
     * Queues the display through invokeLater, so the caller returns immediately and the dialog
     * opens later on the event dispatch thread.
     */
    fun show(dialog: BeDialog, session: ClientAppSession, lifetime: Lifetime) {
      ApplicationManager.getApplication().invokeLater {
        showDialog(dialog, session, lifetime)
      }
    }
  }

  init {
    // In unit test mode nothing is subscribed, so no dialogs are shown or removed.
    if (!ApplicationManager.getApplication().isUnitTestMode) {
      uiInteractionModel.activeDialogs.view(lifetime) { interactionLifetime, uiElementIdToDialog ->
        logger.debug("uiInteractionModel.activeDialogs.view start")
        // Entries whose second value is not a BeDialog are ignored.
        val dialog = uiElementIdToDialog.second
        if (dialog is BeDialog) {
          show(dialog, session, interactionLifetime)
          dialog.result.advise(interactionLifetime) { result ->
            if (result == DialogResult.NONE) return@advise
            if (uiInteractionModel.activeDialogs.contains(dialog)) {
              uiInteractionModel.activeDialogs.remove(dialog)
            }
            logger.debug("uiInteractionModel.activeDialogs.view stop")
          }
        }
      }
    }
  }

  class Listener : RootExtListener<UIAutomationInteractionModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: UIAutomationInteractionModel) {
      // The instance is not stored anywhere; its work consists of the subscriptions its init block
      // makes on this lifetime.
      BeDialogHostProtocolComponent(lifetime, session, model)
    }
  }
}
