/*
 * Hosts the four-tab bottom-navigation shell and the add-debt button, which is hidden on the
 * profile tab. Each tab switch replaces the content of fragment_container with a new fragment
 * instance. onCreate applies the stored language, redirects to onboarding on first run, then
 * inflates the layout, applies the navigation bar insets and picks the starting tab. An open_tab
 * extra of "debts", seen either on create or through onNewIntent, opens the debts tab. Each time
 * the activity resumes, it records an app open, runs the update check and schedules user sync.
 */
package com.pelnerex.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.pelnerex.app.databinding.ActivityMainBinding;
import com.google.android.material.navigation.NavigationBarView;

public class MainActivity extends AppCompatActivity {

    /**
     * Only the value TAB_DEBTS under this key has an effect; any other value leaves the dashboard
     * as the start tab.
     */
    public static final String EXTRA_OPEN_TAB = "open_tab";
    public static final String TAB_DEBTS = "debts";

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so the inflated views take their strings in the
        // stored language.
        LanguagePrefs.applyStoredLanguage(this);
        // On first run this starts onboarding and finishes before the layout is inflated, so none
        // of the setup below runs.
        if (OnboardingPrefs.isFirstTime(this)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
            return;
        }

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyBottomNavLabelMode();

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        // Offset the fragment, FAB and bottom nav by the navigation bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            Insets nav = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            int navBottom = nav.bottom;
            Resources res = getResources();
            int fabMarginBase = res.getDimensionPixelSize(R.dimen.main_fab_margin_bottom);
            int navMarginBase = res.getDimensionPixelSize(R.dimen.bottom_nav_outer_margin_bottom);

            ViewGroup.MarginLayoutParams fragLp = (ViewGroup.MarginLayoutParams) binding.fragmentContainer.getLayoutParams();
            // Margins are assigned (the FAB's and nav's from the dimen base plus the inset, the
            // fragment's from the inset alone), not added to the current value, so repeated inset
            // passes don't pile up. For example, a base of 16px with a 48px inset gives 64px.
            fragLp.bottomMargin = navBottom;
            binding.fragmentContainer.setLayoutParams(fragLp);

            ViewGroup.MarginLayoutParams fabLp = (ViewGroup.MarginLayoutParams) binding.fabAddDebt.getLayoutParams();
            fabLp.bottomMargin = fabMarginBase + navBottom;
            binding.fabAddDebt.setLayoutParams(fabLp);

            ViewGroup.MarginLayoutParams navLp = (ViewGroup.MarginLayoutParams) binding.bottomNav.getLayoutParams();
            navLp.bottomMargin = navMarginBase + navBottom;
            binding.bottomNav.setLayoutParams(navLp);

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });

        NotificationHelper.createNotificationChannels(this);

        binding.fabAddDebt.setOnClickListener(v ->
                startActivity(new Intent(this, AddDebtActivity.class)));

        binding.bottomNav.setOnItemSelectedListener(navListener);

        // Runs only on a fresh start; after recreation the fragment manager restores the previous
        // fragment, and replacing it here would throw it away.
        if (savedInstanceState == null) {
            Fragment start = new DashboardFragment();
            if (TAB_DEBTS.equals(getIntent().getStringExtra(EXTRA_OPEN_TAB))) {
                start = new DebtsFragment();
                binding.bottomNav.setSelectedItemId(R.id.nav_debts);
            }
            // Here start is only ever the dashboard or the debts tab, so the button is shown; the
            // check mirrors the one in switchTab.
            binding.fabAddDebt.setVisibility(
                    (start instanceof ProfileFragment) ? View.GONE : View.VISIBLE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, start, null)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReminderPrefs.touchAppOpen(this);
        RemoteAppUpdateGate.checkFromActivity(this);
        BackendUserSync.schedule(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it instead of the intent that
        // first created the activity.
        setIntent(intent);
        if (TAB_DEBTS.equals(intent.getStringExtra(EXTRA_OPEN_TAB))) {
            binding.bottomNav.setSelectedItemId(R.id.nav_debts);
            switchTab(new DebtsFragment());
        }
    }

    /**
     * Every tap builds a new fragment; returning true lets the bar mark the item as selected,
     * while unknown ids return false and nothing changes.
     */
    private final NavigationBarView.OnItemSelectedListener navListener = item -> {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            switchTab(new DashboardFragment());
            return true;
        }
        if (id == R.id.nav_debts) {
            switchTab(new DebtsFragment());
            return true;
        }
        if (id == R.id.nav_analytics) {
            switchTab(new AnalyticsFragment());
            return true;
        }
        if (id == R.id.nav_profile) {
            switchTab(new ProfileFragment());
            return true;
        }
        return false;
    };

    /**
     * No back-stack entry is added, so the back button leaves the activity rather than stepping
     * back through earlier tabs.
     */
    private void switchTab(Fragment f) {
        binding.fabAddDebt.setVisibility(
                (f instanceof ProfileFragment) ? View.GONE : View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, f)
                .commit();
    }

    /**
     * Selects the home tab and shows the dashboard.
     */
    public void navigateHomeFromInnerHeader() {
        // The bar is selected before the switch so its highlight matches the dashboard that is
        // shown.
        binding.bottomNav.setSelectedItemId(R.id.nav_home);
        switchTab(new DashboardFragment());
    }

    /**
     * Landscape: label only the selected item. Portrait: label all items.
     */
    private void applyBottomNavLabelMode() {
        // The orientation is read only when onCreate calls this, so the label mode matches the
        // configuration the activity was created with.
        int orientation = getResources().getConfiguration().orientation;
        int mode = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? NavigationBarView.LABEL_VISIBILITY_SELECTED
                : NavigationBarView.LABEL_VISIBILITY_LABELED;
        binding.bottomNav.setLabelVisibilityMode(mode);
    }
}
