package com.jetbrains.rdclient.usages.popup

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.rd.ide.model.RdShowUsagesSession

/**
 * An ability to open find usages dialog with custom settings like choosing default scope provided from frontend.
 */
open class FrontendShowUsagesCustomizer {

  companion object {

    /**
     * Resolved through the service container, so a registered subclass replaces these defaults.
     */
    fun getInstance(): FrontendShowUsagesCustomizer {
      return service<FrontendShowUsagesCustomizer>()
    }

  }

  /**
   * Returning null makes the manager fall back to a scope that accepts every file, named after the
   * session scope.
   */
  open fun getDefaultScope(project: Project, session: RdShowUsagesSession): GlobalSearchScope? {
    return null
  }

  open fun getMaximalScope(project: Project, session: RdShowUsagesSession): GlobalSearchScope? {
    return null
  }

  /**
   * Defaults to false, leaving scope changes off the frontend unless a subclass enables it.
   */
  open fun changeScopeOnFrontend(): Boolean {
    return false
  }

  open fun getTitle(session: RdShowUsagesSession): String {
    return session.title
  }

}
