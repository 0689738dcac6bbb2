/*
 * When the candidate actions for an event include the inlay click consumer, only the first such
 * action is kept so that it alone handles the event. Otherwise null is returned and the candidates
 * stay unchanged.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext

class InlayClickConsumerActionPromoter : ActionPromoter {
  override fun promote(actions: MutableList<out AnAction>, context: DataContext): List<AnAction>? {

    val consumerAction = actions.firstOrNull { it is InlayClickConsumerAction }

    if (consumerAction != null) {
      return mutableListOf(consumerAction)
    }

    return null
  }
}
