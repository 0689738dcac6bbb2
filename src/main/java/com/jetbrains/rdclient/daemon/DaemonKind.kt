/*
 * Says which side runs a daemon; Both counts as both sides.
 */
package com.jetbrains.rdclient.daemon

enum class DaemonKind {
  Frontend,
  Backend,
  Both;

  fun isBackendInvolved() = this != Frontend
  fun isFrontendInvolved() = this != Backend
}
