package com.pelnerex.app.snippe;

/** Base URL of the Snippe API. */
public final class SnippeEndpoints {
    /**
     * SnippeClient appends paths that start with "/", so this has no trailing slash.
     */
    public static final String BASE_URL = "https://api.snippe.sh";

    private SnippeEndpoints() {}
}
