// Stand-in for the IDE platform's project view.
package com.intellij.ide.projectView

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.JTree

class ProjectView {
  class Pane {
    val tree = JTree()
  }

  /**
   * This stub has one fixed pane, while the platform switches between several.
   */
  val currentProjectViewPane = Pane()

  companion object {
    fun getInstance(project: Project) = project.service<ProjectView>()
  }
}
