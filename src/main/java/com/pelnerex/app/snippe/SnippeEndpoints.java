package com.pelnerex.app.snippe;

/** Base URL of the Snippe API. */
public final class SnippeEndpoints {
    /**
     * SnippeClient appends paths that start with "/", so this has no trailing slash.
     */
    public static final String BASE_URL = com.pelnerex.app.BuildConfig.SNIPPE_BASE_URL;

    private SnippeEndpoints() {}
}
