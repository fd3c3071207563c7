/*
 * Applies the seek bar position to the window's brightness as it moves, without saving it as a
 * preference.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.fenvofen.ebookqszhanzheng.Ebook;

final class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
    private SettingController owner;

    BrightnessListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        WindowManager.LayoutParams lp = Ebook.getActivity().getWindow().getAttributes();
        // Maps progress into the 0.01..1 range, treating 0 as 1: progress 0 gives 0.01 rather than
        // 0, 50 gives 0.5 and 100 gives 1.0.
        float screenBrightness = (progress == 0 ? 1 : progress) * 1.0f / 100;

        lp.screenBrightness = screenBrightness;
        ((Activity) owner.getContext()).getWindow().setAttributes(lp);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) { /* ignore */}

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) { /* ignore */}
}
