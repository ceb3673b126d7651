package com.datadog.android.flags.internal
