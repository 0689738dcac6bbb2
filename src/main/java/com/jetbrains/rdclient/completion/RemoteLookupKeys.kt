package com.jetbrains.rdclient.completion

import com.intellij.openapi.util.Key

/**
 * Set on a lookup when the backend allows a custom preview for its items.
 */
val REMOTE_MAY_PREVIEW_ENABLED: Key<Boolean> = Key("REMOTE_MAY_PREVIEW_ENABLED")
