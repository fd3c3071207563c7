/*
 * Shows a quit confirmation that can also add a home-screen shortcut, then ends the process on
 * confirm. show must run before any click: it inflates the layout, wires both buttons to this
 * listener and stores the dialog that onClick dismisses. Confirming records the
 * "has_created_icon_key" flag as "1" in the ebookqszhanzheng preferences.
 */
package com.fenvofen.ebookqszhanzheng.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

public final class QuitDialog implements View.OnClickListener {
   private CheckBox checkBox;
   private Context context;
   private Dialog dialog;
   private View shortcutLayout;

   public QuitDialog(Context context) {
      this.context = context;
   }

   public final void show() {
      // The view is inflated without a parent, and the builder then hosts it as the dialog's
      // content.
      View view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_quit_dialog, null);
      view.findViewById(R.id.exit_confirm).setOnClickListener(this);
      view.findViewById(R.id.exit_cancel).setOnClickListener(this);
      this.shortcutLayout = view.findViewById(R.id.add_shortcuts_layout);
      this.checkBox = (CheckBox)view.findViewById(R.id.add_shortcuts);
      // Offer the shortcut option only while no shortcut has been created yet
      if(!Ebook.hasLauncherShortcut(this.context.getPackageName()) && !"1".equals(PrefsUtils.getString(this.context, "has_created_icon_key"))) {
         this.shortcutLayout.setVisibility(View.VISIBLE);
      } else {
         // Unchecking the box stops a hidden box from requesting a shortcut on confirm.
         this.shortcutLayout.setVisibility(View.GONE);
         this.checkBox.setChecked(false);
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setView(view);
      // builder.show creates and displays the dialog in one step and returns it for later
      // dismissal.
      this.dialog = builder.show();
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.exit_cancel:
         this.dialog.dismiss();
         return;
      case R.id.exit_confirm:
         // The shortcut is requested only if the box is checked.
         if(this.checkBox != null && this.checkBox.isChecked()) {
            Ebook.createShortcut();
         }

         // The flag is written even when the box was left unchecked, so confirming records it
         // either way.
         if(!"1".equals(PrefsUtils.getString(this.context, "has_created_icon_key"))) {
            SharedPreferences.Editor editor = this.context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE).edit();
            editor.putString("has_created_icon_key", "1");
            // commit writes synchronously, so the flag reaches storage before the process is
            // killed below.
            editor.commit();
         }

         this.dialog.dismiss();
         // Killing this process ends the app at once. Any click from a view other than the two
         // buttons falls through to the empty default case and does nothing.
         Process.killProcess(Process.myPid());
      default:
      }
   }
}
