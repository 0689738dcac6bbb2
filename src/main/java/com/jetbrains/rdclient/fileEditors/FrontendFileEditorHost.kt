package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdFileEditorId

class FrontendFileEditorHost {
  companion object {
    /**
     * Set on a file editor that was opened for the backend.
     */
    val FILE_EDITOR_ID: Key<RdFileEditorId> = Key("FrontendFileEditorHost.FILE_EDITOR_ID")

    /**
     * Null when this key was never set on the editor.
     */
    fun getFileEditorId(editor: FileEditor): RdFileEditorId? = editor.getUserData(FILE_EDITOR_ID)
  }
}
