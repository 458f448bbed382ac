/*
 * Holds one onboarding page's illustration, title, description and button label resource ids,
 * unchanged after construction.
 */
package com.pelnerex.app;

public final class OnboardingPage {
    public final int illustrationResId;
    public final int titleResId;
    public final int descriptionResId;
    public final int buttonLabelResId;

    public OnboardingPage(int illustrationResId, int titleResId, int descriptionResId, int buttonLabelResId) {
        this.illustrationResId = illustrationResId;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.buttonLabelResId = buttonLabelResId;
    }
}
