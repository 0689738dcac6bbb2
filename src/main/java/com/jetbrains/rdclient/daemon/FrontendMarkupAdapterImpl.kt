/*
 * Mirrors highlighters from a protocol markup model into one document's IntelliJ MarkupModelEx.
 * Adding and updating share changeAttributeAction, which copies the highlighter flags, initializes
 * the handler picked by compoundHandler, stores it with the backend properties and runs the
 * frontend extension handlers, all inside one attribute batch. Removal deinitializes that handler
 * before the highlighter leaves the markup. Listeners hear about single updates and bulk adds and
 * removes, and lookups return only highlighters flagged as from the backend. Each operation logs
 * its exceptions instead of throwing, so a failed add yields null.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.editor.markup.ExtendedBackendProperties
import com.jetbrains.rd.ide.editor.markup.getHandler
import com.jetbrains.rd.ide.editor.markup.setExtendedBackendProperties
import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.MarkupModelExtension
import com.jetbrains.rd.ide.model.RdDaemonModel
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.util.backendAttributeId
import com.jetbrains.rdclient.daemon.util.isFromBackend
import com.jetbrains.rdclient.daemon.util.prettyPrint
import com.jetbrains.rdclient.daemon.util.toIdeaTargetArea

class FrontendMarkupAdapterImpl(rdMarkupModel: RdMarkupModel,
                                internal val ideaMarkup: MarkupModelEx,
                                private val compoundHandler: CompoundHighlighterModelsHandler) : FrontendMarkupAdapter {
  companion object {
    private val logger = Logger.getInstance(FrontendMarkupAdapterImpl::class.java)
  }

  /**
   * Filled by addListener; the same listener objects are also registered as markup model listeners
   * on the IntelliJ side.
   */
  private val listeners = mutableListOf<FrontendMarkupAdapterListener>()

  /**
   * Searched by getExtension, which matches each extension's key string against the requested
   * Key's toString.
   */
  private val extensions = rdMarkupModel.extensions

  override val document: Document = ideaMarkup.document

  override val daemonModel: RdDaemonModel = rdMarkupModel.daemon

  override fun updateHighlighter(highlighter: RangeHighlighterEx, newElement: HighlighterElement) {
    logger.runAndLogException {
      // A highlighter that is no longer valid is skipped entirely, so neither extensions nor
      // listeners see it.
      if (!highlighter.isValid) {
        logger.trace { "Skipping update of invalid highlighter ${highlighter.prettyPrint()}" }
        return@runAndLogException
      }
      val newModel = newElement.highlighter
      logger.trace { "Updating highlighter ${highlighter.prettyPrint()}" }
      ideaMarkup.changeAttributesInBatch(highlighter, changeAttributeAction(newElement))
      // Extension handlers also run inside changeAttributeAction, so on update each one is called
      // twice, the second time after the batch change has finished.
      FrontendHighlighterExtensionHandler.EP_NAME.forEachExtensionSafe {
        it.processExtension(highlighter, newModel, newElement.extensions)
      }
      for (listener in listeners) listener.afterUpdated(highlighter)
    }
  }

  override fun addHighlighter(element: HighlighterElement): RangeHighlighterEx? =
    logger.runAndLogException {
      val model = element.highlighter
      val start = model.start
      val end = model.end
      val layer = model.layer
      val targetArea = model.toIdeaTargetArea()

      logger.trace {
        "Registering new highlighter '${model.properties.attributeId}', model: ${model.prettyPrint()}"
      }

      // No attributes key is given and the highlighter is not persistent; its appearance is set by
      // the handler within the same call through the change action.
      ideaMarkup.addRangeHighlighterAndChangeAttributes(null, start, end, layer, targetArea, false, changeAttributeAction(element))
    }

  override fun getHighlighters(offset: Int): List<RangeHighlighterEx> {
    val result = mutableListOf<RangeHighlighterEx>()

    // Querying the range offset..offset returns every highlighter touching that single position;
    // returning true keeps the scan going.
    ideaMarkup.processRangeHighlightersOverlappingWith(offset, offset) {
      // filter only backend highlighters
      if (it.isFromBackend) result.add(it)
      // continue
      true
    }

    return result
  }

  /**
   * The returned lambda runs with the highlighter as receiver, so the bare property assignments
   * below write to that highlighter.
   */
  private fun changeAttributeAction(newElement: HighlighterElement): RangeHighlighterEx.() -> Unit = {
    logger.runAndLogException {
      val newModel = newElement.highlighter
      isGreedyToLeft = newModel.isGreedyToLeft
      isGreedyToRight = newModel.isGreedyToRight
      isThinErrorStripeMark = newModel.isThinErrorStripeMark
      isVisibleIfFolded = newModel.properties.isVisibleIfFolded
      // The handler stored with the backend properties, together with the model id and properties,
      // is the same one initialized here.
      val handler: IProtocolHighlighterModelHandler = getHandler(newModel)

      handler.initialize(newModel, this)

      setExtendedBackendProperties(
        ExtendedBackendProperties(newModel.properties, newModel.id, handler)
      )

      FrontendHighlighterExtensionHandler.EP_NAME.forEachExtensionSafe {
        it.processExtension(this, newModel, newElement.extensions)
      }
    }
  }

  internal fun getHandler(newModel: HighlighterModel) =
    compoundHandler.getHandler(newModel)

  override fun removeHighlighter(highlighter: RangeHighlighterEx) {
    logger.runAndLogException {
      // Highlighters made by this adapter carry a backend attribute id; the check only fires when
      // JVM assertions are enabled.
      assert(highlighter.backendAttributeId != null) { "Removing highlighter hasn't been registered by markup adapter" }

      logger.trace { "Removed highlighter from markup: ${highlighter.prettyPrint()}" }

      (getHandler(highlighter) as? IProtocolHighlighterModelHandler)?.deinitialize(highlighter)

      // A highlighter whose handler is not a protocol handler is removed without the deinitialize
      // step above.
      ideaMarkup.removeHighlighter(highlighter)
    }
  }

  override fun bulkRemoveHighlighters(highlighters: List<RangeHighlighterEx>) {
    // Listeners hear of the whole list before any highlighter is removed; each call is guarded so
    // one failing listener does not stop the rest.
    for (listener in listeners) logger.runAndLogException { listener.beforeBulkRemove(highlighters) }
    highlighters.forEach(::removeHighlighter)
  }

  override fun bulkAddHighlighters(elements: List<HighlighterElement>): List<RangeHighlighterEx?> {
    // A highlighter whose creation threw leaves null in its place, so the result lines up with the
    // input by index.
    val added = elements.map { addHighlighter(it) }
    // Listeners get only the highlighters that were actually created, while the returned list
    // keeps the nulls.
    val highlighters = added.filterNotNull()
    for (listener in listeners) logger.runAndLogException { listener.afterBulkAdd(highlighters) }
    return added
  }

  override fun addListener(lifetime: Lifetime, listener: FrontendMarkupAdapterListener) {
    listeners.addUnique(lifetime, listener)
    // The nested disposable ends with the lifetime, which unregisters the markup listener at the
    // same moment.
    val disposable = lifetime.createNestedDisposable(FrontendMarkupAdapterListener::class.simpleName!!)
    ideaMarkup.addMarkupModelListener(disposable, listener)
  }

  override fun <T : MarkupModelExtension> getExtension(key: Key<T>): T? {
    return extensions.firstOrNull { it.key == key.toString() } as? T
  }

  override fun getAllHighlighters(): Array<RangeHighlighterEx> {
    // Highlighters from other sources, or of a type other than RangeHighlighterEx, are left out.
    return ideaMarkup.allHighlighters.mapNotNull { if (it.isFromBackend) it as? RangeHighlighterEx else null }.toTypedArray()
  }
}
