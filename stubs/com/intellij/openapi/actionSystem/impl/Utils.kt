// Stand-in for the IDE platform's action utilities.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.DataContext

object Utils {
  /** Data from [provider] first, then from [base]. */
  fun createAsyncDataContext(base: DataContext, provider: DataContext) = DataContext { provider.getData(it) ?: base.getData(it) }
}
