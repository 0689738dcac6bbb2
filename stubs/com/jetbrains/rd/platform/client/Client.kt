// Stand-in for the protocol library's project sessions: a project is named by its name.
package com.jetbrains.rd.platform.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.ProjectManager

fun ClientAppSession.getProjectSession(projectId: String): ClientProjectSession? =
  ProjectManager.getInstance().openProjects.firstOrNull { it.name == projectId }?.let(::ClientProjectSession)
