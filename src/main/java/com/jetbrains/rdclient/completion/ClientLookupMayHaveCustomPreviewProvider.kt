/*
 * Answers whether a completion lookup may show a custom preview, using a flag kept in the lookup's
 * user data.
 */
package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.lookup.Lookup
import com.intellij.codeInsight.lookup.LookupMayHaveCustomPreviewProvider
import com.intellij.codeInsight.lookup.impl.LookupImpl

internal class ClientLookupMayHaveCustomPreviewProvider : LookupMayHaveCustomPreviewProvider {
  override fun mayHaveCustomPreview(lookup: Lookup): Boolean {
    // Lookups that are not LookupImpl never report a preview.
    if (lookup !is LookupImpl) return false

    // Comparing with true makes an unset (null) flag count as false.
    return lookup.getUserData(REMOTE_MAY_PREVIEW_ENABLED) == true
  }
}
