/*
 * Resolves the DataContext used to run a frontend action: registered providers are queried in
 * extension-list order, and a provider's answer is merged with the component's own context rather
 * than replacing it.
 */
package com.jetbrains.rdclient.actions.patchHandlers

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import java.awt.Component
import org.jetbrains.annotations.ApiStatus

/**
 * Extension supplying an action `DataContext`; the first non-null one is combined with the component's own context.
 */
@ApiStatus.Internal
abstract class FrontendActionsDataContextProvider {
  companion object {
    val EP_NAME: ExtensionPointName<FrontendActionsDataContextProvider> = ExtensionPointName.create("com.intellij.rdclient.actionsDataContextProvider")

    fun getDataContext(session: ClientAppSession, actionId: String, component: Component, timestampSetModel: ActionTimestampSetModel?): DataContext {
      // Providers after the first one that returns non-null are not called, so registration order
      // decides which provider wins.
      val epContext = EP_NAME.extensionList.firstNotNullOfOrNull { it.getDataContext(session, actionId, component, timestampSetModel) }
      if (epContext == null) {
        return DataManager.getInstance().getDataContext(component)
      }
      return Utils.createAsyncDataContext(DataManager.getInstance().getDataContext(component), epContext)
    }
  }

  /**
   * Return null to defer to later providers; if all of them return null, the component's context
   * is used alone.
   */
  abstract fun getDataContext(session: ClientAppSession, actionId: String, component: Component, timestampSetModel: ActionTimestampSetModel?): DataContext?
}
