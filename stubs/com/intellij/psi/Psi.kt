// Stand-in for the IDE platform's PSI files: a file knows its project, document and language.
package com.intellij.psi

import com.intellij.lang.Language
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

class PsiFile(val project: Project, val fileDocument: Document, val language: Language) {
  init {
    fileDocument.putUserData(PSI_FILE, this)
  }
}

private val PSI_FILE = Key<PsiFile>("PSI_FILE")

class PsiDocumentManager {
  fun getPsiFile(document: Document): PsiFile? = document.getUserData(PSI_FILE)

  companion object {
    fun getInstance(project: Project) = project.service<PsiDocumentManager>()
  }
}
