/*
 * Application service that maps a backend file id to a virtual file. It scans the files open in
 * each open project's editor manager and compares ids only on files that are protocol virtual
 * files. It returns the first match, or null.
 */
package com.jetbrains.rdclient.vfs

import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile

class FrontendVirtualFileManager {
  companion object {
    fun getInstance(): FrontendVirtualFileManager = service()
  }

  fun getVirtualFile(fileId: RdFileId): VirtualFile? =
    ProjectManager.getInstance().openProjects.flatMap { FileEditorManager.getInstance(it).openFiles }
      .firstOrNull { (it as? IProtocolVirtualFile)?.fileId == fileId }
}
