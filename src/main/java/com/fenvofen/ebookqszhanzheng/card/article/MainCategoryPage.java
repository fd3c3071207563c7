/*
 * Shows the list of main categories as the top page. createView builds the list with padding rows,
 * fills it from CateMainDao and wires the back button. onShow refreshes the rows. A tap on a row
 * pushes a SubCategoryPage for that main category. Back, from the button or through onBack, opens
 * the quit dialog instead of leaving the page.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.ui.dialog.QuitDialog;
import com.fenvofen.ebookqszhanzheng.db.dao.CateMainDao;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;

/**
 *  <Pre>
 *  视图：大主题面板
 *    用户交互入口：点击书籍目录
 *    模块：CategoryNavigator
 *  </Pre>
 *
 */
public final class MainCategoryPage extends Card
implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 被初始化为true。
	 */
	private boolean initialized = false;

	/**
	 * 目录列表
	 */
	private ListView listView;

	/**
	 * Back button
	 */
	private Button backButton;

	/**
	 * 目录数据适配器。
	 */
	private MainCategoryAdapter adapter;

	/**
	 * 构造一个MainCategoryPage。
	 * @param host 用户交互主窗口
	 */
	public MainCategoryPage(CardHost host) {
		super(host);
	}

	/**
	 * 页面出现在用户面前。
	 */
	@Override
	public final void onShow() {

		if (! initialized) {
			initialized = true;
		}

		// The adapter is null until createView runs. Refreshing re-runs getView, which applies the
		// current script preference, so titles follow a change made while another page was on top.
		if (this.adapter!=null) {  // 消除子窗口修正主窗口的不协调
			this.adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Create a view脚手架 of category list
	 */
	@Override
	public final void createView() {

		this.view = View.inflate(getContext(), R.layout.cate_main_list, null);

		this.listView = (ListView) this.view.findViewById(R.id.main_cate_list);
		this.listView.setOnItemClickListener(this);

		final TextView titleView = (TextView) this.view.findViewById(R.id.navigation_title);
		String appName = getContext().getResources().getString(R.string.app_name);
		titleView.setText("《" + appName + "》");

		LayoutInflater inflater =
				(LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		// Both padding rows are inflated against the list with attachToRoot false, so they take
		// the list's layout params but are attached only through addHeaderView and addFooterView.
		View topPadding = inflater.inflate(R.layout.padding_8,
				listView, false);
		View bottomPadding = inflater.inflate(R.layout.padding_8,
				listView, false);

		// Adding a header shifts the positions the ListView reports by one, which is why
		// onItemClick reads the holder's position rather than its position argument.
		this.listView.addHeaderView(topPadding);
		this.listView.addFooterView(bottomPadding);


		this.adapter = new MainCategoryAdapter(getContext());

		this.listView.setAdapter(adapter);

		this.adapter.setImages( CateMainDao.getAllMains(this.getContext()) );

		this.backButton = (Button) this.view.findViewById(R.id.navigation_back_button);
		this.backButton.setOnClickListener(this);
	}


	/**
	 * 返回处理 -- 弹出对话框
	 * @return 返回真。因为所有处理都已经被返回处理处理完毕了。
	 */
	@Override
	public final boolean onBack() {

		(new QuitDialog(this.getContext())).show();

		// Returning true reports back as handled, whatever the user then picks in the dialog.
		return true;
	}

	/**
	 * 单击处理。
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back_button:
			this.onBack();
			break;
		}
	}

	/**
	 * 触摸列表条目处理。 即“单击大类条目，查看其子类别”
	 * @param parent 触摸处列表
	 * @param view 触摸处条目
	 * @param position 触摸处位置
	 * @param date 触摸处条目ID
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long date) {

		// Only rows whose view has this id are handled; a tap on anything else, such as a padding
		// row with another id, does nothing.
		if (view.getId() == R.id.cate_main_item_top_layout) {

			Bundle inputBundle = new Bundle();

			MainCategoryViewHolder tag = (MainCategoryViewHolder) view.getTag();

			int pos = tag.position;
			// The holder's position is checked against the current count, so an index outside the
			// data returns early instead of reading past it.
			if ( pos < 0 || pos >= this.adapter.getCount() ) {
				return;
			}

			MainCategory mcate = (MainCategory) this.adapter.getItem( pos );

			if (mcate == null) {
				return;
			}

			// The main category is put into the bundle under "cate_main_key" and read back from it
			// before the SubCategoryPage is built.
			inputBundle.putSerializable("cate_main_key", mcate);

			MainCategory mcate2 = (MainCategory)inputBundle.getSerializable("cate_main_key");
			SubCategoryPage card = new SubCategoryPage(host, mcate2);
			getHistory().push(card, true, true);
		}

	}
}
