// Stand-in for the protocol library's bindable UI storage: the Swing components that the session built, by data id.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

class ConverterStorage {
  val components = mutableMapOf<Int, Component>()

  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  companion object {
    fun getInstance(session: ClientAppSession) = session.getService(ConverterStorage::class.java)
  }
}
