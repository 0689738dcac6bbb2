// Stand-in for the IDE platform's service containers: one instance per service, as plugin.xml registers it.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.PluginDescriptors
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase

/** [serviceTag] is the plugin.xml tag of this level's services; a class registered nowhere is its own service. */
open class ComponentManager(private val serviceTag: String?) : UserDataHolderBase() {
  private val services = HashMap<Class<*>, Any>()

  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(synchronized(services) {
    services.getOrPut(serviceClass) {
      val registered = PluginDescriptors.extensions.map { it.second }.firstOrNull {
        it.tagName == serviceTag && it.getAttribute("serviceInterface").ifEmpty { it.getAttribute("serviceImplementation") } == serviceClass.name
      }
      PluginDescriptors.newInstance(registered?.getAttribute("serviceImplementation") ?: serviceClass.name, this)
    }
  })

  /** Replaces a service until the disposable is disposed, as a test does. */
  fun <T : Any> replaceService(serviceClass: Class<T>, instance: T, parentDisposable: Disposable) {
    val previous = synchronized(services) { services.put(serviceClass, instance) }
    Disposer.register(parentDisposable) { synchronized(services) { if (previous == null) services.remove(serviceClass) else services[serviceClass] = previous } }
  }
}

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)
