/*
 * Animates onboarding pages: at position 0.5 on a page 1000 px wide, it shifts the page -110 px,
 * fades it to 0.86 alpha and scales it to 0.97.
 */
package com.pelnerex.app;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Subtle motion between onboarding pages: short slide, fading alpha and slight scale.
 */
public final class OnboardingPageTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_ALPHA = 0.72f;
    private static final float MAX_SLIDE_FRACTION = 0.22f;
    private static final float MAX_SCALE_DELTA = 0.06f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages more than one page away are hidden with their transforms reset.
        if (position < -1f || position > 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            return;
        }

        float width = page.getWidth();
        // Width is 0 before layout; using 1 keeps the shift near zero.
        if (width <= 0f) {
            width = 1f;
        }
        float absPos = Math.abs(position);

        page.setTranslationX(-position * width * MAX_SLIDE_FRACTION);
        page.setAlpha(MIN_ALPHA + (1f - absPos) * (1f - MIN_ALPHA));

        float scale = 1f - MAX_SCALE_DELTA * absPos;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
