/*
 * Persists the hide-status-bar toggle as the boolean key_hide_status_bar on each change;
 * applyHideStatusBar reads the same key to restore the toggle when the view is built or reset.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.widget.CompoundButton;

import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class HideStatusBarListener implements CompoundButton.OnCheckedChangeListener {
    private SettingController owner;

    HideStatusBarListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        // Setting the owner's toggle to the state it already has triggers no further callback.
        owner.hideStatusBarToggle.setChecked(checked);
        if (checked) {
            PrefsUtils.putBoolean(owner.getContext(), "key_hide_status_bar", true);
        } else {
            PrefsUtils.putBoolean(owner.getContext(), "key_hide_status_bar", false);
        }
    }
}
