package com.pelnerex.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnerex.app.databinding.FragmentProfileBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Profile tab: display name and phone, the app language, the notification switch and links to
 * the repayment, reminder and export screens, support and about.
 */
public class ProfileFragment extends Fragment {

    private FragmentProfileBinding binding;

    private final CompoundButton.OnCheckedChangeListener notificationsListener =
            (button, checked) -> onNotificationsToggled(checked);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context ctx = requireContext();

        binding.innerHeader.headerTitle.setText(R.string.header_profile_title);
        binding.innerHeader.headerSubtitle.setText(R.string.header_profile_subtitle);
        binding.innerHeader.headerAction.setImageResource(R.drawable.ic_settings);
        binding.innerHeader.headerAction.setContentDescription(getString(R.string.header_action_settings));
        binding.innerHeader.headerBack.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigateHomeFromInnerHeader();
            }
        });
        binding.innerHeader.headerAction.setOnClickListener(v -> scrollToSettings());

        binding.inputName.setText(UserDisplayPrefs.getDisplayName(ctx));
        binding.inputPhone.setText(UserDisplayPrefs.getPhone(ctx));
        binding.btnSaveProfile.setOnClickListener(v -> saveProfile());

        // Exactly one language is always chosen; the listener is attached after the stored one is
        // shown, so showing it does not count as a switch.
        binding.toggleLanguage.setSingleSelection(true);
        binding.toggleLanguage.setSelectionRequired(true);
        binding.toggleLanguage.check(LanguagePrefs.isSwahili(ctx) ? R.id.btnLangSw : R.id.btnLangEn);
        binding.toggleLanguage.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) {
                switchLanguage(checkedId == R.id.btnLangEn ? LanguagePrefs.EN : LanguagePrefs.SW);
            }
        });

        binding.rowBudget.setOnClickListener(v ->
                startActivity(new Intent(ctx, RepaymentSettingsActivity.class)));
        binding.rowReminder.setOnClickListener(v ->
                startActivity(new Intent(ctx, ReminderSettingsActivity.class)));
        binding.rowExport.setOnClickListener(v ->
                startActivity(new Intent(ctx, ExportRoadmapActivity.class)));
        binding.rowSupport.setOnClickListener(v -> contactSupport());
        binding.rowAbout.setOnClickListener(v -> showAbout());
    }

    /**
     * The reminder screen can turn notifications on or off, so the switch is re-read on every
     * return without running its listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.switchNotifications.setOnCheckedChangeListener(null);
        binding.switchNotifications.setChecked(AppNotificationPrefs.isEnabled(requireContext()));
        binding.switchNotifications.setOnCheckedChangeListener(notificationsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void scrollToSettings() {
        // The anchor's offset is summed up to the scroll view, whatever containers lie between.
        int y = 0;
        for (View v = binding.anchorSettings; v != binding.profileScroll; v = (View) v.getParent()) {
            y += v.getTop();
        }
        binding.profileScroll.smoothScrollTo(0, y);
    }

    private void saveProfile() {
        Context ctx = requireContext();
        UserDisplayPrefs.setDisplayName(ctx, textOf(binding.inputName.getText()));
        UserDisplayPrefs.setPhone(ctx, textOf(binding.inputPhone.getText()));
        Toast.makeText(ctx, R.string.profile_saved_toast, Toast.LENGTH_SHORT).show();
        BackendUserSync.scheduleForced(ctx);
    }

    private void switchLanguage(String tag) {
        Context ctx = requireContext();
        if (tag.equals(LanguagePrefs.getLanguageTag(ctx))) {
            return;
        }
        LanguagePrefs.setLanguageTag(ctx, tag);
        LanguagePrefs.applyStoredLanguage(requireActivity());
        // Recreating rebuilds every view of the activity from the new language's strings.
        requireActivity().recreate();
    }

    private void onNotificationsToggled(boolean enabled) {
        Context app = requireContext().getApplicationContext();
        AppNotificationPrefs.setEnabled(app, enabled);
        if (enabled) {
            ReminderScheduler.scheduleAll(app);
        } else {
            ReminderScheduler.cancelAll(app);
        }
    }

    private void contactSupport() {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.profile_support_no_client, Toast.LENGTH_SHORT).show();
        }
    }

    private void showAbout() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.profile_about)
                .setMessage(getString(R.string.profile_about_message, BuildConfig.VERSION_NAME))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static String textOf(@Nullable CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
