// Stand-in for the IDE platform's promises: a promise resolved with its value.
package org.jetbrains.concurrency

class Promise<T>(val value: T)

/**
 * Returns at once here; a platform promise can still be pending or rejected.
 */
suspend fun <T> Promise<T>.await(): T = value
