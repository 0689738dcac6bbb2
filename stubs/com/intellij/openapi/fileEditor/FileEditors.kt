// Stand-in for the IDE platform's file editors and their manager.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile

interface FileEditor : UserDataHolder {
  val file: VirtualFile
}

class TextEditor(val editor: Editor, override val file: VirtualFile) : UserDataHolderBase(), FileEditor

class FileEditorManager {
  /**
   * A live mutable list in this stub, while the platform returns an array copy.
   */
  val allEditors = mutableListOf<FileEditor>()
  val openFiles get() = allEditors.map { it.file }.distinct()

  companion object {
    fun getInstance(project: Project) = project.service<FileEditorManager>()
  }
}
