/*
 * Shows a color chooser for each color chooser session that the protocol model adds, as a modal
 * dialog or as a popup depending on the requested picker type. Both paths report back through the
 * session's signals: each color change fires colorChanged and closing fires closed, with AWT
 * colors converted to model colors. The dialog path resolves a project from the session's project
 * id, falls back to the first open project that is not disposed, and needs a suggested parent
 * window. The popup path passes the resolved project, which may be null.
 */
package com.jetbrains.rdclient.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.ColorChooserService
import com.intellij.ui.picker.ColorListener
import com.intellij.ui.picker.ColorPickerPopupCloseListener
import com.intellij.ui.ColorPickerListener
import com.jetbrains.rd.ide.model.ColorChooserModel
import com.jetbrains.rd.ide.model.ColorChooserSession
import com.jetbrains.rd.ide.model.ColorPickerType
import com.jetbrains.rd.platform.client.getProjectSession
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.platform.colors.toModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Color

class ColorChooserHost : RootExtListener<ColorChooserModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: ColorChooserModel) {
    // Every session added to the map gets its chooser shown once, using the application-level
    // client session for project lookups.
    model.colorChooserSessions.view(lifetime) { sessionLifetime, colorChooserSessionId, colorChooserSession ->
      when (colorChooserSession.param.pickerType) {
        ColorPickerType.DIALOG -> showColorPickerDialog(session, colorChooserSession)
        ColorPickerType.POPUP -> {
          // Yields null when the session carries no project id or no project session matches it,
          // and the popup is then shown without a project.
          val project = colorChooserSession.projectId?.let { session.getProjectSession(it)?.project }
          showColorPickerPopup(project, colorChooserSession)
        }
      }
    }
  }

  private fun showColorPickerDialog(appSession: ClientAppSession,
                                    session: ColorChooserSession) {
    val options = session.param

    val colorChooserListener = object: ColorPickerListener {
      // Forwards the color the dialog reports on close, or null when it reports none.
      override fun closed(color: Color?) {
        session.closed.fire(color?.toModel())
      }

      override fun colorChanged(color: Color?) {
        session.colorChanged.fire(color?.toModel())
      }
    }
    // The fallback applies when the session has no project id or the id resolves to nothing, and
    // the result can still be null if every open project is disposed.
    val project = session.projectId?.let { appSession.getProjectSession(it)?.project }
                  ?: ProjectManager.getInstance().openProjects.firstOrNull { !it.isDisposed }

    val parent = WindowManager.getInstance()
      .suggestParentWindow(project)
      ?: run {
        Logger.getInstance(ColorChooserHost::class.java).warn("Color picker dialog cannot be shown, parent window for project is null")
        return
      }

    ColorChooserService.getInstance().showDialog(project,
                                                     parent,
                                                     options.caption,
                                                     options.preselectedColor?.toColor(),
                                                     options.enableOpacity,
                                                     listOf(colorChooserListener),
                                                     options.opacityInPercent)
  }

  private fun showColorPickerPopup(project: Project?, session: ColorChooserSession) {
    val options = session.param
    val colorListener = ColorListener { color, _ ->
      session.colorChanged.fire(color?.toModel())
    }
    // The popup always reports null on close, so the picked color reaches the session only through
    // earlier colorChanged events.
    val popupCloseListener = ColorPickerPopupCloseListener {
      session.closed.fire(null)
    }

    ColorChooserService.getInstance().showPopup(
      project = project,
      preselectedColor = options.preselectedColor?.toColor(),
      colorListener = colorListener,
      anchor = null,
      showAlpha = options.enableOpacity,
      alphaInPercent = options.opacityInPercent,
      onPopupClosed = popupCloseListener,
    )
  }
}
