// Stand-in for the IDE platform's search scope.
package com.intellij.psi.search

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile

abstract class GlobalSearchScope {
  abstract fun contains(file: VirtualFile): Boolean
  abstract fun isSearchInModuleContent(aModule: Module): Boolean
  abstract fun isSearchInLibraries(): Boolean
  open fun getDisplayName(): String = "Scope"
}
