/*
 * Builds the library's own Koin application from the caller's module plus the platform and core
 * modules. It publishes the application through LibKoinContext and sets global Kermit logging from
 * the AppInfo and RefinerConfigs it resolves. sdkModule must declare AppInfo, RefinerConfigs and
 * Logger, because the other two modules do not.
 */
package io.refiner.shared

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import io.refiner.shared.api.Environment
import io.refiner.shared.api.RefinerApi
import io.refiner.shared.api.RefinerApiImpl
import io.refiner.shared.model.RefinerConfigs
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication
import org.koin.dsl.module

private const val REFINER = "Refiner"
/**
 * The RefinerApi single reads this when it is first created, so initShared must set it before
 * anything resolves RefinerApi.
 */
private var environment: Environment = Environment.PROD
private val coreModule = module {
    single<RefinerApi> {
        RefinerApiImpl(
            log = get(parameters = { parametersOf(RefinerApiImpl::class.simpleName) }),
            engine = get(),
            environment = environment
        )
    }
}

fun initShared(sdkModule: Module, initialized: () -> Unit): KoinApplication {
    LibKoinContext.koinApp = koinApplication {
        modules(sdkModule, platformModule, coreModule)
    }

    val koin = LibKoinContext.koinApp.koin
    environment = koin.get<AppInfo>().environment
    val refinerConfigs = koin.get<RefinerConfigs>()
    koin.get<Logger> { parametersOf() }.config

    Logger.setTag(REFINER)
    // PROD logs Info and above with debugMode, otherwise only Assert; any other environment logs
    // everything.
    Logger.setMinSeverity(
        if (environment == Environment.PROD) {
            if (refinerConfigs.debugMode) Severity.Info else Severity.Assert
        } else {
            Severity.Verbose
        }
    )

    initialized.invoke()
    return LibKoinContext.koinApp
}

/**
 * Resolves T from this scope, passing params through as Koin parameters.
 */
internal inline fun <reified T : Any> Scope.getWith(vararg params: Any?): T =
    get<T> { parametersOf(*params) }

fun KoinComponent.injectLogger(modelClass: Any): Lazy<Logger> =
    inject { parametersOf(modelClass::class.simpleName.orEmpty()) }
