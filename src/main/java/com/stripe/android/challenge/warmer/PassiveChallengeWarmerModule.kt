/*
 * Supplies a new PassiveChallengeWarmer, a class with no members, on each call.
 */
package com.stripe.android.challenge.warmer

class PassiveChallengeWarmer

object PassiveChallengeWarmerModule {
    fun providePassiveChallengeWarmer(): PassiveChallengeWarmer = PassiveChallengeWarmer()
}
