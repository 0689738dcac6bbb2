// Stand-in for the IDE platform's editor mouse event.
package com.intellij.openapi.editor.event

class EditorMouseEvent
