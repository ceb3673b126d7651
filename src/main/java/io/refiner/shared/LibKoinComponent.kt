/*
 * Points Koin lookups at the library's own application; initShared must have run first.
 */
package io.refiner.shared

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface LibKoinComponent : KoinComponent {
    override fun getKoin(): Koin = LibKoinContext.koinApp.koin
}
