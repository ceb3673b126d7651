/*
 * Android singletons: Settings over a SharedPreferences that another loaded module must provide,
 * and the OkHttp engine that RefinerApiImpl receives.
 */
package io.refiner.shared

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.dsl.module

val platformModule = module {
    single<Settings> { SharedPreferencesSettings(get()) }
    single<HttpClientEngine> {
        OkHttp.create()
    }
}
