/*
 * Prints the throwable's stack trace to standard error and returns Unit.
 */
package io.refiner.shared

fun printThrowable(t: Throwable) = t.printStackTrace()
