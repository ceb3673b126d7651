/*
 * Holds the site key; because it is a data class, equal keys make equal params.
 */
package com.stripe.android.model

data class PassiveCaptchaParams(val siteKey: String)
