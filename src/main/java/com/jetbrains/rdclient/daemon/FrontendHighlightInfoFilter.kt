/*
 * Highlighting filter that keeps every highlight without a PSI file and otherwise defers to
 * FrontendMarkupContributor's local-highlight check.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter
import com.intellij.psi.PsiFile

class FrontendHighlightInfoFilter : HighlightInfoFilter {

  override fun accept(info: HighlightInfo, psiFile: PsiFile?): Boolean =
    psiFile == null || FrontendMarkupContributor.shouldAcceptLocalHighlightInfo(info, psiFile)
}
