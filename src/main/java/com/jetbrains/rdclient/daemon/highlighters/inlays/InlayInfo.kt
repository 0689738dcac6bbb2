/*
 * Holds the backend's inlay properties for one frontend inlay.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.jetbrains.rd.ide.model.InlayProperties

class InlayInfo(val inlayProperties: InlayProperties)
