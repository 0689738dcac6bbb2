// Stand-in for the IDE platform's usage view of the usages popup.
package com.intellij.usages.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposable
import kotlinx.coroutines.CoroutineScope

open class UsageViewPopup(val project: Project, val coroutineScope: CoroutineScope) : Disposable {
  override fun dispose() {}
}
