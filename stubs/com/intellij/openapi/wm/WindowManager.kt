// Stand-in for the IDE platform's window manager: the frames that the host opened for its projects.
package com.intellij.openapi.wm

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JFrame

class IdeFrame(val frame: JFrame) {
  val component: JComponent get() = frame.rootPane
}

class WindowManager {
  val frames = mutableMapOf<Project, IdeFrame>()

  fun getIdeFrame(project: Project?): IdeFrame? = frames[project]

  fun suggestParentWindow(project: Project?): Window? = getIdeFrame(project)?.frame

  companion object {
    fun getInstance() = service<WindowManager>()
  }
}
