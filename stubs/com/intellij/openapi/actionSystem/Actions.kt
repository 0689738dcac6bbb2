// Stand-in for the IDE platform's action system: actions and groups come from the <actions> of plugin.xml.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.PluginDescriptors
import java.awt.event.InputEvent

enum class ActionUpdateThread { EDT, BGT }

class Presentation {
  var isEnabled = true
}

abstract class AnAction {
  open fun getActionUpdateThread() = ActionUpdateThread.BGT
  open fun update(e: AnActionEvent) {}
  abstract fun actionPerformed(e: AnActionEvent)
}

abstract class ActionGroup : AnAction()

class DefaultActionGroup : ActionGroup() {
  override fun actionPerformed(e: AnActionEvent) {}
}

class DataKey<T>(val name: String)

object CommonDataKeys {
  val EDITOR = DataKey<Editor>("editor")
}

fun interface DataContext {
  fun getData(dataId: String): Any?

  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>): T? = getData(key.name) as T?
}

class AnActionEvent(val dataContext: DataContext, val inputEvent: InputEvent?) {
  val presentation = Presentation()

  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)
}

interface ActionPromoter {
  fun promote(actions: MutableList<out AnAction>, context: DataContext): List<AnAction>?
}

class ActionManager {
  /**
   * Only direct children of <actions> are registered here, keyed by id, while the platform also
   * registers actions nested inside groups.
   */
  private val actions: Map<String, AnAction> = PluginDescriptors.elements("actions").associate {
    it.getAttribute("id") to PluginDescriptors.newInstance(it.getAttribute("class").ifEmpty { DefaultActionGroup::class.java.name }) as AnAction
  }

  fun getAction(id: String): AnAction? = actions[id]

  companion object {
    fun getInstance() = service<ActionManager>()
  }
}
