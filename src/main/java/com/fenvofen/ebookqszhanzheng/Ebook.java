/*
 * Hosts the app's main screen. onCreate stores the activity in a static field, applies the
 * status-bar preference, builds a TabManager over the bottom bar and view switcher, and adds five
 * tabs. On first launch it seeds data on a background thread that sends message 1 to the handler
 * when done; otherwise it sends message 1 at once. The static shortcut and keyboard helpers read
 * the static activity, so onCreate must have run first. Back presses go to the tab manager first,
 * and pausing saves the bookmark of an open article card.
 */
package com.fenvofen.ebookqszhanzheng;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewSwitcher;

import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.card.CommandHandler;
import com.fenvofen.ebookqszhanzheng.bookmarks.BookmarkNavigator;
import com.fenvofen.ebookqszhanzheng.card.article.ArticleCard;
import com.fenvofen.ebookqszhanzheng.card.article.CategoryNavigator;
import com.fenvofen.ebookqszhanzheng.history.HistoryController;
import com.fenvofen.ebookqszhanzheng.more.MoreController;
import com.fenvofen.ebookqszhanzheng.setting.SettingPanelController;
import com.fenvofen.ebookqszhanzheng.tabs.Tab;
import com.fenvofen.ebookqszhanzheng.tabs.TabManager;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class Ebook extends Activity implements CommandHandler {

	/**
	 * Shared by every instance through a static field; onDestroy clears it.
	 */
	private static ArrayList pendingItems = new ArrayList();
	private static TabManager tabController;
	/**
	 * Receives message 1 either directly from onCreate or from InitDataRunnable once seeding ends.
	 */
	Handler handler = new MainHandler(this);

	private static boolean fullScreen;

	public static ArrayList getPendingItems() {
		return pendingItems;
	}

	public static void setFullScreen(boolean fullScreen) {
		Ebook.fullScreen = fullScreen;
	}

	/**
	 * Set in onCreate; the static helpers below dereference it, so calling them earlier throws a
	 * NullPointerException.
	 */
	static Activity activity;

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * Scans the launcher's favorites provider and returns true on the first row whose intent
	 * targets a component in packageName; rows with blank or malformed intents are skipped, and a
	 * null cursor yields false.
	 */
	public static boolean hasLauncherShortcut(String packageName) {
		// The launcher2 authority is used from Froyo on, the older launcher authority before it.
		String primaryAuthority = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? "com.android.launcher2.settings"
				: "com.android.launcher.settings";
		ContentResolver contentResolver = activity.getContentResolver();

		Uri uri = Uri.parse("content://" + primaryAuthority + "/favorites?notify=true");
		final String[] bookmarkColumnProjection = new String[] { "title", "intent" };
		Cursor cursor = contentResolver.query(uri, bookmarkColumnProjection, "", new String[0], null);

		if (cursor != null) {
			try {
				// Throws IllegalArgumentException if the column is missing; the finally block
				// still closes the cursor.
				int intentIndex = cursor.getColumnIndexOrThrow("intent");
				while (cursor.moveToNext()) {
					String intentDescription = cursor.getString(intentIndex);
					Intent intent = null;
					try {
						intent = !ChineseConverter.isBlank(intentDescription) ? Intent.parseUri(intentDescription, 0)
								: null;
					} catch (URISyntaxException e) {
						// Malformed URIs could be saved in the DB, so catch this
						// exception and move along.
						continue;
					}
					// Intents without an explicit component never match.
					if (intent != null && intent.getComponent() != null
							&& packageName.equals(intent.getComponent().getPackageName())) {
						return true;
					}
				}
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	public static TabManager getTabController() {
		return tabController;
	}

	public static void hideKeyboard() {
		final Activity activity = Ebook.activity;
		View currentFocus = activity.getWindow().getDecorView();
		if (currentFocus != null && currentFocus.getWindowToken() != null) {
			final InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon that
	 * starts this activity; the duplicate extra set to false asks it not to add a second copy.
	 */
	public static void createShortcut() {

		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String name = activity.getResources().getString(R.string.app_name);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcutIntent.putExtra("duplicate", false);
		Intent nameIntent = new Intent();
		nameIntent.setAction(Intent.ACTION_MAIN);
		nameIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName compName = new ComponentName(activity.getApplicationContext().getPackageName(), Ebook.class.getName());
		nameIntent.setComponent(compName);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, nameIntent);

		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.harve_icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		activity.sendBroadcast(shortcutIntent);

	}

	/**
	 * Ignores the command text and always returns to the home view with the bottom bar shown and
	 * the default background.
	 */
	@Override
	public final boolean handleCommand(String command) {
		getWindow().setBackgroundDrawableResource(R.drawable.app_background);
		tabController.setBottomBarShown(true);
		tabController.showHome();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		fullScreen = false;

		// The window goes full screen unless the preference exists and is false, so a fresh
		// install hides the status bar.
		if (!PrefsUtils.contains(this, "key_hide_status_bar") || PrefsUtils.getBoolean(this, "key_hide_status_bar")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.main_view);

		TabManager tabController = new TabManager(this);
		tabController.setBottomBar(findViewById(R.id.main_card_tab_view));
		ViewSwitcher viewSwitcher = (ViewSwitcher) findViewById(R.id.main_card_view_switcher);
		viewSwitcher.setDisplayedChild(0);
		tabController.setSwitcher(viewSwitcher);

		// Published to the static field only after its bottom bar and switcher are set.
		Ebook.tabController = tabController;

		CategoryNavigator categoryNavigator = new CategoryNavigator(this);
		View categoryTab = findViewById(R.id.tab_btn_category);
		// Tabs are added in bottom-bar order, each bound to its button view and navigator.
		tabController.addTab("书目", categoryNavigator, categoryTab);

		BookmarkNavigator bookmarkNavigator = new BookmarkNavigator(this);
		View bookmarkTab = findViewById(R.id.tab_btn_bookmark);
		tabController.addTab("书签", bookmarkNavigator, bookmarkTab);

		HistoryController historyNavigator = new HistoryController(this);
		View historyTab = findViewById(R.id.tab_btn_history);
		tabController.addTab("历史", historyNavigator, historyTab);

		SettingPanelController settingPanelController = new SettingPanelController(this);
		View settingTab = findViewById(R.id.tab_btn_setting);
		tabController.addTab("设置", settingPanelController, settingTab);

		MoreController moreController = new MoreController(this);
		View moreBookTab = findViewById(R.id.tab_btn_more);
		tabController.addTab("更多", moreController, moreBookTab);

		// InitDataRunnable sets this flag only after seeding completes, so a run that throws early
		// retries on the next launch.
		if (!PrefsUtils.getBoolean(this, "has_inited_data_key")) {
			Thread t = new Thread(new InitDataRunnable(this));
			t.start();
		} else {
			handler.sendEmptyMessage(1);
		}

		// The more-books download runs on every create, independently of data seeding.
		Thread thread = new Thread(new RequestMoreBookRunnable(this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		tabController.destroyTabs();

		// pendingItems is static, so clearing it here stops its items from outliving this
		// activity.
		pendingItems.clear();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed when the tab manager reports it can go back; otherwise it falls to
			// the default Activity handling.
			if (tabController.canGoBack()) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, msg);

	}

	@Override
	protected void onPause() {
		super.onPause();

		Tab tab = tabController.getCurrentTab();
		if (tab != null) {
			CardHost cardHost = tab.getPage();
			if (cardHost != null) {
				Card card = cardHost.currentCard();
				// Only an article card saves a bookmark when the activity pauses.
				if (card != null && card instanceof ArticleCard) {
					((ArticleCard) card).saveBookmark();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
