/*
 * Tests of what follows a client session start: colour choosers driven by backend sessions, the
 * icon cache and UI refresh, popup placement next to bindable UI controls, and backend dialogs.
 * Each test starts a session with the models it needs, then acts as the backend by filling those
 * models.
 */
package com.jetbrains.rdclient

import com.intellij.ide.ActivityTracker
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.ColorChooserService
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import com.jetbrains.rd.ui.icons.ProtocolIconRegistryService
import example.Host
import java.awt.*
import javax.swing.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class SessionTest : HostTest() {
  /**
   * Every picker shown so far; tests compare its size before and after to find the new one.
   */
  private val pickers = ColorChooserService.getInstance().shown

  /**
   * Starts a session with a fresh colour model, then adds a chooser session under key 1 that
   * preselects opaque blue. The returned list receives each changed colour, and on close a null
   * marker followed by the closing colour.
   */
  private fun openColorChooser(type: ColorPickerType): List<ColorModel?> {
    val model = ColorChooserModel()
    Host.startSession(lifetime, model)
    val session = ColorChooserSession(ColorChooserParam(type, "Colour", ColorModel(0, 0, 255, 255)), "colours")
    val signals = mutableListOf<ColorModel?>()
    session.colorChanged.advise(lifetime) { signals += it }
    session.closed.advise(lifetime) { signals += null; signals += it }
    // Adding the session to the model is what makes the plug-in open a picker, which the tests
    // find in the shown list.
    model.colorChooserSessions[1] = session
    return signals
  }

  @Test
  fun `colour pickers report changes and closing to the session`() {
    val project = Host.openEditor("colours", "").project!!
    // Gives the project a frame; without one no dialog picker appears, as the next test shows.
    WindowManager.getInstance().frames[project] = IdeFrame(JFrame())
    for (type in ColorPickerType.entries) {
      val shownBefore = pickers.size
      val signals = openColorChooser(type)
      val picker = pickers.drop(shownBefore).single()
      assertEquals(Color.BLUE, picker.preselectedColor)
      picker.pick(Color.RED)
      picker.close(Color.RED)
      val red = ColorModel(255, 0, 0, 255)
      // For DIALOG the signals are red, null, red; the other types give red, null, null, so only
      // the dialog reports its closing colour.
      assertEquals(if (type == ColorPickerType.DIALOG) listOf(red, null, red) else listOf(red, null, null), signals)
    }
  }

  @Test
  fun `no colour dialog without a parent window`() {
    Host.openEditor("colours", "")
    val shownBefore = pickers.size
    openColorChooser(ColorPickerType.DIALOG)
    // Without a frame no picker is shown at all.
    assertEquals(shownBefore, pickers.size)
  }

  @Test
  fun `a new session drops the icon cache and refreshes the UI settings after the action registration`() {
    // A stale icon placed before the session starts must be gone afterwards.
    ProtocolIconRegistryService.getInstance().cache["old"] = ImageIcon()
    val activity = ActivityTracker.getInstance().count
    var settingsChanged = false
    UISettings.getInstance().listeners += Runnable { settingsChanged = true }
    Host.startSession(lifetime)
    assertTrue(ProtocolIconRegistryService.getInstance().cache.isEmpty())
    assertTrue(settingsChanged)
    // The activity count rises by exactly one during the session start.
    assertEquals(activity + 1, ActivityTracker.getInstance().count)
  }

  @Test
  fun `a popup is placed next to the bindable UI control that the owner id names`() {
    val session = Host.startSession(lifetime)
    val control = JPanel().apply { setSize(100, 50) }
    ConverterStorage.getInstance(session).components[7] = control
    val provider = ExtensionPointName<BeContextProvider>("com.intellij.rd.beContextProvider").extensionList.single()
    // Asks for a 20 by 20 popup at (90, 10) relative to the owner.
    fun pointFor(owner: Any) = provider.tryGetPoint(null, BePopupPositionComponentContext(BePopupPoint(owner, 90, 10)), Dimension(20, 20))
    // The expected x, 80, is the control width 100 minus the popup width 20, since 90 plus 20
    // would pass the right edge; y stays 10.
    assertEquals(RelativePoint(control, Point(80, 10)), pointFor(UIElementId("7")))
    // A plain string, a non-numeric id and an id with no registered control all give null.
    for (owner in listOf("7", UIElementId("seven"), UIElementId("8"))) assertNull(pointFor(owner))
  }

  @Test
  fun `a backend dialog is shown until it has a result`() {
    val model = UIAutomationInteractionModel()
    Host.startSession(lifetime, model)
    val dialog = BeDialog("Backend dialog")
    model.activeDialogs.add(dialog)
    // The window is opened on the event thread, so the test waits for it before looking.
    flushEventQueue()
    val window = openWindows().single()
    // The click runs on the event thread, as Swing requires.
    SwingUtilities.invokeAndWait { (window.contentPane.components.first { it is JButton && it.text == "OK" } as JButton).doClick() }
    assertEquals(DialogResult.OK, dialog.result.value)
    assertFalse(dialog in model.activeDialogs)
    // After the result is set, the dialog leaves activeDialogs and its window is no longer
    // displayable.
    assertFalse(window.isDisplayable)
  }

  @Test
  fun `no backend dialog in unit test mode`() {
    val model = UIAutomationInteractionModel()
    // Unit test mode is on only while the session starts, and the finally block turns it off again
    // so other tests are unaffected.
    ApplicationManager.getApplication().isUnitTestMode = true
    try {
      Host.startSession(lifetime, model)
    }
    finally {
      ApplicationManager.getApplication().isUnitTestMode = false
    }
    model.activeDialogs.add(BeDialog("Backend dialog"))
    flushEventQueue()
    // No dialog window appears even after the event queue has run.
    assertEquals(emptyList<Window>(), openWindows())
  }

  /**
   * Only displayable dialogs with the backend title count, so windows disposed in earlier tests
   * are ignored.
   */
  private fun openWindows() = Window.getWindows().filterIsInstance<JDialog>().filter { it.isDisplayable && it.title == "Backend dialog" }
}
