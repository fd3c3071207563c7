/*
 * Stores the full-screen toggle's state under key_full_screen and shows a long toast with the
 * full-screen tip when it is switched on.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class FullScreenListener implements CompoundButton.OnCheckedChangeListener {
    private SettingController owner;

    FullScreenListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        owner.fullScreenToggle.setChecked(checked);
        // Nothing in this listener changes the window; it only records the choice, and the tip
        // appears only when the toggle is switched on.
        if (checked) {
            PrefsUtils.putBoolean(owner.getContext(), "key_full_screen", true);
            Toast.makeText(owner.getContext(), R.string.setting_full_screen_tip,
                Toast.LENGTH_LONG).show();
        } else {
            PrefsUtils.putBoolean(owner.getContext(), "key_full_screen", false);
        }
    }
}
