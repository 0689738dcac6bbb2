/*
 * Converts IDE file editors and virtual files to and from their protocol ids on the frontend,
 * passing "#" to the RdCmdModelSupport base. Editor ids are resolved back by scanning the editors
 * of open projects, while file ids resolve through FrontendVirtualFileManager. Only
 * IProtocolVirtualFile instances yield a file id.
 */
package com.jetbrains.rdclient.undo

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.platform.undo.RdCmdModelSupport
import com.jetbrains.rdclient.fileEditors.FrontendFileEditorHost
import com.jetbrains.rdclient.vfs.FrontendVirtualFileManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class FrontendCmdModelSupport : RdCmdModelSupport("#") {
  override fun RdFileEditorId.fromModel(): FileEditor? {
    // Search every open project for an editor carrying this id
    for (project in ProjectManager.getInstance().openProjects) {
      val fem = FileEditorManager.getInstance(project)
      for (editor in fem.allEditors) {
        if (FrontendFileEditorHost.getFileEditorId(editor) == this) {
          return editor
        }
      }
    }
    // Reached when no open editor's id matches, including when no project is open.
    return null
  }

  override fun FileEditor.toModel(): RdFileEditorId? {
    return FrontendFileEditorHost.getFileEditorId(this)
  }

  override fun RdFileId.fromModel(): VirtualFile? {
    return FrontendVirtualFileManager.getInstance().getVirtualFile(this)
  }

  override fun VirtualFile.toModel(): RdFileId? {
    // Files not backed by the protocol carry no id, so they map to null.
    return if (this is IProtocolVirtualFile) {
      fileId
    } else null
  }
}
