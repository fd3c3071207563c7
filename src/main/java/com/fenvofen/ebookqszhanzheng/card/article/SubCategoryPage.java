/*
 * Shows the sub-categories of one main category, or of a blank one when none is given, and opens
 * an ArticleCard at page 1 for the tapped row. createView loads the rows, sets the title and back
 * button, and applies the current script setting at once. onShow compares the "key_tran_simp"
 * preference with lastTranslation. On a change, it schedules doSwitch through a ScriptSwitchTask
 * on switchHandler. Back goes to the command handler when main categories exist; otherwise it
 * opens the quit dialog.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenvofen.ebookqszhanzheng.db.dao.CateSubDao;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import java.util.Iterator;
import java.util.List;

/**
 *  <Pre>
 *  视图：类别面板
 *    用户交互入口：点击书籍目录
 *    模块：CategoryNavigator
 *  </Pre>
 *
 */
public final class SubCategoryPage extends Card
implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 *  切换全文简繁体延迟时间，相关任务 ScriptSwitchTask
	 */
	private static final long SWITCH_DELAY_MS = 100;

	/**
	 * 被初始化为true。
	 */
	private boolean initialized = false;

	/**
	 * 主类别数据
	 */
	private MainCategory category;

	/**
	 * 目录列表
	 */
	private ListView listView;

	/**
	 * Title
	 */
	private TextView titleView;

	/**
	 * Back button
	 */
	private Button backButton;

	/**
	 * 大主题列表
	 */
	private List mainCategories;

	/**
	 * 目录数据适配器。
	 */
	private SubCategoryAdapter adapter;

	/**
	 * 辅助阅读：延迟设置简繁体
	 */
	private Handler switchHandler = new Handler();

	/**
	 * 记录上次显示的简繁体状态
	 */
	private int lastTranslation;

	/**
	 * 构造一个SubCategoryPage。
	 * @param host 用户交互主窗口
	 * @param cate 主类别
	 */
	public SubCategoryPage(CardHost host, MainCategory cate) {
		super(host);
		// The category may be null; createView then replaces it with a blank MainCategory.
		this.category = cate;
	}

	/**
	 * 切换简繁体的实际工作
	 * @param mode 1，繁体；其他，简体
	 */
	void doSwitch(int mode) {

		// doSwitch reads titleView and adapter, so it can only run after createView has set both.
		String title = (String) this.titleView.getText();

		// Mode 1 converts to traditional and any other value to simplified; a mode of 0, for
		// example, gives simplified.
		if (mode == 1) {
			titleView.setText(ChineseConverter.toTraditional(title));
		} else {
			titleView.setText(ChineseConverter.toSimplified(title));
		}

		SubCategory sub;
		// Each SubCategory title is rewritten in the adapter's data, so the conversion stays in
		// those objects, not only on screen.
		for (Iterator i = this.adapter.getImages().iterator(); i.hasNext();) {

			sub = (SubCategory)i.next();

			if (mode == 1) {
				sub.setTitle( ChineseConverter.toTraditional(sub.getTitle()) );
			} else {
				sub.setTitle( ChineseConverter.toSimplified(sub.getTitle()) );
			}
		}

		// Notifying redraws the rows from the rewritten titles.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 页面出现在用户面前。
	 */
	@Override
	public final void onShow() {

		if (! initialized) {
			initialized = true;
		}

		// The preference is read on every show, so a change made on another page is noticed when
		// this page comes back.
		int scriptm = PrefsUtils.getInt(getContext(), "key_tran_simp");

		if (lastTranslation!=scriptm) {
			// The switch runs SWITCH_DELAY_MS (100 ms) later on this page's handler, not inside
			// onShow itself.
			switchHandler.postDelayed(new ScriptSwitchTask(this, scriptm),
					SWITCH_DELAY_MS);
			// lastTranslation is updated when the task is posted, not when it runs, so another
			// onShow within the delay does not queue a second switch.
			lastTranslation = scriptm;
		}

	}


	/**
	 * Create a view脚手架 of category list
	 */
	@Override
	public final void createView() {

		this.view = View.inflate(getContext(), R.layout.cate_sub_list, null);

		this.listView = (ListView) this.view.findViewById(R.id.sub_cate_list);
		this.listView.setOnItemClickListener(this);

		LayoutInflater inflater =
				(LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		View topPadding = inflater.inflate(R.layout.padding_8,
				listView, false);
		View bottomPadding = inflater.inflate(R.layout.padding_8,
				listView, false);

		this.listView.addHeaderView(topPadding);
		this.listView.addFooterView(bottomPadding);

		this.adapter = new SubCategoryAdapter(getContext());

		this.listView.setAdapter(adapter);

		if (category == null) { // 构造 全部文章 入口
			category = new MainCategory();
		}

		// Sub-categories are queried by the main category's id; the list's rows all come from this
		// one call.
		this.adapter.setImages( CateSubDao.getSubsByPid(getContext(),category.getId()) );

		this.titleView = (TextView) this.view.findViewById(R.id.navigation_title);

		// A blank category has no title, so the app name in book-title brackets is shown instead.
		if (!ChineseConverter.isEmpty(category.getTitle())) {
			this.titleView.setText(category.getTitle());
		} else {
			String appName = getContext().getResources().getString(R.string.app_name);
			this.titleView.setText("《" + appName + "》");
		}


		this.backButton = (Button) this.view.findViewById(R.id.navigation_back_button);
		this.backButton.setOnClickListener(this);

		// 检测是否含有书籍大类
		mainCategories = CateMainDao.getAllMains(this.getContext());

		// mainCategories also decides onBack. With main categories present, back is passed on as a
		// command; otherwise this page is the root and back offers to quit.
		if (mainCategories!=null && mainCategories.size()>0) {
			backButton.setText(R.string.back_text); // 处于分区入口页
		} else {
			backButton.setText(R.string.exit_text); // 处于全文入口页
		}

		// 初始化简繁体状态
		lastTranslation = PrefsUtils.getInt(getContext(), "key_tran_simp");
		// The first conversion runs at once rather than through the delayed task, after titleView
		// and the adapter exist. Because lastTranslation now equals the preference, the next
		// onShow schedules nothing.
		if (lastTranslation == 1) {
			doSwitch(1);
		} else {
			doSwitch(0);
		}
	}


	/**
	 * 返回处理。有大类时交给命令处理器回退，否则弹出退出对话框。
	 * @return 返回是否已处理
	 */
	@Override
	public final boolean onBack() {
		// The command handler's result is returned as is. Without main categories, the quit dialog
		// opens and back counts as handled.
		if (this.mainCategories!=null && this.mainCategories.size()>0) {
			return this.getCommandHandler().handleCommand("back");
		} else {
			(new QuitDialog(this.getContext())).show();
			return true;
		}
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
	 * 触摸列表条目处理。 即“单击文章条目，查看文章”
	 * @param parent 触摸处列表
	 * @param view 触摸处条目
	 * @param position 触摸处位置
	 * @param date 触摸处条目ID
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long date) {

		// Only rows with this view id are handled; other taps, such as on a padding row with
		// another id, do nothing.
		if (view.getId() == R.id.cate_sub_item_top_layout) {

			Bundle inputBundle = new Bundle();

			SubCategoryViewHolder tag = (SubCategoryViewHolder) view.getTag();

			int pos = tag.position;
			// The holder's position is used because the header row shifts the position argument by
			// one; it is checked against the count before use.
			if ( pos < 0 || pos >= this.adapter.getCount() ) {
				return;
			}

			SubCategory scate = (SubCategory) this.adapter.getItem( pos );

			if (scate == null) {
				return;
			}

			inputBundle.putSerializable("cate_sub_key", scate);

			SubCategory scate2 = (SubCategory)inputBundle.getSerializable("cate_sub_key");
			// An article opened from this list starts at page 1.
			ArticleCard card = new ArticleCard(host, scate2, 1);
			getHistory().push(card, true, true);
		}

	}
}
