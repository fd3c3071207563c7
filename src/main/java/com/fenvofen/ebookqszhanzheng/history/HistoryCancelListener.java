/*
 * Negative-button handler of the delete confirmation dialog; it only dismisses the dialog and
 * leaves the list unchanged.
 */
package com.fenvofen.ebookqszhanzheng.history;

import android.content.DialogInterface;

final class HistoryCancelListener implements DialogInterface.OnClickListener  {
	 private HistoryListController controller;
	 HistoryCancelListener(HistoryListController controller) {
		 this.controller = controller;
	 }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	} 
}
