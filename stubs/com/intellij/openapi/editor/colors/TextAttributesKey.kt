// Stand-in for the IDE platform's text attributes key.
package com.intellij.openapi.editor.colors

data class TextAttributesKey(val externalName: String)
