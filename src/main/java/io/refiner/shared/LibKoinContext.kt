/*
 * Holds the application built by initShared; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package io.refiner.shared

import org.koin.core.KoinApplication

object LibKoinContext {
    lateinit var koinApp: KoinApplication
}
