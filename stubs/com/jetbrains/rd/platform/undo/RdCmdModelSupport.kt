// Stand-in for the protocol library's undo model support: maps editors and files to and from protocol ids.
package com.jetbrains.rd.platform.undo

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId

abstract class RdCmdModelSupport(val idPrefix: String) {
  abstract fun RdFileEditorId.fromModel(): FileEditor?
  abstract fun FileEditor.toModel(): RdFileEditorId?
  abstract fun RdFileId.fromModel(): VirtualFile?
  abstract fun VirtualFile.toModel(): RdFileId?
}
