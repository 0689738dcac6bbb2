/*
 * Show-usages handler backed by a backend usages session. The title comes from the customizer for
 * the session, the usages are read from the session, and the two scopes are the ones it was built
 * with. The popup reports why it closed through beforeClose, and callers read that reason
 * afterwards. createUsageView builds the popup view for the same session.
 */
package com.jetbrains.rdclient.usages.popup

import com.intellij.find.actions.ShowUsagesActionHandler
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.usages.Usage
import com.jetbrains.rd.ide.model.FindUsagesModel
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

class FrontendShowUsagesActionHandler(
  lifetime: Lifetime,
  project: Project,
  model: FindUsagesModel,
  private val session: RdShowUsagesSession,
  override val selectedScope: GlobalSearchScope,
  override val maximalScope: GlobalSearchScope,
) : ShowUsagesActionHandler {
  /**
   * The reason that the popup gave when it closed, null while it is open.
   */
  var closeReason: String? = null
    /**
     * Only beforeClose sets it.
     */
    private set

  /**
   * A getter, so the title is asked of the customizer on each access.
   */
  override val title: String get() = FrontendShowUsagesCustomizer.getInstance().getTitle(session)

  /**
   * A getter, so each access reads the session's current usages.
   */
  override val usages: Collection<Usage> get() = session.usages

  override fun beforeClose(reason: String) {
    closeReason = reason
  }

  /**
   * Each call makes a new coroutine scope with an empty context.
   */
  fun createUsageView(project: Project): FrontendUsageViewPopup = FrontendUsageViewPopup(project, CoroutineScope(EmptyCoroutineContext), session)
}
