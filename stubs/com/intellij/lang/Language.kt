// Stand-in for the IDE platform's languages and per-language extension beans.
package com.intellij.lang

import com.intellij.openapi.extensions.PluginDescriptors

class Language(val id: String)

open class LanguageExtensionPoint<T : Any> {
  lateinit var language: String
  lateinit var implementationClass: String

  @Suppress("UNCHECKED_CAST")
  val instance: T by lazy { PluginDescriptors.newInstance(implementationClass) as T }
}
