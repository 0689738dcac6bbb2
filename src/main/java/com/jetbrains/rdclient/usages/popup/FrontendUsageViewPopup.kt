/*
 * A UsageViewPopup that also keeps the RdShowUsagesSession it was created for, exposed as session.
 */
package com.jetbrains.rdclient.usages.popup

import com.intellij.openapi.project.Project
import com.intellij.usages.impl.UsageViewPopup
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import kotlinx.coroutines.CoroutineScope

class FrontendUsageViewPopup(project: Project, coroutineScope: CoroutineScope, val session: RdShowUsagesSession) : UsageViewPopup(project, coroutineScope)
