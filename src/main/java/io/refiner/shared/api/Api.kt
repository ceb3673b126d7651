package io.refiner.shared.api

/**
 * The when covers every Environment; a new enum value must add a branch.
 */
fun getBaseUrl(environment: Environment): String {
    return when (environment) {
        Environment.DEV -> Endpoints.DEV_URL
        Environment.TEST -> Endpoints.TEST_URL
        Environment.PROD -> Endpoints.PROD_URL
    }
}

/**
 * The system property refiner.api.url, when set, points the SDK at another API host.
 */
fun getUrl(environment: Environment): String {
    return System.getProperty("refiner.api.url") ?: getBaseUrl(environment)
}
