package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.FlowLayout
import java.awt.Frame
import javax.swing.JButton
import javax.swing.JDialog

/**
 * Shows the backend dialog with OK and Cancel, which set its result; the window closes when the lifetime ends.
 */
fun showDialog(dialog: BeDialog, session: ClientAppSession, lifetime: Lifetime) {
  // Has no owner frame.
  val window = JDialog(null as Frame?, dialog.title)
  window.layout = FlowLayout()
  for ((text, result) in listOf("OK" to DialogResult.OK, "Cancel" to DialogResult.CANCEL)) {
    // A click only sets the result. The window is disposed only when the lifetime ends.
    window.add(JButton(text).apply { addActionListener { dialog.result.value = result } })
  }
  window.pack()
  window.isVisible = true
  lifetime.onTermination { window.dispose() }
}
