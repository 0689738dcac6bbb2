// Stand-in for the IDE platform's usages popup: records the popup that it shows, where the user's part closes it.
package com.intellij.find.actions

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.usages.Usage
import com.intellij.usages.impl.UsageViewPopup
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

data class ShowUsagesParameters(val project: Project, val editor: Editor?, val popupPosition: RelativePoint, val maxUsages: Int = 100) {
  fun withUsages(maxUsages: Int) = copy(maxUsages = maxUsages)

  companion object {
    fun initial(project: Project, editor: Editor?, popupPosition: RelativePoint) = ShowUsagesParameters(project, editor, popupPosition)
  }
}

interface ShowUsagesActionHandler {
  val selectedScope: GlobalSearchScope
  val maximalScope: GlobalSearchScope
  val title: String
  val usages: Collection<Usage>

  /** Told why the popup closes, before its usage view is disposed. */
  fun beforeClose(reason: String)
}

class ShowUsagesManager {
  class Popup(val parameters: ShowUsagesParameters, val handler: ShowUsagesActionHandler, val usageView: UsageViewPopup) {
    fun close(reason: String) {
      handler.beforeClose(reason)
      Disposer.dispose(usageView)
    }
  }

  var shown: Popup? = null

  /**
   * Returns an already completed future of the handler's first maxUsages usages, whereas the
   * platform runs the usage search before completing it.
   */
  fun showElementUsagesWithResult(parameters: ShowUsagesParameters, handler: ShowUsagesActionHandler, usageView: UsageViewPopup): Future<Collection<Usage>> {
    shown = Popup(parameters, handler, usageView)
    return CompletableFuture.completedFuture(handler.usages.take(parameters.maxUsages))
  }

  companion object {
    fun getInstance(project: Project) = project.service<ShowUsagesManager>()
  }
}
