// Stand-in for the protocol library's icon registry: icons that the backend sent, cached by id.
package com.jetbrains.rd.ui.icons

import com.intellij.openapi.components.service
import java.util.concurrent.ConcurrentHashMap
import javax.swing.Icon

class ProtocolIconRegistryService {
  val cache = ConcurrentHashMap<String, Icon>()

  fun dropCache() = cache.clear()

  companion object {
    fun getInstance() = service<ProtocolIconRegistryService>()
  }
}
