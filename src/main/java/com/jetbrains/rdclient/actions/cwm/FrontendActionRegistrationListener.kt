/*
 * Extension point told that the first round of action registration is done. Host.startSession
 * calls each listener last, with an empty list, after the session and models are set up.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionRegistrationModel

interface FrontendActionRegistrationListener {
  companion object {
    val EP_NAME: ExtensionPointName<FrontendActionRegistrationListener> = ExtensionPointName("com.intellij.rdclient.actionRegistrationListener")
  }

  fun initialRegistrationDone(models: List<ActionRegistrationModel>)
}
