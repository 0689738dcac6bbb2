// The start: plays the host's part (the IDE that loads the plug-in, and the backend) and no more.
package example

import com.intellij.lang.Language
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rd.ide.model.ColorChooserModel
import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapter
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost
import kotlin.system.exitProcess

/**
 * Builds the surroundings the plug-in code expects: an open project with a text editor, a current
 * client session with its models, and backend markup for a document. Both main and the tests use
 * it.
 */
object Host {
  /**
   * Adds a new project to the open projects, then builds a document, a PSI file for that document
   * in the given language, and an editor registered in the project's editor manager. The PsiFile
   * result is not kept, yet FrontendMarkupHost later finds its language from the document through
   * PsiDocumentManager.
   */
  fun openEditor(projectName: String, text: String, language: Language = Language("TEXT"), file: VirtualFile = VirtualFile("$projectName.txt")): Editor {
    val project = Project(projectName)
    ProjectManager.getInstance().openProjects += project
    val document = Document(text)
    PsiFile(project, document, language)
    val editor = Editor(document, project)
    FileEditorManager.getInstance(project).allEditors += TextEditor(editor, file)
    return editor
  }

  /**
   * Order matters: the session is made current first, then session listeners run, then each model
   * is announced, and only then is action registration reported done with an empty list.
   * SessionTest expects its UI refresh to follow that registration.
   */
  fun startSession(lifetime: Lifetime, vararg models: Any): ClientAppSession {
    val session = ClientAppSession()
    application.currentSession = session
    ClientSessionListener.EP_NAME.forEachExtensionSafe { it.appSessionInitialized(lifetime, session) }
    for (model in models) RootExtListener.modelCreated(lifetime, session, model)
    FrontendActionRegistrationListener.EP_NAME.forEachExtensionSafe { it.initialRegistrationDone(emptyList()) }
    return session
  }

  /** Hands the document's backend markup to the plug-in, as the protocol side does. */
  fun openMarkup(lifetime: Lifetime, editor: Editor, rdMarkup: RdMarkupModel = RdMarkupModel()): FrontendMarkupAdapter {
    // openEditor always gives the editor a project, so the `!!` holds for editors made there.
    val project = editor.project!!
    project.service<FrontendMarkupHost>().markupCreated(lifetime, editor.document, rdMarkup, editor.document.markupModel)
    // markupCreated has just stored the contributor for this document, so both `!!` hold while the
    // lifetime lasts.
    return FrontendMarkupHost.getMarkupContributor(project, editor.document)!!.getMarkupAdapter()!!
  }
}

/**
 * Opens a three-line editor, starts a session with a colour and a UI automation model, opens
 * markup, adds two highlighters and prints what the document's markup model holds.
 */
fun main() {
  val lifetime = LifetimeDefinition()
  val editor = Host.openEditor("example", "fun main() {\n  println(\"Hello\")\n}\n")
  Host.startSession(lifetime, ColorChooserModel(), UIAutomationInteractionModel())
  val adapter = Host.openMarkup(lifetime, editor)
  // Model arguments are id, start, end, layer and properties. [0, 3) is "fun", and [23, 30) is
  // "\"Hello\"" with its quotes, since the first line takes 13 characters and the quote sits after
  // two spaces and "println(".
  adapter.bulkAddHighlighters(listOf(
    HighlighterElement(HighlighterModel(1, 0, 3, 3000, HighlighterProperties("KEYWORD"))),
    HighlighterElement(HighlighterModel(2, 23, 30, 5000, HighlighterProperties("STRING"))),
  ))
  // Prints one line per highlighter, for example "[0, 3) KEYWORD layer 3000".
  for (highlighter in editor.document.markupModel.allHighlighters) {
    println("[${highlighter.startOffset}, ${highlighter.endOffset}) ${highlighter.textAttributesKey?.externalName} layer ${highlighter.layer}")
  }
  // Ending the lifetime runs its termination handlers, such as the contributor removal in
  // FrontendMarkupHost.
  lifetime.terminate()
  exitProcess(0)
}
