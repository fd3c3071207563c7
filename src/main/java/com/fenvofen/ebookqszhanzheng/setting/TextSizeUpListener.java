/*
 * Grows the preview text by 2 per click and saves it under key_text_size; a click does nothing
 * once the size is 40 or more.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.view.View;

import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class TextSizeUpListener implements View.OnClickListener {
    private SettingController owner;

    TextSizeUpListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int size = PrefsUtils.getInt(owner.getContext(), "key_text_size");
        // A stored 0 is treated as 16, so the first click gives 18; 38 becomes 40 and then growing
        // stops.
        if (size == 0) size = 16;

        if (size < 40) {
            size = size + 2;
            owner.demoText.setTextSize(size);
            PrefsUtils.putInt(owner.getContext(), "key_text_size", size);
        }
    }
}
