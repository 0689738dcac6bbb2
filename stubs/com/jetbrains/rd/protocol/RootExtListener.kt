// Stand-in for the protocol library's root model listeners: a session's root model goes to the listeners of its class.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime
import java.lang.reflect.ParameterizedType

interface RootExtListener<T : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: T)

  companion object {
    private val EP_NAME = ExtensionPointName<RootExtListener<Any>>("com.intellij.rd.rootExtListener")

    fun modelCreated(lifetime: Lifetime, session: ClientAppSession, model: Any) = EP_NAME.forEachExtensionSafe { listener ->
      val type = listener.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>().first { it.rawType == RootExtListener::class.java }
      if (type.actualTypeArguments[0] == model.javaClass) listener.extensionCreated(lifetime, session, model)
    }
  }
}
