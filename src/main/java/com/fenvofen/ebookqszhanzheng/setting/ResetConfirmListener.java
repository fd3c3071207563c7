/*
 * Restores defaults once the user confirms the reset dialog, then re-runs the owner's apply
 * methods so the preview and the controls show the stored values.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.content.DialogInterface;

import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.SettingsDefaults;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    ResetConfirmListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg) {
        // The style id is written before the defaults are initialised, and the colours are then
        // applied for the default style directly.
        PrefsUtils.putInt(owner.getContext(), "key_setting_radiobtn_id",
            R.id.text_style_dft);
        SettingsDefaults.initDefaults(owner.getContext());
        owner.applyBackground(R.id.text_style_dft);
        owner.applyTextColor(R.id.text_style_dft);
        owner.applyTextSize();
        owner.applyTranslation();
        owner.applyHideStatusBar();
        owner.applyAutoLock();
        // If the default radio button is not already checked, checking it reaches
        // SettingController.onCheckedChanged, which also stores that style's background and text
        // colours.
        owner.applyStyleSelection();
        // Brightness goes back to the system value captured when the view was created, not to a
        // preference; the resulting progress change reaches BrightnessListener.
        owner.brightnessSeek.setProgress((int) (owner.brightness * 100));
    }
}
