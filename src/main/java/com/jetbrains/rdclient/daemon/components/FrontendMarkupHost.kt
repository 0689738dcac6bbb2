/*
 * Per-project service that keeps, for each document, the contributor built when the document's
 * backend markup arrives. markupCreated first lets every protocol markup extension add its models
 * to the backend markup. It then picks an adapter factory by the language of the document's PSI
 * file and builds the adapter with a compound handler over all registered model handlers. Finally
 * it stores the adapter under the document until the given lifetime ends. getMarkupContributor
 * reads this map for the local highlight filter and for Host.openMarkup.
 */
package com.jetbrains.rdclient.daemon.components

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.CompoundHighlighterModelsHandler
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterFactory
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterFactoryEP
import com.jetbrains.rdclient.daemon.FrontendMarkupContributor
import com.jetbrains.rdclient.daemon.IFrontendProtocolMarkupExtension
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import java.util.concurrent.ConcurrentHashMap

class FrontendMarkupHost(private val project: Project) {
  companion object {
    /**
     * Each entry names a language id and a factory; the first entry whose language matches the
     * document's is used.
     */
    private val ADAPTER_FACTORY_EP = ExtensionPointName<FrontendMarkupAdapterFactoryEP>("com.intellij.rdclient.markupAdapterFactory")

    fun getMarkupContributor(project: Project, document: Document): FrontendMarkupContributor? =
      project.service<FrontendMarkupHost>().contributors[document]
  }

  /**
   * Keyed by document; a later markupCreated for the same document replaces the stored
   * contributor.
   */
  private val contributors = ConcurrentHashMap<Document, FrontendMarkupContributor>()

  /**
   * Called by the protocol side when the backend markup of [document] arrives.
   */
  fun markupCreated(lifetime: Lifetime, document: Document, rdMarkup: RdMarkupModel, ideaMarkup: MarkupModelEx) {
    // Extensions run before the adapter exists, so the backend markup already carries their models
    // when the adapter is built.
    IFrontendProtocolMarkupExtension.EP_NAME.forEachExtensionSafe { rdMarkup.extensions += it.createExtensions(lifetime, document) }
    // Null when the document has no PSI file, so no factory registered for a language can match.
    val language = PsiDocumentManager.getInstance(project).getPsiFile(document)?.language?.id
    // For example, a file in language "Custom" with a factory registered for "Custom" gets that
    // factory, while a plain text file falls back to the default factory.
    val factory = ADAPTER_FACTORY_EP.extensionList.firstOrNull { it.language == language }?.instance ?: FrontendMarkupAdapterFactory()
    val adapter = factory.create(rdMarkup, ideaMarkup, CompoundHighlighterModelsHandler(IProtocolHighlighterModelHandler.EP_NAME.extensionList))
    contributors[document] = FrontendMarkupContributor(adapter)
    // Once the lifetime ends the entry is gone, and the local highlight filter then keeps every
    // info for this document.
    lifetime.onTermination { contributors.remove(document) }
  }
}
