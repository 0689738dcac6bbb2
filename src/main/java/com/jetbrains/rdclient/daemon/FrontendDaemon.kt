/*
 * Contract for reading and writing each file's highlighting setting, and for restarting the daemon
 * on a chosen side with a reason.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSetting
import com.intellij.psi.PsiFile

interface FrontendDaemon {
  fun setHighlightingSetting(psiFile: PsiFile, setting: FileHighlightingSetting)
  fun getHighlightingSetting(psiFile: PsiFile): FileHighlightingSetting
  fun restart(daemon: DaemonKind, reason: Any)
}
