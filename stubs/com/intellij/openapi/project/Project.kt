// Stand-in for the IDE platform's projects.
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.service

class Project(val name: String) : ComponentManager("projectService") {
  /**
   * Any code can set this flag here, while the platform's project reports disposal itself.
   */
  var isDisposed = false
}

class ProjectManager {
  val openProjects = mutableListOf<Project>()

  companion object {
    fun getInstance() = service<ProjectManager>()
  }
}
