// Stand-in for the IDE platform's application accessors.
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application get() = ApplicationManager.getApplication()

@JvmName("application")
fun getApplication(): Application = ApplicationManager.getApplication()
