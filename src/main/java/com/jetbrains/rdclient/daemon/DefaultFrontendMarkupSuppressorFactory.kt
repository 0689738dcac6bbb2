/*
 * Builds a plain FrontendMarkupSuppressor tied to the lifetime given to makeSuppressor.
 */
package com.jetbrains.rdclient.daemon

import com.jetbrains.rd.util.lifetime.Lifetime

class DefaultFrontendMarkupSuppressorFactory : FrontendMarkupSuppressorFactory {

  override fun makeSuppressor(lifetime: Lifetime): FrontendMarkupSuppressor {
    return FrontendMarkupSuppressor(lifetime)
  }
}
