/*
 * Shows the usages popup for one RdShowUsagesSession. show resolves the session editor and a
 * screen point from the session's window context, then takes the default and maximal scopes from
 * the FrontendShowUsagesCustomizer service, using a name-only AnyScope where it returns null. It
 * builds the handler and usage view, and hands both to ShowUsagesManager. Disposing the usage view
 * later triggers onClose, and a test-only sink can capture the future of found usages.
 */
package com.jetbrains.rdclient.usages.popup

import com.intellij.find.actions.ShowUsagesManager
import com.intellij.find.actions.ShowUsagesParameters
import com.intellij.ide.DataManager
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.WindowManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.usages.Usage
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.popups.RdEditorOffsetPopupWindowContext
import com.jetbrains.ide.model.popups.RdFrontendComponentWindowContext
import com.jetbrains.ide.model.popups.RdPopupWindowContextBase
import com.jetbrains.ide.model.popups.RdScreenPositionPopupWindowContext
import com.jetbrains.rd.ide.model.FindUsagesModel
import com.jetbrains.rd.ide.model.RdEditorScreenPositionPopupWindowContext
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.editors.toEditor
import java.awt.Point
import java.util.concurrent.Future
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.concurrency.await
import org.jetbrains.annotations.TestOnly

class FrontendShowUsagesManager {

  suspend fun show(project: Project, model: FindUsagesModel, lifetime: Lifetime, session: RdShowUsagesSession, onClose: () -> Unit) {
    // Callers must be on the event dispatch thread; the assertion fails otherwise.
    ThreadingAssertions.assertEventDispatchThread()

    val editor = session.textControlId?.toEditor()
    val point = getPopupLocation(project = project, editor = editor, context = session.popupWindowContext)

    val maxUsages = session.maxUsages
    val parameters = ShowUsagesParameters
      .initial(project, editor, point)
      .withUsages(maxUsages)

    // The base customizer returns null for both scopes, so by default both become an AnyScope
    // labelled with session.scopeName.
    val defaultScope = FrontendShowUsagesCustomizer.getInstance().getDefaultScope(project, session) ?: AnyScope(session.scopeName)
    val maximalScope = FrontendShowUsagesCustomizer.getInstance().getMaximalScope(project, session) ?: AnyScope(session.scopeName)
    val handler = FrontendShowUsagesActionHandler(lifetime, project, model, session, defaultScope, maximalScope)
    val usageView = handler.createUsageView(project)
    // When the usage view is disposed, onClose is queued on the application thread. It is skipped
    // if the handler's close reason is "Preview", "ChangeScope" or "ResetFilters".
    Disposer.register(usageView) {
      getApplication().invokeLater {
        if (handler.closeReason !in listOf("Preview", "ChangeScope", "ResetFilters"))
          onClose()
      }
    }

    // The show call runs inside a write-intent read action. The sink gets the returned future only
    // when a test has installed one.
    writeIntentReadAction {
      val future = ShowUsagesManager.getInstance(project)
        .showElementUsagesWithResult(parameters, handler, usageView)
      sink?.complete(future)
    }
  }

  /**
   * Tries locations in a fixed order and returns the first match: the project view tree for a
   * "SolutionViewTree" context (id compared ignoring case); a screen position in an editor; an
   * offset or point in the session editor; the best spot for that editor; the focused data
   * context; and finally the IDE frame's root pane.
   */
  protected open suspend fun getPopupLocation(project: Project, editor: Editor?, context: RdPopupWindowContextBase?): RelativePoint {
    if (context is RdFrontendComponentWindowContext && context.id.equals("SolutionViewTree", true)) {
      val projectViewSolutionTree = ProjectView.getInstance(project).currentProjectViewPane.tree
      return PopupFactoryImpl.getInstance().guessBestPopupLocation(projectViewSolutionTree)
    }

    if (context is RdEditorScreenPositionPopupWindowContext) {
      // A null result, when neither editor is found, falls through to the checks below.
      getRelativePointForEditor(editor, context)?.let { return it }
    }

    if (editor != null) {
      if (context is RdEditorOffsetPopupWindowContext) {
        return RelativePoint(editor.contentComponent, editor.offsetToXY(context.editorOffset))
      } else if (context is RdScreenPositionPopupWindowContext) {
        return RelativePoint(editor.contentComponent, Point(context.x, context.y))
      }
      return PopupFactoryImpl.getInstance().guessBestPopupLocation(editor)
    }

    // Suspends until the focus data context is available.
    val dataContext = DataManager.getInstance().dataContextFromFocusAsync.await()
    if (dataContext != null) {
      return JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
    }

    // Throws if the project has no IDE frame.
    val frame = WindowManager.getInstance().getIdeFrame(project)!!
    val component = frame.component
    return JBPopupFactory.getInstance().guessBestPopupLocation(UIUtil.getRootPane(component)!!)
  }

  private fun getRelativePointForEditor(sessionEditor: Editor?, context: RdEditorScreenPositionPopupWindowContext): RelativePoint? {
    val contextEditor = context.textControlId?.toEditor()

    // A mismatch is only logged. The context editor still takes precedence below.
    if (contextEditor != sessionEditor) {
      logger<FrontendShowUsagesManager>().warn(
        "Editors from find usages session = $sessionEditor and from ${RdEditorScreenPositionPopupWindowContext::class.java.simpleName} = $contextEditor are expected to be the same"
      )
    }

    // Uses the context editor first, then the session editor, and returns null when both are null.
    val contextComponent = contextEditor?.contentComponent ?: sessionEditor?.contentComponent ?: return null
    return RelativePoint(contextComponent, Point(context.x, context.y))
  }

  // Scope that accepts every file and is shown under the given name
  private class AnyScope(private val name: String?) : GlobalSearchScope() {

    /**
     * Every file matches. The module and library checks below both report false.
     */
    override fun contains(file: VirtualFile): Boolean {
      return true
    }

    override fun isSearchInModuleContent(aModule: Module): Boolean {
      return false
    }

    override fun isSearchInLibraries(): Boolean {
      return false
    }

    override fun getDisplayName(): String {
      // A null name falls back to the base class display name.
      return name ?: super.getDisplayName()
    }

  }

  /**
   * Stays null outside tests, so show skips completing it.
   */
  private var sink: CompletableDeferred<Future<Collection<Usage>>>? = null

  @TestOnly
  fun setSink(sink: CompletableDeferred<Future<Collection<Usage>>>?) {
    this.sink = sink
  }

}
