// Stand-in for the org.jetbrains.annotations that the code uses.
package org.jetbrains.annotations

annotation class TestOnly

object ApiStatus {
  annotation class Internal
}
