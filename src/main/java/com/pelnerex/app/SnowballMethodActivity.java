/*
 * The private constructor blocks instances, so createIntent is the only entry point; it sets the
 * strategy extra to the lowercase string snowball.
 */
package com.pelnerex.app;

import android.content.Context;
import android.content.Intent;

/** Opens {@link RoadmapDetailActivity} for the Snowball method. */
public final class SnowballMethodActivity {

    private SnowballMethodActivity() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, RoadmapDetailActivity.class)
                .putExtra(RoadmapDetailActivity.EXTRA_STRATEGY, "snowball");
    }
}
