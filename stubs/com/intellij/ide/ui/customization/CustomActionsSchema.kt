// Stand-in for the IDE platform's custom actions schema; the stand-in keeps no customised icons.
package com.intellij.ide.ui.customization

import com.intellij.openapi.components.service

class CustomActionsSchema {
  fun initActionIcons() {}

  companion object {
    fun getInstance() = service<CustomActionsSchema>()
  }
}
