package io.refiner.utils

import android.content.res.Resources

/**
 * Pixels to dp with the display's density.
 */
internal val Int.px2dp: Float
    get() = this / Resources.getSystem().displayMetrics.density
