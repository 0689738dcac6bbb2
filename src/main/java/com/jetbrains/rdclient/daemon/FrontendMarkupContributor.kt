/*
 * Wraps the adapter that FrontendMarkupHost keeps per document, and filters locally computed
 * highlights against it. The filter takes the backend highlighters at the info's start offset and
 * drops the info only when one has the same start and end. With no adapter for the document, every
 * info is kept. For example, backend [0, 3) drops a local [0, 3) but keeps [0, 2).
 */
package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.psi.PsiFile
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost

class FrontendMarkupContributor(private val markupAdapter: FrontendMarkupAdapter) {
  fun getMarkupAdapter(): FrontendMarkupAdapter? = markupAdapter

  companion object {
    /**
     * False when a backend highlighter already covers exactly the info's range.
     */
    fun shouldAcceptLocalHighlightInfo(info: HighlightInfo, psiFile: PsiFile): Boolean {
      val adapter = FrontendMarkupHost.getMarkupContributor(psiFile.project, psiFile.fileDocument)?.getMarkupAdapter() ?: return true
      return adapter.getHighlighters(info.startOffset).none { it.startOffset == info.startOffset && it.endOffset == info.endOffset }
    }
  }
}
