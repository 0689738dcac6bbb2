// Stand-in for the IDE platform's logger, over java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger(private val log: java.util.logging.Logger) {
  companion object {
    fun getInstance(owner: Class<*>) = Logger(java.util.logging.Logger.getLogger(owner.name))
  }

  val isTraceEnabled get() = log.isLoggable(Level.FINEST)

  fun trace(message: String) = log.finest(message)
  fun debug(message: String) = log.fine(message)
  fun warn(message: String) = log.warning(message)
  fun error(t: Throwable) = log.log(Level.SEVERE, t.toString(), t)
}

inline fun <reified T : Any> logger() = Logger.getInstance(T::class.java)

inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

inline fun <T> Logger.runAndLogException(action: () -> T): T? =
  try {
    action()
  }
  catch (t: Throwable) {
    error(t)
    null
  }
