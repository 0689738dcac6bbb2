package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.MarkupModelExtension
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Extensions run before the adapter is created, so the markup already carries them when the
 * adapter first sees it.
 */
interface IFrontendProtocolMarkupExtension {
  companion object {
    val EP_NAME: ExtensionPointName<IFrontendProtocolMarkupExtension> = ExtensionPointName("com.intellij.rdclient.protocolMarkupExtension")
  }

  /**
   * Called when a document's backend markup arrives; the extensions are added to that markup.
   */
  fun createExtensions(lifetime: Lifetime, document: Document): List<MarkupModelExtension>
}
