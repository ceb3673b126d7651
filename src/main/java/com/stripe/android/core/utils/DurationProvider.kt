/*
 * An empty class, created fresh by PassiveChallengeModule.provideDurationProvider.
 */
package com.stripe.android.core.utils

class DurationProvider
