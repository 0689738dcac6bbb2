/*
 * Shared base for the host-driven tests, adding a way to wait for the event thread and a short way
 * to build backend highlighter elements.
 */
package com.jetbrains.rdclient

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import javax.swing.SwingUtilities
import org.junit.jupiter.api.AfterEach

/** Each test gets a lifetime and a disposable that end with it, and its projects are closed. */
abstract class HostTest {
  protected val lifetime = LifetimeDefinition()
  protected val disposable = object : Disposable {
    override fun dispose() {}
  }

  @AfterEach
  fun closeHost() {
    // The lifetime ends first, so termination handlers such as contributor removal run while the
    // test's projects are still listed.
    lifetime.terminate()
    // Extensions registered against this disposable are unregistered here.
    Disposer.dispose(disposable)
    // Emptying the list makes scans such as toEditor and getVirtualFile start empty in the next
    // test.
    ProjectManager.getInstance().openProjects.clear()
  }

  /**
   * Queues an empty task and waits for it, so every event posted earlier on the event thread has
   * run; it must not be called from the event thread itself.
   */
  protected fun flushEventQueue() = SwingUtilities.invokeAndWait {}

  /**
   * Layer is 0 and the attribute id defaults to "TEXT", the value MarkupTest expects to remain
   * after an update is refused.
   */
  protected fun element(id: Long, start: Int, end: Int, attributeId: String = "TEXT", extensions: List<HighlighterExtension> = emptyList()) =
    HighlighterElement(HighlighterModel(id, start, end, 0, HighlighterProperties(attributeId)), extensions)
}
