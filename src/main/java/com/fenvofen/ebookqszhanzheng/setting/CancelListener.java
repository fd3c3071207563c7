/*
 * Dismisses the dialog it is attached to and leaves every setting unchanged; SettingController
 * uses it as the reset dialog's negative button.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    CancelListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg) {
        dialog.dismiss();
    }
}
