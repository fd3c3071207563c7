/*
 * Mirrors the auto-lock toggle into the boolean preference key_close_lock_screen on each change,
 * so applyAutoLock can restore it later.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.widget.CompoundButton;

import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class AutoLockListener implements CompoundButton.OnCheckedChangeListener {
    private SettingController owner;

    AutoLockListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        // CompoundButton notifies only on a real change, so setting the owner's toggle to the
        // reported state does not fire this listener again.
        owner.autoLockToggle.setChecked(checked);
        if (checked) {
            PrefsUtils.putBoolean(owner.getContext(), "key_close_lock_screen", true);
        } else {
            PrefsUtils.putBoolean(owner.getContext(), "key_close_lock_screen", false);
        }
    }
}
