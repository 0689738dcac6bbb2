/*
 * After the frontend's first batch of action registrations completes, prepares custom action
 * icons, then fires a UI settings change.
 */
package com.jetbrains.rdclient.ui

import com.intellij.ide.ActivityTracker
import com.intellij.ide.ui.UISettings
import com.intellij.ide.ui.customization.CustomActionsSchema
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener

internal class UISettingsChangeOnActionsTrigger : FrontendActionRegistrationListener {
  override fun initialRegistrationDone(models: List<ActionRegistrationModel>) {
    CustomActionsSchema.getInstance().initActionIcons()
    UISettings.getInstance().fireUISettingsChanged()

    // Bumping the activity tracker prompts action presentations to update.
    ActivityTracker.getInstance().inc()
  }
}
