package com.datadog.android.flags;

public final class R {
    private R() {
    }
}
