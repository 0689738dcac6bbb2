/*
 * Extension point told when a client app session starts, along with a lifetime for work tied to
 * it. Host.startSession calls it after making the session current and before announcing any model.
 */
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  companion object {
    val EP_NAME: ExtensionPointName<ClientSessionListener> = ExtensionPointName("com.intellij.rdclient.clientSessionListener")
  }

  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession)
}
