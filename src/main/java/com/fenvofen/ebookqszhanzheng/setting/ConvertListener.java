/*
 * Keeps the conversion toggle, the demo preview and the key_tran_simp preference in step whenever
 * the toggle changes.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.text.Html;
import android.widget.CompoundButton;

import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

final class ConvertListener implements CompoundButton.OnCheckedChangeListener {
    private SettingController owner;

    ConvertListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        owner.convertToggle.setChecked(checked);
        // Checked stores 0 and shows demoContent as written, while unchecked stores 1 and shows it
        // after ChineseConverter.convert; applyTranslation reads back this same mapping.
        if (checked) {
            owner.demoText.setText(Html.fromHtml(owner.demoContent));
            PrefsUtils.putInt(owner.getContext(), "key_tran_simp", 0);
        } else {
            owner.demoText.setText(Html.fromHtml(ChineseConverter.convert(owner.demoContent)));
            PrefsUtils.putInt(owner.getContext(), "key_tran_simp", 1);
        }
    }
}
