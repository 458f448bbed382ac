/*
 * Runs the three-page first-run flow: a ViewPager2 shows the pages, and each page change updates
 * the dots and the primary button. The button moves forward until the last page, where a checkbox
 * for notifications appears. Finishing saves that choice, schedules or cancels reminders, and on
 * Android 13 and later asks for notification permission, completing onboarding from the permission
 * callback instead of directly. Skip completes onboarding without touching notification settings,
 * and both paths mark onboarding done, schedule a backend sync and open MainActivity.
 */
package com.pelnerex.app;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.pelnerex.app.databinding.ActivityOnboardingBinding;

import java.util.Arrays;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity {

    private ActivityOnboardingBinding binding;
    private ActivityResultLauncher<String> notificationPermissionLauncher;

    private List<OnboardingPage> pages;
    private View[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is inflated, so whatever it applies is in place when views and
        // strings load.
        LanguagePrefs.applyStoredLanguage(this);
        binding = ActivityOnboardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered in onCreate, as the result API requires before the activity starts; the
        // result is ignored, so onboarding completes whether permission is granted or denied.
        notificationPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted ->
                        completeOnboardingAndOpenMain());

        pages = Arrays.asList(
                new OnboardingPage(
                        R.drawable.illu_onboarding_stress,
                        R.string.onboarding_title_1,
                        R.string.onboarding_desc_1,
                        R.string.onboarding_btn_1),
                new OnboardingPage(
                        R.drawable.illu_onboarding_confident,
                        R.string.onboarding_title_2,
                        R.string.onboarding_desc_2,
                        R.string.onboarding_btn_2),
                new OnboardingPage(
                        R.drawable.illu_onboarding_freedom,
                        R.string.onboarding_title_3,
                        R.string.onboarding_desc_3,
                        R.string.onboarding_btn_3));

        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(pages);
        binding.viewPagerOnboarding.setAdapter(adapter);
        // Keeps every page built so neighbours are ready for the page transformer.
        binding.viewPagerOnboarding.setOffscreenPageLimit(pages.size());
        binding.viewPagerOnboarding.setPageTransformer(new OnboardingPageTransformer());

        // One dot per page; this array and pages must stay the same length, or a page is left
        // without a dot.
        dots = new View[]{binding.dot0, binding.dot1, binding.dot2};

        binding.viewPagerOnboarding.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateDots(position);
                updateButtonForPage(position);
            }
        });

        binding.btnOnboardingAction.setOnClickListener(v -> onPrimaryButtonClicked());
        binding.btnSkip.setOnClickListener(v -> skipOnboarding());

        // Sets dots and button for the starting page without waiting for a page change.
        int start = binding.viewPagerOnboarding.getCurrentItem();
        updateDots(start);
        updateButtonForPage(start);

        RemoteAppUpdateGate.checkFromActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the update check again each time the screen returns to the foreground.
        RemoteAppUpdateGate.checkFromActivity(this);
    }

    /**
     * With 3 pages, index 0 or 1 animates to the next page; index 2 finishes.
     */
    private void onPrimaryButtonClicked() {
        int i = binding.viewPagerOnboarding.getCurrentItem();
        if (i < pages.size() - 1) {
            binding.viewPagerOnboarding.setCurrentItem(i + 1, true);
        } else {
            applyNotificationChoiceAndFinish();
        }
    }

    /**
     * Leaves notification prefs and reminders as they were.
     */
    private void skipOnboarding() {
        OnboardingPrefs.markOnboardingComplete(this);
        BackendUserSync.schedule(this);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Reminders are scheduled before the permission answer arrives. On Android 13 and later the
     * method returns and completion happens in the launcher callback; otherwise it falls through.
     */
    private void applyNotificationChoiceAndFinish() {
        boolean allow = binding.checkOnboardingNotifications.isChecked();
        AppNotificationPrefs.setEnabled(this, allow);
        if (allow) {
            PelneRexDatabaseHelper db = new PelneRexDatabaseHelper(this);
            AppSettings s = db.getSettings();
            // A reminder day below 1 skips scheduling here.
            if (s.getReminderDay() >= 1) {
                ReminderScheduler.scheduleAll(getApplicationContext());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                return;
            }
        } else {
            ReminderScheduler.cancelAll(getApplicationContext());
        }
        completeOnboardingAndOpenMain();
    }

    private void completeOnboardingAndOpenMain() {
        OnboardingPrefs.markOnboardingComplete(this);
        BackendUserSync.schedule(this);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * The checkbox shows only on the last page, the page where its value is read.
     */
    private void updateButtonForPage(int position) {
        binding.btnOnboardingAction.setText(pages.get(position).buttonLabelResId);
        boolean last = position == pages.size() - 1;
        binding.checkOnboardingNotifications.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    private void updateDots(int selectedIndex) {
        // The selected dot is 14 dp and the others 5 dp; at density 2.0 that is 28 px and 10 px.
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < dots.length; i++) {
            boolean selected = i == selectedIndex;
            dots[i].setBackgroundResource(selected
                    ? R.drawable.onboarding_dot_selected
                    : R.drawable.onboarding_dot_unselected);
            int size = (int) ((selected ? 14 : 5) * d);
            ViewGroup.LayoutParams lp = dots[i].getLayoutParams();
            lp.width = size;
            lp.height = size;
            dots[i].setLayoutParams(lp);
        }
    }
}
