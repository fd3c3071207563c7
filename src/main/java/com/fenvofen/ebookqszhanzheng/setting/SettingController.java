/*
 * Builds and runs a settings page: createView inflates the layout, loads saved preferences into
 * the controls and a demo preview, and then attaches listeners. Package-private fields are shared
 * with the listener classes in this package, which write preferences and update the preview
 * directly. The style radio group, the reset dialog and back navigation are handled here, while
 * the toggles, zoom buttons and brightness bar each have their own listener. Static lookups turn a
 * style radio id into a background or text colour.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

/**
 * Settings card: text style, text size, brightness and display toggles, with a demo text preview.
 */
public final class SettingController extends Card implements
    View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {
    private RadioGroup styleGroup;
    private ZoomControls zoomControls;
    /**
     * Package-private so the listener classes can update the preview and the toggles directly.
     */
    TextView demoText;
    private View demoTextScroll;
    SeekBar brightnessSeek;

    ToggleButton convertToggle;
    ToggleButton hideStatusBarToggle;
    ToggleButton autoLockToggle;
    ToggleButton fullScreenToggle;

    private Button resetButton;

    /**
     * The raw demo string resource, kept unconverted so every toggle change converts from the same
     * source text and never from text that was already converted.
     */
    String demoContent;

    /**
     * System brightness scaled to 0..1 when the view was built, or negative when the setting could
     * not be read; ResetConfirmListener restores the seek bar from it.
     */
    float brightness;

    private boolean shown = false;

    public SettingController(CardHost host) {
        super(host);
    }

    /**
     * Maps a style radio id to a text colour; an id that is not listed falls back to black, the
     * same colour as the default style.
     */
    public static int textColorFor(Context context, int id) {
        int textColor = context.getResources().getColor(R.color.black);
        switch (id) {
            case R.id.text_style_dft:
                textColor = context.getResources().getColor(R.color.black);
                break;
            case R.id.text_style_th:
                textColor = context.getResources().getColor(R.color.black);
                break;
            case R.id.text_style_bz:
                textColor = context.getResources().getColor(R.color.zongse);
                break;
            case R.id.text_style_hh:
                textColor = context.getResources().getColor(R.color.light_gray);
                break;
            case R.id.text_style_bh:
                textColor = context.getResources().getColor(R.color.dark_gray);
                break;
        }
        return textColor;
    }

    void applyBackground(int id) {
        int background = backgroundColorFor(getContext(), id);
        demoTextScroll.setBackgroundColor(background);
    }

    /**
     * Background counterpart of textColorFor; an id that is not listed gets tran_white, the
     * default style's colour.
     */
    public static int backgroundColorFor(Context context, int id) {
        int bg = context.getResources().getColor(R.color.tran_white);
        switch (id) {
            case R.id.text_style_dft:
                bg = context.getResources().getColor(R.color.tran_white);
                break;
            case R.id.text_style_th:
                bg = context.getResources().getColor(R.color.tuse);
                break;
            case R.id.text_style_bz:
                bg = context.getResources().getColor(R.color.white);
                break;
            case R.id.text_style_hh:
                bg = context.getResources().getColor(R.color.black);
                break;
            case R.id.text_style_bh:
                bg = context.getResources().getColor(R.color.white);
                break;
        }
        return bg;
    }

    final void applyTextColor(int id) {
        int color = textColorFor(getContext(), id);
        demoText.setTextColor(color);
    }

    /**
     * Applies the stored size in scaled pixels exactly as PrefsUtils.getInt returns it, whereas
     * the zoom listeners treat a stored 0 as 16.
     */
    final void applyTextSize() {
        int size = PrefsUtils.getInt(getContext(), "key_text_size");
        demoText.setTextSize(size);
    }

    /**
     * A value of 0 shows demoContent unchanged with the toggle checked; any other value shows the
     * converted text with the toggle unchecked.
     */
    final void applyTranslation() {
        int tran = PrefsUtils.getInt(getContext(), "key_tran_simp");
        if (tran == 0) {
            convertToggle.setChecked(true);
            demoText.setText(Html.fromHtml(demoContent));
        } else {
            convertToggle.setChecked(false);
            demoText.setText(Html.fromHtml(ChineseConverter.convert(demoContent)));
        }
    }

    final void applyHideStatusBar() {
        if (PrefsUtils.getBoolean(getContext(), "key_hide_status_bar")) {
            hideStatusBarToggle.setChecked(true);
        } else {
            hideStatusBarToggle.setChecked(false);
        }
    }

    final void applyAutoLock() {
        if (PrefsUtils.getBoolean(getContext(), "key_close_lock_screen")) {
            autoLockToggle.setChecked(true);
        } else {
            autoLockToggle.setChecked(false);
        }
    }

    /**
     * The contains check selects the default style on a first run instead of whatever getInt
     * returns for a missing key; once the group listener is attached, this check also goes through
     * onCheckedChanged.
     */
    final void applyStyleSelection() {
        if (PrefsUtils.contains(getContext(), "key_setting_radiobtn_id")) {
            int rid = PrefsUtils.getInt(getContext(), "key_setting_radiobtn_id");
            styleGroup.check(rid);
        } else {
            styleGroup.check(R.id.text_style_dft);
        }
    }

    /**
     * Reads the system brightness setting, normally 0..255, and returns -1 if the setting is
     * absent.
     */
    private int readScreenBrightness() {
        int brightnessValue = -1;
        try {
            brightnessValue = Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS);

        } catch (Settings.SettingNotFoundException e) {
            Log.w("SettingMainController", e);
        }
        return brightnessValue;
    }

    @Override
    public final void onShow() {
        if (!shown) {
            shown = true;
        }
    }

    @Override
    public final void createView() {
        // Assigns the inherited view field; every later findViewById searches this inflated
        // layout.
        view = View.inflate(getContext(), R.layout.setting_view, null);
        demoText = (TextView) view.findViewById(R.id.setting_demo_text);

        // demoContent must be set before applyTranslation runs below, because that method converts
        // it.
        demoContent = this.getContext().getResources().getString(R.string.demo_text);
        demoText.setText(Html.fromHtml(demoContent));
        demoTextScroll = view.findViewById(R.id.setting_demo_text_scroll);

        styleGroup = (RadioGroup) view.findViewById(R.id.text_style_group);
        styleGroup.setOnCheckedChangeListener(this);

        zoomControls = (ZoomControls) view.findViewById(R.id.text_size_zoom);
        zoomControls.setOnZoomOutClickListener(new TextSizeDownListener(this));
        zoomControls.setOnZoomInClickListener(new TextSizeUpListener(this));

        // Scales to 0..1: a reading of 128 gives about 0.502 and a seek position of 50, while a
        // failed read of -1 gives a negative value and the seek bar keeps its layout default.
        brightness = readScreenBrightness() * 1.0f / 255;
        brightnessSeek = (SeekBar) view.findViewById(R.id.brightness_seek);
        if (brightness >= 0) {
            brightnessSeek.setProgress((int) (brightness * 100));
        }
        // The listener is attached after the initial setProgress, so building the view does not
        // push brightness to the window.
        brightnessSeek.setOnSeekBarChangeListener(new BrightnessListener(this));

        convertToggle = (ToggleButton) view.findViewById(R.id.convert_tran_btn);
        // Each toggle is set from preferences before its listener is attached, so restoring its
        // state does not write the same preferences back.
        applyTranslation();
        convertToggle.setOnCheckedChangeListener(new ConvertListener(this));

        hideStatusBarToggle = (ToggleButton) view.findViewById(R.id.hide_status_bar_btn);
        applyHideStatusBar();
        hideStatusBarToggle.setOnCheckedChangeListener(new HideStatusBarListener(this));

        autoLockToggle = (ToggleButton) view.findViewById(R.id.auto_lock_screen_btn);
        applyAutoLock();
        autoLockToggle.setOnCheckedChangeListener(new AutoLockListener(this));

        fullScreenToggle = (ToggleButton) view.findViewById(R.id.full_screen_btn);
        if (PrefsUtils.getBoolean(getContext(), "key_full_screen")) {
            fullScreenToggle.setChecked(true);
        } else {
            fullScreenToggle.setChecked(false);
        }
        fullScreenToggle.setOnCheckedChangeListener(new FullScreenListener(this));

        resetButton = (Button) view.findViewById(R.id.reset_setting);
        resetButton.setOnClickListener(this);

        // The stored style id sets the first preview colours; an id that matches no style gives
        // the default colours.
        int rid = PrefsUtils.getInt(getContext(), "key_setting_radiobtn_id");

        applyTextSize();
        applyTextColor(rid);
        applyBackground(rid);
        // Runs after the radio group listener is attached, so checking a button other than the one
        // already checked also stores its colours through onCheckedChanged.
        applyStyleSelection();
    }

    /**
     * Returns true so the back press counts as handled; navigation moves to another tab instead of
     * back through this card's host history.
     */
    @Override
    public final boolean onBack() {
        // switch to the 书目 tab
        Ebook.getTabController().showTab("书目", "", null, true, true);
        return true;
    }

    /**
     * Saves the chosen style id together with its resolved background and text colours, so the
     * colours are stored next to the id, then updates the preview.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        PrefsUtils.putInt(getContext(), "key_setting_radiobtn_id", id);

        int bg = backgroundColorFor(getContext(), id);
        int tc = textColorFor(getContext(), id);
        PrefsUtils.putInt(getContext(), "key_article_bkd", bg);
        PrefsUtils.putInt(getContext(), "key_text_color", tc);
        applyBackground(id);
        applyTextColor(id);
    }

    @Override
    public final void onClick(View view) {
        // Only the reset button is handled here; the reset itself happens in ResetConfirmListener
        // after the user confirms, and cancel only dismisses the dialog.
        switch (view.getId()) {
            case R.id.reset_setting:
                new AlertDialog.Builder(getContext()).setTitle(R.string.setting_reset_confirm_text)
                    .setPositiveButton(R.string.confirm_text, new ResetConfirmListener(this))
                    .setNegativeButton(R.string.cancel_text, new CancelListener(this)).show();
                break;
        }
    }
}
