/*
 * Tests of the markup bridge: handler selection, suppressors, the local highlight filter, and the
 * adapter's single and bulk operations with their listener events. They also cover
 * language-specific adapter factories and the models added to backend markup. Every test shares
 * one editor over a 22-character two-line text and opens markup under the test lifetime. The
 * listen helper turns each listener call into a short string with the highlighter's start offset,
 * so tests can assert the exact order of events.
 */
package com.jetbrains.rdclient

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter
import com.intellij.lang.Language
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.daemon.*
import com.jetbrains.rdclient.daemon.highlighters.inlays.HintInlayHighlighterMarkupExtension
import com.jetbrains.rdclient.daemon.highlighters.inlays.hintInlayHighlighterTooltipProvider
import com.jetbrains.rdclient.daemon.util.backendAttributeId
import example.Host
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class MarkupTest : HostTest() {
  /**
   * Offsets 0 to 10 are the first line with its newline and 11 to 21 the second, so an end of 500
   * lies past the text.
   */
  private val editor = Host.openEditor("markup", "0123456789\nabcdefghij\n")

  @Test
  fun `exactly one registered handler takes each model`() {
    // Built from the registered handlers, which at this point include a single
    // HighlighterModelHandler.
    val compound = CompoundHighlighterModelsHandler(IProtocolHighlighterModelHandler.EP_NAME.extensionList)
    val plain = element(1, 0, 3).highlighter
    assertTrue(compound.getHandler(plain) is HighlighterModelHandler)
    // An anonymous subclass fails the exact class check, so no handler takes it and getHandler
    // throws.
    assertThrows<IllegalArgumentException> { compound.getHandler(object : HighlighterModel(2, 0, 3, 0, HighlighterProperties("X")) {}) }
    IProtocolHighlighterModelHandler.EP_NAME.registerExtension(HighlighterModelHandler(), disposable)
    // A second plain handler makes two handlers accept the same model, and that also throws.
    assertThrows<IllegalArgumentException> { CompoundHighlighterModelsHandler(IProtocolHighlighterModelHandler.EP_NAME.extensionList).accept(plain) }
  }

  @Test
  fun `the suppressor factory makes a new suppressor for each lifetime`() {
    val factory = service<FrontendMarkupSuppressorFactory>()
    val other = LifetimeDefinition()
    val first = factory.makeSuppressor(lifetime)
    val second = factory.makeSuppressor(other)
    assertNotSame(first, second)
    // Each suppressor keeps the very lifetime it was made for.
    assertSame(other, second.lifetime)
  }

  @Test
  fun `a local highlight is dropped only where backend markup covers its range`() {
    val filter = ExtensionPointName<HighlightInfoFilter>("com.intellij.daemon.highlightInfoFilter").extensionList.single()
    val file = PsiDocumentManager.getInstance(editor.project!!).getPsiFile(editor.document)!!
    // A missing file and a file without backend markup both keep the info.
    assertTrue(filter.accept(HighlightInfo(0, 3), null))
    assertTrue(filter.accept(HighlightInfo(0, 3), file))
    Host.openMarkup(lifetime, editor).addHighlighter(element(1, 0, 3))
    // Backend [0, 3) matches the info exactly, so it is dropped; [0, 2) shares only the start and
    // is kept.
    assertFalse(filter.accept(HighlightInfo(0, 3), file))
    assertTrue(filter.accept(HighlightInfo(0, 2), file))
  }

  @Test
  fun `the adapter adds, updates and removes backend highlighters`() {
    val adapter = Host.openMarkup(lifetime, editor)
    val events = listen(adapter, lifetime)
    // Backend id 1 on [2, 5) with KEYWORD; HighlighterModelHandler.initialize names the attribute
    // key after it.
    val highlighter = adapter.addHighlighter(element(1, 2, 5, "KEYWORD"))!!
    assertEquals("KEYWORD", highlighter.textAttributesKey?.externalName)
    // Same range with a new attribute id; the backend attribute id follows the update.
    adapter.updateHighlighter(highlighter, element(1, 2, 5, "STRING"))
    assertEquals("STRING", highlighter.backendAttributeId)
    adapter.removeHighlighter(highlighter)
    assertFalse(highlighter.isValid)
    // Single operations fire only the single hooks, each for start 2.
    assertEquals(listOf("added 2", "updated 2", "removed 2"), events)
  }

  @Test
  fun `a failing element leaves null in a bulk add and a removed highlighter is not updated`() {
    val adapter = Host.openMarkup(lifetime, editor)
    val events = listen(adapter, lifetime)
    // The middle element ends at 500, past the 22-character text, so it gives null while the other
    // two are still added.
    val added = adapter.bulkAddHighlighters(listOf(element(1, 0, 3), element(2, 5, 500), element(3, 4, 6)))
    assertEquals(listOf(0, null, 4), added.map { it?.startOffset })
    adapter.bulkRemoveHighlighters(added.filterNotNull())
    // Updating a highlighter after it was removed leaves its attribute id at the original "TEXT".
    adapter.updateHighlighter(added[0]!!, element(1, 0, 3, "STRING"))
    assertEquals("TEXT", added[0]!!.backendAttributeId)
    // Bulk add fires afterAdded for each success and then one afterBulkAdd counting 2. Bulk remove
    // fires beforeBulkRemove first, then beforeRemoved for each highlighter.
    assertEquals(listOf("added 0", "added 4", "bulk added 2", "bulk removing 2", "removed 0", "removed 4"), events)
  }

  @Test
  fun `only backend highlighters are returned`() {
    val adapter = Host.openMarkup(lifetime, editor)
    // A plain editor highlighter over [0, 9) also covers offset 4, yet it must not be returned.
    editor.document.markupModel.addRangeHighlighterAndChangeAttributes(null, 0, 9, 0, HighlighterTargetArea.EXACT_RANGE, false, null)
    val backend = adapter.addHighlighter(element(1, 3, 6))
    assertEquals(listOf(backend), adapter.getHighlighters(4))
    assertEquals(listOf(backend), adapter.getAllHighlighters().toList())
  }

  @Test
  fun `a listener is gone when its lifetime ends, and extension handlers see each highlighter`() {
    val adapter = Host.openMarkup(lifetime, editor)
    val seen = mutableListOf<List<HighlighterExtension>>()
    FrontendHighlighterExtensionHandler.EP_NAME.registerExtension(object : FrontendHighlighterExtensionHandler {
      override fun processExtension(highlighter: RangeHighlighterEx, highlighterModel: HighlighterModel, extensions: List<HighlighterExtension>) {
        seen += extensions
      }
    }, disposable)
    // A nested lifetime, so ending it stops only the listener while the adapter stays open.
    val listenerLifetime = lifetime.createNested()
    val events = listen(adapter, listenerLifetime)
    val extension = HighlighterExtension()
    adapter.addHighlighter(element(1, 0, 3, extensions = listOf(extension)))
    listenerLifetime.terminate()
    adapter.addHighlighter(element(2, 4, 6))
    // The add after the listener's lifetime ended is not recorded.
    assertEquals(listOf("added 0"), events)
    // The extension handler sees each element's extension list, empty for the second element.
    assertEquals(listOf(listOf(extension), emptyList()), seen)
  }

  @Test
  fun `a language's own adapter factory makes the adapters of its files`() {
    // A second editor whose PSI file has language "Custom".
    val custom = Host.openEditor("custom", "text", Language("Custom"))
    // The counter lives in a companion object and outlives tests, so it is reset first.
    FactoryForCustom.created = 0
    // Registered on the same extension point FrontendMarkupHost reads, bound to language "Custom".
    ExtensionPointName<FrontendMarkupAdapterFactoryEP>("com.intellij.rdclient.markupAdapterFactory").registerExtension(FrontendMarkupAdapterFactoryEP().apply {
      language = "Custom"
      implementationClass = FactoryForCustom::class.java.name
    }, disposable)
    Host.openMarkup(lifetime, editor)
    // The plain text editor still gets the default factory, so the count stays 0.
    assertEquals(0, FactoryForCustom.created)
    Host.openMarkup(lifetime, custom)
    assertEquals(1, FactoryForCustom.created)
  }

  @Test
  fun `backend markup gets the hint inlay interaction and tooltip models`() {
    // Before any markup is opened the editor has no interaction model.
    assertNull(HintInlayHighlighterMarkupExtension.getInteractionModel(editor))
    val rdMarkup = RdMarkupModel()
    Host.openMarkup(lifetime, editor, rdMarkup)
    val interaction = HintInlayHighlighterMarkupExtension.getInteractionModel(editor)
    // The markup extensions add exactly two models: the editor's interaction model first, then the
    // tooltip provider.
    assertEquals(listOf(interaction, rdMarkup.hintInlayHighlighterTooltipProvider), rdMarkup.extensions)
  }

  private fun listen(adapter: FrontendMarkupAdapter, lifetime: Lifetime): List<String> {
    val events = mutableListOf<String>()
    adapter.addListener(lifetime, object : FrontendMarkupAdapterListener {
      override fun afterAdded(highlighter: RangeHighlighterEx) { events += "added ${highlighter.startOffset}" }
      override fun afterUpdated(highlighter: RangeHighlighterEx) { events += "updated ${highlighter.startOffset}" }
      override fun beforeRemoved(highlighter: RangeHighlighterEx) { events += "removed ${highlighter.startOffset}" }
      override fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) { events += "bulk added ${highlighters.size}" }
      override fun beforeBulkRemove(highlighters: List<RangeHighlighterEx>) { events += "bulk removing ${highlighters.size}" }
    })
    return events
  }
}

/**
 * Counts the adapters it creates and otherwise behaves like the default factory.
 */
class FactoryForCustom : FrontendMarkupAdapterFactory() {
  companion object {
    var created = 0
  }

  override fun create(rdMarkup: RdMarkupModel, ideaMarkup: MarkupModelEx, compoundHandler: CompoundHighlighterModelsHandler): FrontendMarkupAdapter {
    created++
    return super.create(rdMarkup, ideaMarkup, compoundHandler)
  }
}
