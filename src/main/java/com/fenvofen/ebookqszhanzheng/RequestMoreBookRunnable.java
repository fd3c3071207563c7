/*
 * Downloads the more-books text through the application's app module and stores it in the private
 * file morebook.txt. A blank result or any exception during the fetch ends the run and leaves any
 * earlier file untouched; write errors are logged.
 */
package com.fenvofen.ebookqszhanzheng;

import android.content.Context;
import android.util.Log;

import com.fenvofen.ebookqszhanzheng.application.EbookApplication;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class RequestMoreBookRunnable implements Runnable {

	private Ebook ebook;

	RequestMoreBookRunnable(Ebook ebook) {
		this.ebook = ebook;
	}

	@Override
	public final void run() {
		try {
			String moreBooks;
			try {
				// Reads the static activity, which onCreate sets before starting this thread.
				moreBooks = ((EbookApplication) Ebook.getActivity().getApplication()).getAppModule().fetchMoreBooks();
				if (ChineseConverter.isBlank(moreBooks)) {
					return;
				}
			} catch (Exception e) {
				Log.e("Ebook", "requestMoreBook()", e);
				return;
			}
			FileOutputStream fos = null;
			try {
				// MODE_PRIVATE replaces any earlier contents of the file.
				fos = ebook.openFileOutput("morebook.txt", Context.MODE_PRIVATE);
				fos.write(moreBooks.getBytes());
			} catch (FileNotFoundException e) {
				Log.w("FileUtils", e);
			} catch (IOException e) {
				Log.w("FileUtils", e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.w("FileUtils", e);
					}
				}
			}
		} catch (Exception e) {
			Log.e("Ebook", "requestMoreBook()", e);
		}

	}
}
