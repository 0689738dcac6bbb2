// Stand-in for the IDE platform's virtual file.
package com.intellij.openapi.vfs

open class VirtualFile(val name: String)
