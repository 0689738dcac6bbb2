// Stand-in for the IDE platform's file highlighting setting.
package com.intellij.codeInsight.daemon.impl.analysis

enum class FileHighlightingSetting
