// Stand-in for the protocol library's backend properties of highlighters, kept in the highlighter's user data.
package com.jetbrains.rd.ide.editor.markup

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rd.ide.model.MarkupModelExtension
import com.jetbrains.rd.ide.model.RdMarkupModel

class ExtendedBackendProperties(val properties: HighlighterProperties, val id: Long, val handler: Any)

private val EXTENDED_BACKEND_PROPERTIES = Key<ExtendedBackendProperties>("EXTENDED_BACKEND_PROPERTIES")

fun RangeHighlighter.setExtendedBackendProperties(properties: ExtendedBackendProperties) = putUserData(EXTENDED_BACKEND_PROPERTIES, properties)

val RangeHighlighter.extendedBackendProperties: ExtendedBackendProperties? get() = getUserData(EXTENDED_BACKEND_PROPERTIES)

fun getHandler(highlighter: RangeHighlighter): Any? = highlighter.extendedBackendProperties?.handler

@Suppress("UNCHECKED_CAST")
fun <T : MarkupModelExtension> RdMarkupModel.getExtension(key: Key<T>): T = extensions.first { it.key == key.toString() } as T
