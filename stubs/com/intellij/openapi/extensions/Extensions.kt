// Stand-in for the IDE platform's plug-in loading and extension points: reads every META-INF/plugin.xml on the class path.
package com.intellij.openapi.extensions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object PluginDescriptors {
  /**
   * Files pulled in through xi:include or a depends config-file are not read in this stub, unlike
   * the platform.
   */
  private val roots: List<Element> = javaClass.classLoader.getResources("META-INF/plugin.xml").toList().map { url ->
    url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it).documentElement }
  }

  fun elements(parent: String): List<Element> = roots.flatMap { root -> root.childElements(parent).flatMap { it.childElements() } }

  val extensions: List<Pair<String, Element>> = roots.flatMap { it.childElements("extensions") }.flatMap { group ->
    group.childElements().map { "${group.getAttribute("defaultExtensionNs")}.${it.tagName}" to it }
  }

  fun newInstance(className: String, owner: Any? = null): Any {
    val constructor = Class.forName(className, true, javaClass.classLoader).declaredConstructors
      .filter { !it.isSynthetic && it.parameterCount <= (if (owner == null) 0 else 1) }.maxBy { it.parameterCount }
    constructor.isAccessible = true
    return if (constructor.parameterCount == 1) constructor.newInstance(owner) else constructor.newInstance()
  }

  private fun Element.childElements(tag: String? = null): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { tag == null || it.tagName == tag }
}

class ExtensionPointName<T : Any>(val name: String) {
  companion object {
    private val loaded = ConcurrentHashMap<String, List<Any>>()
    private val added = ConcurrentHashMap<String, MutableList<Any>>()

    fun <T : Any> create(name: String) = ExtensionPointName<T>(name)

    private fun load(name: String): List<Any> {
      val beanClass = PluginDescriptors.elements("extensionPoints").firstOrNull { it.getAttribute("qualifiedName") == name }?.getAttribute("beanClass")
      return PluginDescriptors.extensions.filter { it.first == name }.map { (_, element) ->
        if (beanClass.isNullOrEmpty()) PluginDescriptors.newInstance(element.getAttribute("implementation"))
        else PluginDescriptors.newInstance(beanClass).also { bean ->
          for (i in 0 until element.attributes.length) {
            val attribute = element.attributes.item(i)
            // Fills a bean by matching each XML attribute to a field of the same name, as a
            // string, ignoring the @Attribute annotations the platform uses to map names and
            // convert values.
            generateSequence<Class<*>>(bean.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
              .firstOrNull { it.name == attribute.nodeName }?.apply { isAccessible = true; set(bean, attribute.nodeValue) }
          }
        }
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T>
    get() = (loaded.computeIfAbsent(name, ::load) + added[name].orEmpty()) as List<T>

  val extensions: List<T> get() = extensionList

  fun forEachExtensionSafe(consumer: (T) -> Unit) {
    for (extension in extensionList) {
      try {
        consumer(extension)
      }
      catch (e: Exception) {
        Logger.getInstance(ExtensionPointName::class.java).error(e)
      }
    }
  }

  /** Adds an extension until the disposable is disposed, as a test does. */
  fun registerExtension(extension: T, parentDisposable: Disposable) {
    val list = added.computeIfAbsent(name) { CopyOnWriteArrayList() }
    list += extension
    Disposer.register(parentDisposable) { list.remove(extension) }
  }
}
