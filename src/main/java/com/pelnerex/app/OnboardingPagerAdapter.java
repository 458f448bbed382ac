/*
 * Shows the intro as ViewPager2 pages. The adapter keeps a list of OnboardingPage values and binds
 * each page's illustration, title and description resource ids into an inflated
 * item_onboarding_page layout.
 */
package com.pelnerex.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.app.databinding.ItemOnboardingPageBinding;

import java.util.List;

/**
 * ViewPager2 pages of the intro: each shows its page's illustration, title and description. The
 * button label is not part of the page; OnboardingActivity sets it for the selected page.
 */
public class OnboardingPagerAdapter extends RecyclerView.Adapter<OnboardingPagerAdapter.PageVH> {

    /**
     * Kept as given, not copied, so the page count and order follow this list.
     */
    private final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(List<OnboardingPage> pages) {
        this.pages = pages;
    }

    @NonNull
    @Override
    public PageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageVH(ItemOnboardingPageBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageVH holder, int position) {
        // The position indexes the list directly, so valid positions run from 0 to size - 1.
        OnboardingPage page = pages.get(position);
        // The page's fields are resource ids, passed straight to setImageResource and setText.
        holder.b.imageOnboardingIllustration.setImageResource(page.illustrationResId);
        holder.b.textOnboardingTitle.setText(page.titleResId);
        holder.b.textOnboardingDescription.setText(page.descriptionResId);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static final class PageVH extends RecyclerView.ViewHolder {
        final ItemOnboardingPageBinding b;

        PageVH(ItemOnboardingPageBinding b) {
            super(b.getRoot());
            this.b = b;
        }
    }
}
