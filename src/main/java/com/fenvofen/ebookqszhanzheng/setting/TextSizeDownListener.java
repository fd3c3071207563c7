/*
 * Shrinks the preview text by 2 per click and stores the new size; a click does nothing once the
 * size is 8 or less.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.view.View;

import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class TextSizeDownListener implements View.OnClickListener {
    private SettingController owner;

    TextSizeDownListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int size = PrefsUtils.getInt(owner.getContext(), "key_text_size");
        // A stored 0 is treated as 16, so the first click gives 14; 10 becomes 8 and then
        // shrinking stops.
        if (size == 0) size = 16;

        if (size > 8) {
            size = size - 2;
            owner.demoText.setTextSize(size);
            PrefsUtils.putInt(owner.getContext(), "key_text_size", size);
        }
    }
}
