/*
 * Language extension point bean that registers a FrontendMarkupAdapterFactory for a language.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.lang.LanguageExtensionPoint

class FrontendMarkupAdapterFactoryEP : LanguageExtensionPoint<FrontendMarkupAdapterFactory>()
