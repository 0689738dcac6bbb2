/*
 * Finds the editor opened for a backend text control id. It scans every text editor of every open
 * project and compares the id stored under TEXT_CONTROL_ID. The first match is returned, and null
 * when none matches. File editors that are not text editors are skipped.
 */
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdTextControlId

/**
 * Set on an editor that was opened for the backend.
 */
val TEXT_CONTROL_ID: Key<RdTextControlId> = Key("TEXT_CONTROL_ID")

fun RdTextControlId.toEditor(): Editor? =
  ProjectManager.getInstance().openProjects.flatMap { FileEditorManager.getInstance(it).allEditors }
    .filterIsInstance<TextEditor>().map { it.editor }.firstOrNull { it.getUserData(TEXT_CONTROL_ID) == this }
