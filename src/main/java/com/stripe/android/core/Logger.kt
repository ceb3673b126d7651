/*
 * Holds only a private logging flag and exposes no methods.
 */
package com.stripe.android.core

class Logger(private val enableLogging: Boolean)
