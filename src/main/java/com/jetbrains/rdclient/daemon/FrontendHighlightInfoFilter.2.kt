package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter
import com.intellij.psi.PsiFile

class FrontendHighlightInfoFilter() : HighlightInfoFilter {
  override fun accept(info: HighlightInfo, psiFile: PsiFile?): Boolean {
    if (psiFile == null) return true // We have no data to decide about the filter. Let the other filter answer
    // When there is a file, FrontendMarkupContributor alone decides whether the local info is
    // kept.
    return FrontendMarkupContributor.shouldAcceptLocalHighlightInfo(info, psiFile)
  }
}
