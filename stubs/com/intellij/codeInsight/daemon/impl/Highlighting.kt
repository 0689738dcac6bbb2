// Stand-in for the IDE platform's local highlight infos and their filters.
package com.intellij.codeInsight.daemon.impl

import com.intellij.psi.PsiFile

class HighlightInfo(val startOffset: Int, val endOffset: Int)

interface HighlightInfoFilter {
  fun accept(info: HighlightInfo, psiFile: PsiFile?): Boolean
}
