/*
 * Builds, on first request, a view tree for download progress: a title and an italic description
 * side by side, followed by a progress bar. Every getter builds the tree once through the built
 * flag, so callers may use the getters in any order and always get the same shared view instances.
 */
package cn.domob.android.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

public class DownloadLayout {
	private Context context;
	private boolean built = false;
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView descriptionView;
	private LinearLayout mainLayout;
	
	protected DownloadLayout(Context context) {
		this.context = context;
	}

	/**
	 * Nesting is mainLayout, then layout, which holds subLayout (title and description) and then
	 * the progress bar. LinearLayout defaults to horizontal orientation, so each level places its
	 * children side by side. TableLayout.LayoutParams extends LinearLayout.LayoutParams, so
	 * LinearLayout parents accept these params.
	 */
	private void buildLayout() {
		
		mainLayout = new LinearLayout(this.context);
		mainLayout.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.FILL_PARENT));
		mainLayout.setVerticalGravity(1);
		
		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.FILL_PARENT));
		layout.setVerticalGravity(1);

		LinearLayout subLayout = new LinearLayout(this.context);
		subLayout
				.setLayoutParams(new TableLayout.LayoutParams(
						TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
		subLayout.setVerticalGravity(1);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		titleView.setTextColor(Color.BLACK);
		// Single-line text keeps a long app name from wrapping and pushing the progress bar out of
		// the row.
		titleView.setSingleLine(true);
		titleView.setPadding(2, 0, 0, 0);

		descriptionView = new TextView(context);
		descriptionView.setTextSize(14);
		descriptionView.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setSingleLine(true);
		
		descriptionView.setPadding(5, 0, 0, 0);
		descriptionView.setText("正在下载请稍后...");
		descriptionView.setTypeface(null, Typeface.ITALIC);

		subLayout.addView(titleView);
		subLayout.addView(descriptionView);

		progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		progressBar.setPadding(0, 0, 15, 3);
		layout.addView(subLayout);
		layout.addView(progressBar);
		
        mainLayout.addView(layout);
        // The flag is set only after every view is attached, so a getter never returns a partly
        // built tree.
        built = true;
	}

	protected TextView getDownloadDescription() {
		if(!built) buildLayout();
		return descriptionView;
	}

	protected ProgressBar getDownloadProgressBar(Context context) {
		if(!built) buildLayout();
		return progressBar;
	}

	protected TextView getDownloadTitle() {
		if(!built) buildLayout();
		return titleView;
	}
	
	protected LinearLayout getMainLayout() {
		if(!built) buildLayout();
		return mainLayout;
	}

}
