/*
 * Tests for the action data context, the completion preview flag, the daemon kinds and inlay
 * interaction, all run against the host from HostTest. Extensions registered here are tied to the
 * test's disposable, so they are gone after each test. The data context component answers only the
 * key "own", which lets a test tell component data apart from provider data.
 */
package com.jetbrains.rdclient

import com.intellij.codeInsight.hints.ConstrainedPresentation
import com.intellij.codeInsight.hints.HorizontalConstraints
import com.intellij.codeInsight.hints.presentation.InlayPresentation
import com.intellij.codeInsight.hints.presentation.SequencePresentation
import com.intellij.codeInsight.lookup.Lookup
import com.intellij.codeInsight.lookup.LookupMayHaveCustomPreviewProvider
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.ide.DataProvider
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.InlayProperties
import com.jetbrains.rdclient.actions.patchHandlers.FrontendActionsDataContextProvider
import com.jetbrains.rdclient.completion.REMOTE_MAY_PREVIEW_ENABLED
import com.jetbrains.rdclient.daemon.DaemonKind
import com.jetbrains.rdclient.daemon.highlighters.inlays.FrontendInlineHintRenderer
import com.jetbrains.rdclient.daemon.highlighters.inlays.InlayInfo
import example.Host
import java.awt.Component
import java.awt.Rectangle
import java.awt.event.MouseEvent
import javax.swing.JPanel
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ActionsAndInlaysTest : HostTest() {
  /**
   * Answers "component" for "own" and null for anything else, so any other value must come from a
   * provider.
   */
  private val component = object : JPanel(), DataProvider {
    override fun getData(dataId: String) = if (dataId == "own") "component" else null
  }

  /**
   * Uses a fresh session by default; "Action" is the action id that providers record.
   */
  private fun dataContext(session: ClientAppSession = ClientAppSession()) =
    FrontendActionsDataContextProvider.getDataContext(session, "Action", component, ActionTimestampSetModel())

  /**
   * Records every action id it is asked about and returns its fixed answer; a null answer lets the
   * next provider be asked.
   */
  private fun provider(answer: DataContext?, asked: MutableList<String>) = object : FrontendActionsDataContextProvider() {
    override fun getDataContext(session: ClientAppSession, actionId: String, component: Component, timestampSetModel: ActionTimestampSetModel?): DataContext? {
      asked += actionId
      return answer
    }
  }

  @Test
  fun `the first provider that answers gives the action context, combined with the component's`() {
    // With no provider registered, the component's own data is found and the provider key is not.
    assertEquals("component", dataContext().getData("own"))
    assertNull(dataContext().getData("provided"))
    val asked = mutableListOf<String>()
    // Three providers, in order: one answering null, one giving "first" for "provided", and one
    // giving "second" for every key.
    for (answer in listOf(null, DataContext { if (it == "provided") "first" else null }, DataContext { "second" })) {
      FrontendActionsDataContextProvider.EP_NAME.registerExtension(provider(answer, asked), disposable)
    }
    val context = dataContext()
    // The second provider's answer wins, yet the component's own data is still reachable through
    // the same context.
    assertEquals("first", context.getData("provided"))
    assertEquals("component", context.getData("own"))
    // Only two askings, so the third provider is never reached once the second has answered.
    assertEquals(listOf("Action", "Action"), asked)
  }

  @Test
  fun `only a lookup impl with the remote flag may have a custom preview`() {
    // single() also checks that exactly one such provider is registered.
    val provider = ExtensionPointName<LookupMayHaveCustomPreviewProvider>("com.intellij.lookup.customPreviewProvider").extensionList.single()
    val lookup = LookupImpl()
    // A lookup without the remote flag is refused; setting the flag to true turns the answer
    // around.
    assertFalse(provider.mayHaveCustomPreview(lookup))
    lookup.putUserData(REMOTE_MAY_PREVIEW_ENABLED, true)
    assertTrue(provider.mayHaveCustomPreview(lookup))
    // A lookup that is not a LookupImpl is refused.
    assertFalse(provider.mayHaveCustomPreview(object : Lookup {}))
  }

  @Test
  fun `daemon kinds involve their sides`() {
    // Lists follow DaemonKind.entries order: the first kind involves only the frontend, the second
    // only the backend, and the third both.
    assertEquals(listOf(false, true, true), DaemonKind.entries.map { it.isBackendInvolved() })
    assertEquals(listOf(true, false, true), DaemonKind.entries.map { it.isFrontendInvolved() })
  }

  @Test
  fun `the inline hint renderer presents its presentations in order and has a context menu with an interaction controller`() {
    // Three distinct presentations, each wrapped; the renderers are expected to present the
    // wrapped roots.
    val parts = List(3) { object : InlayPresentation {} }.map { ConstrainedPresentation<InlayPresentation, HorizontalConstraints>(it) }
    // Built with the properties flag true; at the context menu check this renderer gives the menu,
    // while the one built with false gives none.
    val single = FrontendInlineHintRenderer(1, InlayInfo(InlayProperties(true)), parts.take(1))
    // With one part, the presentation is that root itself rather than a sequence.
    assertSame(parts[0].root, single.presentation)
    val several = FrontendInlineHintRenderer(2, InlayInfo(InlayProperties(false)), parts)
    assertEquals(parts.map { it.root }, (several.presentation as SequencePresentation).presentations)
    // Checked in Inlay.Placement.entries order: the first two placements are accepted, the third
    // is not.
    assertEquals(listOf(true, true, false), Inlay.Placement.entries.map { single.isAcceptablePlacement(it) })
    val inlay = Inlay(single, Rectangle())
    assertSame(ActionManager.getInstance().getAction("FrontendInlayContextMenu"), single.getContextMenuGroup(inlay) as ActionGroup)
    assertNull(several.getContextMenuGroup(inlay))
  }

  @Test
  fun `the click consumer takes clicks on ignored inlays alone`() {
    // Two inlays on one line: a frontend hint covering x 10 to 29 and a foreign renderer covering
    // x 50 to 69.
    val editor = Host.openEditor("inlays", "text")
    editor.inlayModel.inlays += Inlay(FrontendInlineHintRenderer(1, InlayInfo(InlayProperties(false)), emptyList()), Rectangle(10, 0, 20, 16))
    editor.inlayModel.inlays += Inlay(object : EditorCustomElementRenderer {}, Rectangle(50, 0, 20, 16))
    val action = ActionManager.getInstance().getAction("InlayClickConsumerAction")!!
    val context = DataContext { if (it == "editor") editor else null }
    // Builds an event whose mouse event is at x, with y 5, or has no mouse event when x is null.
    // It then runs the action's update and reads whether it became enabled.
    fun enabledAt(x: Int?) = AnActionEvent(context, x?.let { MouseEvent(editor.contentComponent, 0, 0, 0, it, 5, 1, false) })
      .also(action::update).presentation.isEnabled
    // x 15 falls on the frontend hint and enables the action. x 60 falls on the foreign inlay, x
    // 40 on no inlay, and null has no mouse event, so all three leave it disabled.
    assertEquals(listOf(true, false, false, false), listOf(15, 60, 40, null).map(::enabledAt))
    val promoter = ExtensionPointName<ActionPromoter>("com.intellij.actionPromoter").extensionList.single()
    val other = DefaultActionGroup()
    // With the click consumer among the candidates the promoter keeps only it; without it the
    // promoter gives null.
    assertEquals(listOf(action), promoter.promote(mutableListOf(other, action), context))
    assertNull(promoter.promote(mutableListOf(other), context))
  }
}
