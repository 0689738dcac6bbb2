/*
 * Clears the protocol icon registry's cache whenever a client application session finishes
 * initializing, so later icon lookups start from an empty cache.
 */
package com.jetbrains.rdclient.ui

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ui.icons.ProtocolIconRegistryService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.connection.ClientSessionListener

class IconCacheResetListener : ClientSessionListener {
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    ProtocolIconRegistryService.getInstance().dropCache()
  }
}
