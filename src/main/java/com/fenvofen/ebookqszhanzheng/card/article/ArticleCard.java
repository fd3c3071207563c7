/*
 * Shows one category's text a page at a time inside a ViewSwitcher, paged by buttons or, in
 * full-screen mode, by flings. createView reads theme, text size and mode settings, renders the
 * current page and starts a thread running an ArticleNeighborLoader; onShow, run whenever the card
 * becomes the top card, rebuilds the ad view and title. Paging past either end asks the tab
 * controller to open the adjoining category under the "书目" tab. Going back sends a type 2 bookmark
 * to a service, while the bookmark button writes a type 1 bookmark to the database.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.selrorio.AdViewLayout;
import com.raltavo.commons.util.DisplayUtils;
import com.fenvofen.ebookqszhanzheng.AppModule;
import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.application.EbookApplication;
import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.setting.SettingController;
import com.fenvofen.ebookqszhanzheng.db.dao.BookmarkDao;
import com.fenvofen.ebookqszhanzheng.db.dao.CateMainDao;
import com.fenvofen.ebookqszhanzheng.db.dao.CateSubDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.DesDecryptor;
import com.fenvofen.ebookqszhanzheng.util.FileUtils;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;
import com.fenvofen.ebookqszhanzheng.views.FlingableRelativeLayout;

import java.util.concurrent.ConcurrentHashMap;

public final class ArticleCard extends Card implements
        View.OnClickListener, ViewSwitcher.ViewFactory {
    /**
     * Keyed by buildKey(pid, cno, partid); findCategory looks here before the database, and an
     * entry with id -1 marks a category as absent.
     */
    ConcurrentHashMap<String, SubCategory> pageCache;
    private boolean adLoaded;
    private LinearLayout adContainer;
    /**
     * Passed to each new ad view; keeps its previous value when decryption in createView fails.
     */
    private String adKey;
    private View adView;
    private TextView titleText;
    private TextView pageText;
    private Button backButton;
    private View nextButton;
    private View prevButton;
    private Button bookmarkButton;
    private ViewSwitcher contentSwitcher;
    private FlingableRelativeLayout contentLayout;
    /**
     * 1-based page within the category; nextPage raises it only below getPages() and prevPage
     * lowers it only above 1.
     */
    private int pageIndex;
    /**
     * Theme setting read in createView; selects background and text colours.
     */
    private int themeId;
    /**
     * When false the tab bar is hidden on construction; onBack pops every consecutive top card
     * that has this flag set.
     */
    private boolean keepHistory;
    private AppModule appModule;
    private Animation nextInAnimation;
    private Animation nextOutAnimation;
    private Animation prevInAnimation;
    private Animation prevOutAnimation;
    /**
     * Created in the constructor but started only from createView.
     */
    private Thread prefetchThread;
    /**
     * Full-screen mode hides both navigation bars, enables fling paging and toasts the page number
     * instead.
     */
    private boolean fullScreen;

    /**
     * 作品
     */
    SubCategory category;

    /**
     * Opens without keepHistory, so the tab bar is hidden.
     */
    public ArticleCard(CardHost host, SubCategory category, int pageno) {
        this(host, category, pageno, false);
    }

    /**
     * A pageno of 1 or less keeps the first page. With keepHistory false the tab bar is hidden at
     * once; onBack shows it again.
     */
    public ArticleCard(CardHost host, SubCategory category, int pageno,
            boolean keepHistory) {
        super(host);
        this.adLoaded = false;
        this.adKey = "";
        this.pageIndex = 1;
        this.keepHistory = false;
        this.fullScreen = false;
        this.pageCache = new ConcurrentHashMap<String, SubCategory>();
        this.prefetchThread = new Thread(new ArticleNeighborLoader(this));
        this.category = category;
        if (pageno > 1) {
            this.pageIndex = pageno;
        }

        this.keepHistory = keepHistory;
        if (!this.keepHistory) {
            Ebook.getTabController().setBottomBarShown(false);
        }

    }

    /**
     * Removes the ad, toasts the target title in the chosen script, then asks the tab controller
     * to open the category passed under "cate_sub_key".
     */
    private void openCategory(SubCategory category) {
        this.removeAdView();
        String tipTitle;
        // Setting 1 selects traditional characters; any other value converts to simplified.
        if (PrefsUtils.getInt(this.getContext(), "key_tran_simp") == 1) {
            tipTitle = ChineseConverter.toTraditional(category.getTitle());
        } else {
            tipTitle = ChineseConverter.toSimplified(category.getTitle());
        }

        Toast.makeText(this.getContext(), Html.fromHtml(tipTitle),
                Toast.LENGTH_LONG).show();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cate_sub_key", category);
        dispatchCategoryNav("article_next_cate", bundle);
    }

    /**
     * Only the two category actions are forwarded, both without animation and without keeping
     * history; any other action is ignored.
     */
    private static void dispatchCategoryNav(String action, Bundle bundle) {
        if ("article_next_cate".equals(action)) {
            Ebook.getTabController().showTab("书目",
                    "article_next_cate", bundle, false, false);
        } else {
            if ("article_pre_cate".equals(action)) {
                Ebook.getTabController().showTab("书目",
                        "article_pre_cate", bundle, false, false);
            }

        }
    }

    /**
     * Builds the cache key, e.g. pid 3, cno 2, pnum 0 gives "3_2_0".
     */
    static String buildKey(int pid, int cno, int pnum) {
        return "" + pid + "_" + cno + "_" + pnum;
    }

    /**
     * Cache misses go to the database by pid, chapter number and part; cache hits are returned
     * unless marked absent, in which case null is returned without a database query.
     */
    final SubCategory findCategory(int pid, int cno, int pnum) {
        String key = buildKey(pid, cno, pnum);
        SubCategory c;
        if (!this.pageCache.containsKey(key)) {
            c = CateSubDao.getSubByPidCnoPartId(this.getContext(), pid, cno,
                    pnum);
        } else if (this.pageCache.get(key).getId() == -1) {
            // 缓存中 id 为 -1 表示该分类不存在
            c = null;
        } else {
            c = this.pageCache.get(key);
        }

        return c;
    }

    /**
     * Advances within the category while pages remain, sliding right. On the last page it tries
     * the next part of the same chapter, then part 0 of the adjoining chapter. For example pid 3,
     * cno 2, partid 0 tries 3_2_1, then 3_3_0, and toasts that this is the last category when
     * neither exists.
     */
    final void nextPage() {
        SubCategory nextCat;
        if (this.pageIndex < this.category.getPages()) {
            ++this.pageIndex;
            this.contentSwitcher.setInAnimation(this.nextInAnimation);
            this.contentSwitcher.setOutAnimation(this.nextOutAnimation);
            this.showPage();
            this.updatePageText();
        } else if (this.category.getCno() < 0) {
            nextCat = this.findCategory(this.category.getPid(),
                    this.category.getCno(), this.category.getPartid() + 1);
            if (nextCat != null) {
                this.openCategory(nextCat);
            } else {
                nextCat = this.findCategory(this.category.getPid(),
                        this.category.getCno() - 1, 0);
                if (nextCat != null) {
                    this.openCategory(nextCat);
                } else {
                    // When neither exists and this is the category stored as the last one, the
                    // book-end message is shown; otherwise reading jumps to chapter 1 part 0 of
                    // the same pid, and nothing happens if that is missing too.
                    int lastMain = PrefsUtils
                            .getInt(this.getContext(), "key_last_main_cat_no");
                    int lastSub = PrefsUtils
                            .getInt(this.getContext(), "key_last_sub_cat_no");
                    if (this.category.getPid() == lastMain
                            && this.category.getCno() == lastSub) {
                        Toast.makeText(this.getContext(),
                                R.string.book_end_text, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        nextCat = this.findCategory(this.category.getPid(), 1,
                                0);
                        if (nextCat != null) {
                            this.openCategory(nextCat);
                        }
                    }
                }
            }
        } else {
            nextCat = this.findCategory(this.category.getPid(),
                    this.category.getCno(), this.category.getPartid() + 1);
            if (nextCat != null) {
                this.openCategory(nextCat);
            } else {
                nextCat = this.findCategory(this.category.getPid(),
                        this.category.getCno() + 1, 0);
                if (nextCat != null) {
                    this.openCategory(nextCat);
                } else {
                    Toast.makeText(this.getContext(),
                            R.string.article_is_last_cate, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Steps back one page sliding left; on page 1 it removes the ad and requests the previous
     * category with no bundle, leaving the choice of category to the tab controller.
     */
    final void prevPage() {
        if (this.pageIndex > 1) {
            --this.pageIndex;
            this.contentSwitcher.setInAnimation(this.prevInAnimation);
            this.contentSwitcher.setOutAnimation(this.prevOutAnimation);
            this.showPage();
            this.updatePageText();
        } else {
            this.removeAdView();
            dispatchCategoryNav("article_pre_cate", null);
        }

    }

    /**
     * Needs adContainer, which createView sets; adView stays null until onShow creates a new one.
     */
    private void removeAdView() {
        this.adContainer.removeView(this.adView);
        this.adView = null;
        this.adContainer.invalidate();
    }

    /**
     * Shows e.g. "3/10" for page 3 of 10.
     */
    private void updatePageText() {
        this.pageText.setText(this.pageIndex + "/"
                + this.category.getPages());
        // In full-screen mode the page bar is hidden, so the same text is toasted instead.
        if (this.fullScreen) {
            Toast.makeText(
                    this.getContext(),
                    this.pageIndex + "/" + this.category.getPages(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Renders pageIndex into the switcher's hidden child and then flips to it, so the animations
     * set by the caller apply. It relies on the factory set in createView, since getNextView must
     * return a ViewGroup.
     */
    private void showPage() {
        ViewGroup page = (ViewGroup) this.contentSwitcher
                .getNextView();
        page.removeAllViews();
        ScrollView scrollview = new ScrollView(this.getContext());
        RelativeLayout relativelayout = new RelativeLayout(this.getContext());
        relativelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textview = new TextView(this.getContext());
        int padding = DisplayUtils.dpToPx(Ebook.getActivity(), 6);
        textview.setPadding(padding, padding, padding, padding);
        Context context = this.getContext();
        SubCategory category = this.category;
        int pageIndex = this.pageIndex;
        // Asset path, e.g. pid 3, cno 2, page 1 gives data/content_3_2_1.txt; when that is empty
        // the part is inserted, giving data/content_3_2_0_1.txt for part 0.
        String filepath = "data/content_" + category.getPid() + "_"
                + category.getCno() + "_" + pageIndex + ".txt";
        String content = FileUtils
                .readAssetText(context, filepath);
        if (ChineseConverter.isEmpty(content)) {
            filepath = "data/content_" + category.getPid() + "_"
                    + category.getCno() + "_" + category.getPartid() + "_"
                    + pageIndex + ".txt";
            content = FileUtils
                    .readAssetText(context, filepath);
        }

        String tcontent;
        // Body text is only ever converted to traditional; otherwise it is shown as stored, while
        // titles are converted to simplified.
        if (PrefsUtils
                .getInt(this.getContext(), "key_tran_simp") == 1) {
            tcontent = ChineseConverter.toTraditional(content);
        } else {
            tcontent = content;
        }

        // The trailing breaks leave blank space below the last line when scrolled to the end.
        textview.setText(Html.fromHtml(tcontent + "<br/><br/><br/><br/>"));
        int textSize = PrefsUtils.getInt(this.getContext(),
                "key_text_size");
        textview.setTextSize(textSize);
        // This 8dp padding replaces the 6dp set above.
        padding = DisplayUtils.dpToPx(Ebook.getActivity(), 8);
        textview.setPadding(padding, padding, padding, padding);
        textview.setTextColor(SettingController.textColorFor(this.getContext(),
                this.themeId));
        relativelayout.addView(textview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollview.addView(relativelayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(scrollview);
        this.contentSwitcher.showNext();
    }

    /**
     * Runs on every message 1, i.e. each time this card becomes the visible top card: it replaces
     * all ad container children with a new ad view built from adKey and refreshes the title in the
     * chosen script.
     */
    public final void onShow() {
        if (!this.adLoaded) {
            this.adLoaded = true;
        }

        this.adContainer.removeAllViews();
        this.adContainer.invalidate();
        this.adView = new AdViewLayout(Ebook.getActivity(),
                this.adKey);
        this.adContainer.addView(this.adView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Moves the ad container above its siblings in the parent layout.
        this.adContainer.bringToFront();
        String title = this.category.getTitle();
        if (PrefsUtils
                .getInt(this.getContext(), "key_tran_simp") == 1) {
            this.titleText.setText(Html.fromHtml(ChineseConverter
                    .toTraditional(title)));
        } else {
            this.titleText.setText(Html.fromHtml(ChineseConverter
                    .toSimplified(title)));
        }

    }

    /**
     * Called by getView each time the view is needed and builds a fresh layout, so every view
     * field refers to the latest one. The switcher factory must be set before showPage, and
     * pageText before updatePageText.
     */
    public final void createView() {
        this.view = View.inflate(this.getContext(), R.layout.article_view,
                null);
        this.contentLayout = (FlingableRelativeLayout) this.view
                .findViewById(R.id.article_content_layout);
        this.themeId = PrefsUtils.getInt(
                this.getContext(), "key_setting_radiobtn_id");
        this.fullScreen = PrefsUtils.getBoolean(
                this.getContext(), "key_full_screen");
        int backgroundColor = SettingController.backgroundColorFor(
                this.getContext(), this.themeId);
        this.contentLayout.setBackgroundColor(backgroundColor);
        // Fling paging is attached only in full-screen mode, where the buttons are hidden.
        if (this.fullScreen) {
            this.contentLayout
                    .setListener(new ArticlePageFlipListener(this));
        }

        this.titleText = (TextView) this.view.findViewById(R.id.navigation_title);
        // Set unconverted here; onShow replaces it with the converted form.
        this.titleText.setText(Html.fromHtml(this.category.getTitle()));
        this.backButton = (Button) this.view
                .findViewById(R.id.navigation_back_button);
        this.backButton.setOnClickListener(this);
        this.appModule = ((EbookApplication) Ebook.getActivity()
                .getApplication()).getAppModule();
        this.contentSwitcher = (ViewSwitcher) this.view
                .findViewById(R.id.article_content_switcher);
        // The factory fills the switcher's two children with makeView layouts, which showPage then
        // fills with page content.
        this.contentSwitcher.setFactory(this);
        this.showPage();
        this.pageText = (TextView) this.view.findViewById(R.id.current_page_text);
        this.updatePageText();
        this.prevButton = this.view.findViewById(R.id.pre_page_btn);
        this.prevButton.setOnClickListener(this);
        this.nextButton = this.view.findViewById(R.id.next_page_btn);
        this.nextButton.setOnClickListener(this);
        this.bookmarkButton = (Button) this.view
                .findViewById(R.id.save_bookmark_btn);
        this.bookmarkButton.setOnClickListener(this);
        View navigationView = this.view.findViewById(R.id.navigation_layout);
        View bottomView = this.view.findViewById(R.id.article_btm_navigation);
        boolean fullScreen = PrefsUtils
                .getBoolean(this.getContext(), "key_full_screen");
        if (fullScreen) {
            navigationView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            navigationView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }

        this.prevInAnimation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.slide_in_left);
        this.prevOutAnimation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.slide_out_left);
        this.nextInAnimation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.slide_in_right);
        this.nextOutAnimation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.slide_out_right);
        this.adContainer = (LinearLayout) this.view
                .findViewById(R.id.adLayout);
        // The ad key is stored encrypted as a hex string resource and decrypted here; any
        // exception is logged and adKey keeps its previous value.
        String ad = this.getContext().getResources().getString(R.string.ad_key);
        DesDecryptor decryptor = new DesDecryptor();

        try {
            this.adKey = decryptor.decryptHex("DES_KEY_PLACEHOLDER", ad);
        } catch (Exception e) {
            Log.w("ArticleController", e);
        }

        // Starts the loader on the first view build; the check avoids a second start while it is
        // still running.
        if (!this.prefetchThread.isAlive()) {
            this.prefetchThread.start();
        }

    }

    /**
     * Removes the ad, records the position with saveBookmark, pops from the top each consecutive
     * ArticleCard opened with keepHistory (unanimated, without redisplaying views), shows the tab
     * bar again and returns the host's answer to "back".
     */
    public final boolean onBack() {
        this.removeAdView();
        this.saveBookmark();

        while (this.getHistory().currentCard() instanceof ArticleCard
                && ((ArticleCard) this.getHistory().currentCard()).keepHistory) {
            this.getHistory().pop(false, false);
        }

        Ebook.getTabController().setBottomBarShown(true);
        return this.getCommandHandler().handleCommand("back");
    }

    /**
     * Sends the bookmark as type 2 to a service instead of writing it here; the button path in
     * onClick writes a type 1 bookmark directly.
     */
    public final void saveBookmark() {
        Bookmark bookmark = new Bookmark();
        Intent intent = new Intent(
                "com.fenvofen.ebookqszhanzheng.intent.action.savebookmark");
        // Limits delivery to a service in this app's own package.
        intent.setPackage(Ebook.getActivity().getPackageName());
        bookmark.setCid(this.category.getId());
        bookmark.setCno(this.category.getCno());
        bookmark.setCtitle(this.category.getTitle());
        // If the main category is not found, the bookmark is sent without mid and mtitle.
        MainCategory category = CateMainDao.getMainById(
                this.getContext(), this.category.getPid());
        if (category != null) {
            bookmark.setMid(category.getId());
            bookmark.setMtitle(category.getTitle());
        }

        bookmark.setPageno(this.pageIndex);
        bookmark.setType(2);
        intent.putExtra("bookmark_key", bookmark);
        Ebook.getActivity().startService(intent);
    }

    /**
     * Delegates to Card, so message 1 still runs onShow, and reports every message as handled.
     */
    public final boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        return true;
    }

    /**
     * Called by the content switcher for each page container; showPage casts the result to
     * ViewGroup.
     */
    public final View makeView() {
        return new RelativeLayout(this.getContext());
    }

    /**
     * Ids not listed are ignored.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigation_back_button:
            this.onBack();
            break;
        case R.id.pre_page_btn:
            this.prevPage();
            break;
        case R.id.next_page_btn:
            this.nextPage();
            break;
        // Builds the same record as saveBookmark but with type 1 and inserts it synchronously; a
        // returned row id above 0 counts as success.
        case R.id.save_bookmark_btn:
            Bookmark bookmark = new Bookmark();
            bookmark.setCid(this.category.getId());
            bookmark.setCno(this.category.getCno());
            bookmark.setCtitle(this.category.getTitle());
            MainCategory category = CateMainDao.getMainById(
                    this.getContext(), this.category.getPid());
            if (category != null) {
                bookmark.setMid(category.getId());
                bookmark.setMtitle(category.getTitle());
            }

            bookmark.setPageno(this.pageIndex);
            bookmark.setType(1);
            boolean ret = BookmarkDao.insertBookmark(
                    this.getContext(), bookmark) > 0L;
            if (ret) {
                Toast.makeText(this.getContext(), R.string.article_save_bookmark_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.getContext(), R.string.article_save_bookmark_fail, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
