// Stand-in for the protocol's UI automation models.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

data class UIElementId(val id: String)

enum class DialogResult { NONE, OK, CANCEL }

class BeDialog(val title: String) {
  val result = Property(DialogResult.NONE)
}

class UIAutomationInteractionModel {
  val activeDialogs = ViewableList<Any>()
}
