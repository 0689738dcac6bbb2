/*
 * A suppressor only carries the lifetime it was made for; the factory makes a separate one per
 * call.
 */
package com.jetbrains.rdclient.daemon

import com.jetbrains.rd.util.lifetime.Lifetime

class FrontendMarkupSuppressor(val lifetime: Lifetime)

interface FrontendMarkupSuppressorFactory {
  fun makeSuppressor(lifetime: Lifetime): FrontendMarkupSuppressor
}
