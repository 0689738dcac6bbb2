/*
 * Holds a read-only optional property view of the backend daemon's state.
 */
package com.jetbrains.rdclient.daemon

import com.jetbrains.rd.ide.model.BackendDaemonStateEnum
import com.jetbrains.rd.util.reactive.IOptPropertyView

class FrontendDaemonModel(
  val state: IOptPropertyView<BackendDaemonStateEnum>,
)
