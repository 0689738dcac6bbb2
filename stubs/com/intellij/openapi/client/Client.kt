// Stand-in for the IDE platform's client sessions.
package com.intellij.openapi.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

class ClientAppSession : ComponentManager(null)

class ClientProjectSession(val project: Project)

private val CURRENT_SESSION = Key<ClientAppSession>("CURRENT_SESSION")

/**
 * Throws until a session is set, while the platform falls back to the local session.
 */
var Application.currentSession: ClientAppSession
  get() = getUserData(CURRENT_SESSION) ?: error("No client session")
  set(value) = putUserData(CURRENT_SESSION, value)
