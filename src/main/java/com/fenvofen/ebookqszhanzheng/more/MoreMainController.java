/*
 * Main card of the more tab: createView fills a tip from an HTML string resource and a version
 * line, and makes two rows click targets. The more-books row pushes a MoreBookListController onto
 * the same host's history. The mail row opens a chooser for an email with a prefilled subject, and
 * a toast appears instead if that fails. Back switches to the 书目 tab.
 */
package com.fenvofen.ebookqszhanzheng.more;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.application.EbookApplication;
import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;

public final class MoreMainController extends Card implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tipText;
	private TextView versionCode;
	private View moreBooksLayout;
	private View mailUsLayout;
	private boolean initialized = false;

	public MoreMainController(CardHost host) {
		super(host);
	}

	@Override
	public final void onShow() {
		if (!initialized) {
			initialized = true;
		}
	}

	@Override
	public final void createView() {
		view = View.inflate(getContext(), R.layout.more_view, null);
		tipText = (TextView) view.findViewById(R.id.version_tip_text);
		String tip = getContext().getResources().getString(R.string.version_tip);
		// The tip resource is rendered as HTML, so its markup shows as formatting.
		tipText.setText(Html.fromHtml(tip));
		
		versionCode = (TextView) view.findViewById(R.id.version_code);
		String versionText = getContext().getResources().getString(R.string.more_version_text);
		// The resource label is followed directly by EbookApplication.versionName, with no
		// separator added.
		versionCode.setText(versionText + EbookApplication.versionName);
				
		moreBooksLayout = view.findViewById(R.id.more_books_layout);
		moreBooksLayout.setOnClickListener(this);
		
		mailUsLayout = view.findViewById(R.id.mail_us_layout);
		mailUsLayout.setOnClickListener(this);
	}

	@Override
	public final boolean onBack() {
		Ebook.getTabController().showTab("书目", "", null, true, true);
		return true;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_books_layout:
			MoreBookListController moreBookListController = new MoreBookListController(host);
			// Pushed with both flags true, in the order open() passes clearHistory and animation.
			getHistory().push(moreBookListController, true, true);
			break;
		case R.id.mail_us_layout:
			try {
				String subject = getContext().getResources().getString(R.string.mail_subject_text);
				String appName = getContext().getResources().getString(R.string.app_name);

				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@ebook.example" });
				i.putExtra(Intent.EXTRA_TEXT, "");
				// The subject is the app name in 《》 followed by the subject resource.
				i.putExtra(Intent.EXTRA_SUBJECT, "《" + appName + "》" + subject);
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				i.setType("message/rfc822");
				getContext().startActivity(Intent.createChooser(i, getContext().getResources().getString(R.string.mail_chooser_text)));
			} catch (Exception e) {
				Log.w("MoreMainController", e);
				Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.mail_exception_text), Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
