/*
 * Checks how the frontend maps file editors and files to protocol ids and how it shows, places and
 * closes the usages popup. Each usages test goes through show, which runs
 * FrontendShowUsagesManager on the event dispatch thread. ShowUsagesManager records the popup it
 * is given and returns at most maxUsages usages. The tests then read that popup's parameters,
 * handler and close method. Replaced services and the replaced focus manager are restored through
 * disposable or a finally block.
 */
package com.jetbrains.rdclient

import com.intellij.find.actions.ShowUsagesManager
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.usages.Usage
import com.jetbrains.ide.model.popups.*
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.platform.undo.RdCmdModelSupport
import com.jetbrains.rdclient.editors.TEXT_CONTROL_ID
import com.jetbrains.rdclient.fileEditors.FrontendFileEditorHost
import com.jetbrains.rdclient.usages.popup.FrontendShowUsagesCustomizer
import com.jetbrains.rdclient.usages.popup.FrontendShowUsagesManager
import example.Host
import java.awt.DefaultKeyboardFocusManager
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.util.concurrent.Future
import javax.swing.JFrame
import javax.swing.JTextField
import javax.swing.SwingUtilities
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CompletableDeferred
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class UndoAndUsagesTest : HostTest() {
  /**
   * Implementing IProtocolVirtualFile is what lets this file map to RdFileId("file"), while the
   * plain VirtualFile("local.txt") in the first test maps to null.
   */
  private val file = object : VirtualFile("remote.txt"), IProtocolVirtualFile {
    override val fileId = RdFileId("file")
  }
  private val editor = Host.openEditor("usages", "first\nsecond\n", file = file)
  private val project = editor.project!!
  /**
   * Registering the frame for the project gives the popup a fallback anchor: its root pane at (0,
   * 0) when the context names a text control that is not open.
   */
  private val frame = JFrame().also { WindowManager.getInstance().frames[project] = IdeFrame(it) }
  /**
   * There are three distinct usages, one more than the 2 passed to each session, so the tests can
   * see the third one dropped.
   */
  private val usages = List(3) { object : Usage {} }

  @Test
  fun `editors and files map to and from their protocol ids`() {
    val fileEditors = FileEditorManager.getInstance(project).allEditors
    val fileEditor = fileEditors.single()
    fileEditor.putUserData(FrontendFileEditorHost.FILE_EDITOR_ID, RdFileEditorId("editor"))
    with(service<RdCmdModelSupport>()) {
      assertEquals(RdFileEditorId("editor"), fileEditor.toModel())
      assertSame(fileEditor, RdFileEditorId("editor").fromModel())
      assertEquals(RdFileId("file"), file.toModel())
      assertSame(file, RdFileId("file").fromModel())
      assertNull(VirtualFile("local.txt").toModel())
      // Clearing the editors also empties openFiles, and both ids then resolve to null, so
      // fromModel looks at what is open at the time of the call.
      fileEditors.clear()
      assertNull(RdFileEditorId("editor").fromModel())
      assertNull(RdFileId("file").fromModel())
    }
  }

  /**
   * Runs the manager's suspending show on the EDT and returns the popup that ShowUsagesManager
   * recorded. Reading it right after invokeAndWait relies on show reaching
   * showElementUsagesWithResult without suspending first.
   */
  private fun show(context: RdPopupWindowContextBase? = null, textControlId: RdTextControlId? = null, onClose: () -> Unit = {}): ShowUsagesManager.Popup {
    val session = RdShowUsagesSession("Usages of x", "Project Files", 2, usages, textControlId, context)
    SwingUtilities.invokeAndWait {
      // Resuming with getOrThrow rethrows a failure of show inside the EDT runnable, where
      // invokeAndWait reports it instead of dropping it.
      suspend { service<FrontendShowUsagesManager>().show(project, FindUsagesModel(), lifetime, session, onClose) }
        .startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
    }
    return ShowUsagesManager.getInstance(project).shown!!
  }

  @Test
  fun `the usages popup shows the backend's usages within the maximum, with the customizer's scopes or the named fallback`() {
    val sink = CompletableDeferred<Future<Collection<Usage>>>()
    service<FrontendShowUsagesManager>().setSink(sink)
    val fallback = show().handler
    service<FrontendShowUsagesManager>().setSink(null)
    // The session allows 2 of the 3 usages, so the future handed to the sink holds only the first
    // two.
    assertEquals(usages.take(2), sink.getCompleted().get())
    assertEquals("Usages of x", fallback.title)
    // With no customizer override, both scopes take their display name from the session's "Project
    // Files" and accept any file.
    assertEquals(listOf("Project Files", "Project Files"), listOf(fallback.selectedScope, fallback.maximalScope).map { it.getDisplayName() })
    assertTrue(fallback.selectedScope.contains(VirtualFile("any.txt")))
    val scope = object : GlobalSearchScope() {
      override fun contains(file: VirtualFile) = false
      override fun isSearchInModuleContent(aModule: Module) = true
      override fun isSearchInLibraries() = true
    }
    // The replacement lasts until disposable is disposed, so later tests get the default
    // customizer back.
    ApplicationManager.getApplication().replaceService(FrontendShowUsagesCustomizer::class.java, object : FrontendShowUsagesCustomizer() {
      override fun getDefaultScope(project: Project, session: RdShowUsagesSession) = scope
      override fun getMaximalScope(project: Project, session: RdShowUsagesSession) = scope
    }, disposable)
    val customized = show().handler
    assertSame(scope, customized.selectedScope)
    assertSame(scope, customized.maximalScope)
  }

  @Test
  fun `the popup is placed by its window context`() {
    editor.putUserData(TEXT_CONTROL_ID, RdTextControlId("editor"))
    val tree = ProjectView.getInstance(project).currentProjectViewPane.tree
    val content = editor.contentComponent
    // The solution view context anchors the popup at the tree's bottom-left corner.
    assertEquals(RelativePoint(tree, Point(0, tree.height)), show(RdFrontendComponentWindowContext("solutionViewTree")).parameters.popupPosition)
    assertEquals(RelativePoint(content, Point(3, 4)), show(RdEditorScreenPositionPopupWindowContext(RdTextControlId("editor"), 3, 4)).parameters.popupPosition)
    // Offset 7 in "first\nsecond\n" is one column into the second line, which starts at 6, so
    // offsetToXY gives (1 × 8, 1 × 16) = (8, 16).
    assertEquals(RelativePoint(content, Point(8, 16)), show(RdEditorOffsetPopupWindowContext(7), RdTextControlId("editor")).parameters.popupPosition)
    assertEquals(RelativePoint(content, Point(5, 6)), show(RdScreenPositionPopupWindowContext(5, 6), RdTextControlId("editor")).parameters.popupPosition)
    assertEquals(RelativePoint(frame.rootPane, Point(0, 0)), show(RdEditorScreenPositionPopupWindowContext(RdTextControlId("closed"), 3, 4)).parameters.popupPosition)
    val focused = JTextField()
    KeyboardFocusManager.setCurrentKeyboardFocusManager(object : DefaultKeyboardFocusManager() {
      override fun getFocusOwner() = focused
    })
    try {
      assertEquals(RelativePoint(focused, Point(0, 0)), show().parameters.popupPosition)
    }
    finally {
      // Passing null restores the default focus manager, so the fixed focus owner does not leak
      // into later tests.
      KeyboardFocusManager.setCurrentKeyboardFocusManager(null)
    }
  }

  @Test
  fun `onClose runs when the popup closes, but not for a preview, a scope change or a filter reset`() {
    val closedBy = mutableListOf<String>()
    // Each show replaces the recorded popup, so each close acts on the popup just shown and on its
    // own onClose.
    for (reason in listOf("Preview", "ChangeScope", "ResetFilters", "Cancel")) show { closedBy += reason }.close(reason)
    flushEventQueue()
    assertEquals(listOf("Cancel"), closedBy)
  }
}
