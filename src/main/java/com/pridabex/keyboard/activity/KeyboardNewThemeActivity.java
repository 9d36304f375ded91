/*
 * Shows a server-supplied catalog of keyboard themes, previews the stored or newly chosen theme on
 * a live keyboard view, and installs a theme on request. onCreate reads the launch extras and
 * calls initViews. initViews wires the views, finds the newest theme folder under THEME, styles
 * the preview from the stored theme model and calls loadThemes, whose callback builds the category
 * chips and the theme grid. Tapping a theme that is not in use posts message 0, which chains
 * DownloadThemeTask, UnzipThemeTask and CopyThemeTask first for the common pack and then for the
 * custom pack, and finally posts message 1 so applyDownloadedTheme can build, save and show the
 * theme. Every step of that chain reads the shared selectedTheme for its paths, so it must not
 * change until the chain ends.
 */
package com.pridabex.keyboard.activity;

import res.ColorRes;
import res.DrawableIds;
import res.KeyboardLayoutIds;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prefs.PrefsHelper;

import adapter.ThemeAdapter;

import listener.CircleAnimationListener;

import network.ApiClient;

import com.pridabex.keyboard.common.CategoryItem;
import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.DeviceInfo;
import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ProgressWheel;
import com.pridabex.keyboard.common.ThemeItem;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;
import com.pridabex.keyboard.common.UserInfo;
import com.pridabex.keyboard.cricleprogress.AnimationState;
import com.pridabex.keyboard.cricleprogress.CircleProgressView;
import com.pridabex.keyboard.cricleprogress.CircleTextMode;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the keyboard action callbacks only so the preview keyboard can be attached; every
 * callback below just logs, so touching the preview never produces input.
 */
public class KeyboardNewThemeActivity extends Activity implements KeyboardView.OnKeyboardActionListener {
	private RelativeLayout themePanel;
	private RelativeLayout colorLayout1, colorLayout2, colorLayout3, colorLayout4, colorLayout5, colorLayout6;
	private TextView bottomBarText;
	private ImageView themeIcon1, themeIcon2, themeIcon3, themeIcon4, themeIcon5, themeIcon6;
	private LinearLayout bottomContainer;
	private TextView applyButton;
	/**
	 * Preview keyboard; applyKeyboard gives it a freshly scaled layout, and the theme model and
	 * background are pushed into it after each load or apply.
	 */
	private LatinKeyboardView keyboardView;
	private CategoryItem selectedCategory;
	/**
	 * Rebuilt from scratch each time a theme list response carries a non-empty data array, then
	 * handed to the adapter.
	 */
	private ArrayList<ThemeItem> themeList;
	/**
	 * Set by toggleThemePanel on each tap; the download, unzip, copy and apply steps all build
	 * their file paths from it.
	 */
	private ThemeItem selectedTheme;
	private ThemeAdapter themeAdapter;
	private LinearLayout categoryContainer;
	private ImageView headerImage;
	/**
	 * Written by CropBackgroundTask on its worker thread and read in its onPostExecute on the main
	 * thread once the crop has finished.
	 */
	private Drawable croppedBackground;
	private RelativeLayout tabLayout1, tabLayout2, tabLayout3, tabLayout4;
	private TextView tabText1, tabText2, tabText3, tabText4, tabText5, tabText6, tabText7, tabText8;

	private ThemeModel themeModel;
	/**
	 * Starts at 0, which matches the tab highlighted in initViews, so selectTab(0) is ignored
	 * until another tab has been chosen.
	 */
	private int currentTab = 0;

	/**
	 * Taken from the IS_FROM_SETTING extra; it picks the screen that the back, left and right
	 * buttons return to and is passed on to that screen.
	 */
	private boolean isFromSetting = true;
	private RecyclerView themeRecyclerView;
	private RelativeLayout loadingLayout;
	private CircleProgressView progressView;
	private ProgressWheel progressWheel;
	/**
	 * Alpha in the 0–255 range used by Drawable.setAlpha; 150 is only the start value and is
	 * replaced by the theme model's value whenever a theme is loaded.
	 */
	private int backgroundAlpha = 150;
	private RelativeLayout optionLayout;
	/**
	 * Theme key from the SELECT_POPULARITY_THEME extra; loadThemes consumes it on its first match
	 * and then clears it, so later category reloads do not reopen it.
	 */
	private String popularThemeName = null;

	private void toggleThemePanel(int position) {
		// While the download overlay is visible a chain is running, so taps are ignored to keep
		// selectedTheme fixed for it.
		if(loadingLayout.getVisibility() == View.VISIBLE) return;

		selectedTheme = themeAdapter.getItem(position);
		String themeKey = selectedTheme.getThemeKey();

		// usedTheme is the name of a folder under THEME. initViews sets it to the most recently
		// modified theme folder there, and a successful apply updates it.
		if(!themeKey.equals(usedTheme)) {
			// A theme that differs from the one in use has to be fetched first; the handler turns
			// message 0 into downloadTheme(true), which starts with the common pack.
			messageHandler.sendEmptyMessage(0);
		} else {
			// Tapping the theme already in use only toggles the option panel, the apply button and
			// the bottom bar position together.
			if(optionLayout.getVisibility() == View.VISIBLE) {
				applyButton.setVisibility(View.GONE);
				themePanel.setVisibility(View.GONE);
				optionLayout.setVisibility(View.GONE);
				updateBottomLayout(false);
			} else {
				applyButton.setVisibility(View.VISIBLE);
				themePanel.setVisibility(View.VISIBLE);
				optionLayout.setVisibility(View.VISIBLE);
				updateBottomLayout(true);
			}
		}
	}

	/**
	 * The two strings are concatenated without a separator, so path must already end with one; a
	 * failed mkdirs is only logged and the caller carries on.
	 */
	private static void createFolder(String path, String folderName) {
		File dirFile = new File(path + folderName);
		if(!dirFile.isDirectory()) {
			if(!dirFile.mkdirs()) {
				Logger.error("Failed to create folder " + dirFile.getName());
			}
		}
	}

	/**
	 * Created while the activity is being constructed, so it runs on the main thread; message 0
	 * starts the common download and message 1 applies the theme after both packs have been
	 * copied.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				downloadTheme(true);
				break;
			case 1:
				applyDownloadedTheme();
				break;

			default:
				break;
			}
		}
	};

	private void applyKeyboard(boolean isPreview){
		// A negative stored mode is treated as mode 0; any mode outside 0–4 also falls to the
		// default layout in the switch below.
		int kind = PrefsHelper.getInt(this, "keyboard_mode");

		if(kind < 0) {
			kind = 0;
		}

		Logger.debug("Keyboard_Background_Activity kind :: " + kind);

		float scale;
		int keyHeightRate;
		ThemeKeyboard keyboard;

		// A negative size level falls back to 7, the value also passed to setSizeLevel at the end.
		if(PrefsHelper.getInt(activeContext, "keyboard_size_level") < 0) {
			keyHeightRate = 7;
		} else {
			keyHeightRate = PrefsHelper.getInt(activeContext, "keyboard_size_level");
		}

		// Scale is 0.9 plus 2% per size level, rounded to two decimals; level 7 gives 0.14 + 0.9 =
		// 1.04, level 0 gives 0.90 and level 10 gives 1.10. Locale.US keeps the decimal point a
		// dot, so parseFloat does not fail in locales that write a comma.
		scale = Float.parseFloat((String.format(Locale.US, "%.2f", ((keyHeightRate * 2) / 100.f) + 0.9)));

		// Only modes 2 and 4 follow isPreview for the key popup; every other mode turns it off.
		// Mode 2 picks the layout with a number row when the qwerty number setting is on.
		switch(kind) {
			case 0:
				keyboard = new ThemeKeyboard(KeyboardNewThemeActivity.this, KeyboardLayoutIds.defaultKeyboard);
				adjustKeyHeight(keyboard, scale);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);

				break;
			case 1:
				keyboard = new ThemeKeyboard(KeyboardNewThemeActivity.this, KeyboardLayoutIds.modeOneKeyboard);
				adjustKeyHeight(keyboard, scale);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 2:
				keyboard = new ThemeKeyboard(KeyboardNewThemeActivity.this, isQwertyNum ? KeyboardLayoutIds.qwertyNumberKeyboard : KeyboardLayoutIds.qwertyKeyboard);
				adjustKeyHeight(keyboard, scale);
				keyboardView.setKeyboard(keyboard);

				if(!isPreview) {
					keyboardView.setPreviewEnabled(false);
				} else {
					keyboardView.setPreviewEnabled(true);
				}

				break;
			case 3:
				keyboard = new ThemeKeyboard(KeyboardNewThemeActivity.this, KeyboardLayoutIds.modeThreeKeyboard);
				adjustKeyHeight(keyboard, scale);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 4:
				keyboard = new ThemeKeyboard(KeyboardNewThemeActivity.this, KeyboardLayoutIds.modeFourKeyboard);
				adjustKeyHeight(keyboard, scale);
				keyboardView.setKeyboard(keyboard);

				if(!isPreview) {
					keyboardView.setPreviewEnabled(false);
				} else {
					keyboardView.setPreviewEnabled(true);
				}
				break;
			default:
				keyboard = new ThemeKeyboard(KeyboardNewThemeActivity.this, KeyboardLayoutIds.defaultKeyboard);
				adjustKeyHeight(keyboard, scale);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
		}

		// Keys are refreshed after the new keyboard is set so the view draws the scaled geometry,
		// and the size level is stored on the view afterwards.
		keyboardView.updateKeys();
		keyboardView.setSizeLevel(keyHeightRate);
	}

	/**
	 * Multiplies every key's height and y by scale and truncates to int; a key 100 px tall at y
	 * 200 becomes 104 px at y 208 with scale 1.04. The height handed to updateKeyHeight is the
	 * scaled height of the last key in the list, and it stays 0 when the keyboard has no keys.
	 */
	private void adjustKeyHeight(ThemeKeyboard keyboard, double scale) {
		int keyboardHeight = 0;
		for (Keyboard.Key key : keyboard.getKeys()) {
			keyboardHeight = key.height = (int)(key.height * scale);
			key.y = (int)(key.y * scale);
		}

		keyboard.updateKeyHeight(keyboardHeight);

		Logger.debug("adjustKeyboardKeyHeight width :: " + keyboard.getMinWidth());
		Logger.debug("adjustKeyboardKeyHeight height :: " + keyboard.getHeight());
	}

	private void selectCategory(int idx) {
		// Does nothing without a category list; otherwise idx must be valid in both categoryList
		// and categoryViews, which loadThemes fills in the same pass so their indices line up.
		if(categoryList == null)
			return;

		selectedCategory = categoryList.get(idx);

		// Exactly one chip, the one at idx, gets the selected colors and background; all others
		// are reset to the normal style.
		for(int i = 0; i < categoryList.size(); i++) {
			if(idx == i) {
				categoryViews[i].setTextColor(getResources().getColor(ColorRes.categoryTextSelected));
				categoryViews[i].setBackgroundResource(DrawableIds.categorySelectedBackground);
			} else {
				categoryViews[i].setTextColor(getResources().getColor(ColorRes.categoryTextNormal));
				categoryViews[i].setBackgroundResource(DrawableIds.categoryNormalBackground);
			}
		}
	}

	/**
	 * Filled only once, in the same loop that creates categoryViews, so entry i always describes
	 * chip i.
	 */
	private ArrayList<CategoryItem> categoryList = new ArrayList<>();

	/**
	 * Maps each recognised file name of an extracted theme to a JSON key whose value is the
	 * absolute path filePath + filename, so filePath must end with a separator. Unknown names
	 * leave the object unchanged, and the method returns null only if a put throws.
	 */
	private JSONObject putImageKey(JSONObject addedJson, String filename, String filePath) {
		try {
			if(filename.equals("aikbd_btn_keyboard_delete.png")) { // 삭제
				addedJson.put("key_del", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_shift.png")) { // 쉬프트
				addedJson.put("shift_img", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_shift_1.png")) {
				addedJson.put("shift_img_1", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_shift_2.png")) {
				addedJson.put("shift_img_2", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_enter.png")) { // 엔터
				addedJson.put("enter_img", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_icon.png")) { // 이모티콘
				addedJson.put("emoji_img", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_key_off.9.png")) { // 자판
				addedJson.put("nor_btn_nor_i", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_key_on.9.png")) { // 자판 클릭시
				addedJson.put("nor_btn_pre_i", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_space.png")) { // 스페이스 바
				addedJson.put("space_img", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_specialkey_off.9.png")) { // 기능 자판
				addedJson.put("sp_btn_nor_i", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_specialkey_on.9.png")) { // 기능 자판 클릭시
				addedJson.put("sp_btn_pre_i", filePath + filename);
			} else if(filename.equals("aikbd_img_keyboard_bg.png")) { // 배경
				addedJson.put("bgimg", filePath + filename);
			} else if(filename.equals("aikbd_img_keyboard_bg_origin.png")) { // 배경
				addedJson.put("bgoriginimg", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_bookmark.png")) {
				addedJson.put("tab_bookmark", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_cash.png")) {
				addedJson.put("tab_cash", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_cash_off.png")) {
				addedJson.put("tab_zero_cash", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_search.png")) {
				addedJson.put("key_search_enter", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_setting.png")) { // 설정 탭 아이콘
				addedJson.put("tab_logo", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_memo.png")) {
				addedJson.put("tab_memo", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_memo_on.png")) {
				addedJson.put("tab_memo_plus", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_sign.png")) {
				addedJson.put("key_symbol", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_text.png")) {
				addedJson.put("key_lang", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_addition.png")) {
				addedJson.put("key_memo_plus", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_bookmark_off.png")) { // 즐겨찾기(별)
				addedJson.put("fav_bot_off", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_bookmark_on.png")) { // 즐겨찾기(별) 클릭시
				addedJson.put("fav_bot_on", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_bookmark_s_off.png")) { // 즐겨찾기(별)_메모 리스트
				addedJson.put("fav_memo_off", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_bookmark_s_on.png")) { // 즐겨찾기(별)_메모 리스트 클릭시
				addedJson.put("fav_memo_on", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_delete_s.png")) {
				addedJson.put("del_bot", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_keyboard.png")) {
				addedJson.put("keyboard_bot", filePath + filename);
			} else if(filename.equals("aikbd_btn_memo_modify.png")) {
				addedJson.put("go_memo", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_emoticon.png")) { // 이모지
				addedJson.put("tab_emoji", filePath + filename);
			} else if(filename.equals("theme_color.txt")) {
				JSONObject colorJson = putColorValues(addedJson, filename, filePath);
				if(colorJson != null) addedJson = colorJson;
			} else if(filename.equals("aikbd_btn_keyboard_preview.png")) { // 미리보기
				addedJson.put("keyboard_preview", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_logo.png")) {
				addedJson.put("coupang_logo", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_content.png")) {
				addedJson.put("news_normal", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_content_on.png")) {
				addedJson.put("news_new.png", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_star_ch_off.png")) {
				addedJson.put("star_ch_icon.png", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_the_vote_0.png")) { // 투표이미지
				addedJson.put("key_vote_0", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_the_vote_1.png")) { // 투표이미지
				addedJson.put("key_vote_25", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_the_vote_2.png")) { // 투표이미지
				addedJson.put("key_vote_50", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_the_vote_3.png")) { // 투표이미지
				addedJson.put("key_vote_75", filePath + filename);
			} else if(filename.equals("aikbd_btn_keyboard_whosfan_the_vote_4.png")) { // 투표이미지
				addedJson.put("key_vote_100", filePath + filename);
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return addedJson;
	}

	private void initViews() {
		// Header image is sized to the stored screen width minus 8 dp at a 352:93 aspect. With a
		// 1080 px width and 8 dp = 24 px, 1056 * 93 = 98208 and 98208 / 352 = 279 px tall;
		// multiplying before dividing keeps integer precision.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		int deviceWidth = PrefsHelper.getInt(this, "KEY_SCREEN_WIDTH");
		int imageHeight = 93;
		int imageWidth = 352;
		int scaleSpace = CommonUtil.dpToPx(this, 8);
		deviceWidth -= scaleSpace;
		int calculatedHeight = deviceWidth * imageHeight;
		int divideHeight = calculatedHeight / imageWidth;
		CollapsingToolbarLayout collapsing = (CollapsingToolbarLayout) findViewById(ViewIds.collapsingToolbar);

		collapsing.setExpandedTitleColor(Color.TRANSPARENT);
		headerImage = (ImageView) findViewById(ViewIds.headerImage);

		RelativeLayout topLayout = (RelativeLayout) findViewById(ViewIds.topLayout);

		categoryContainer = (LinearLayout) findViewById(ViewIds.categoryContainer);
		tabLayout1 = (RelativeLayout) findViewById(ViewIds.tabLayout1);
		tabLayout2 = (RelativeLayout) findViewById(ViewIds.tabLayout2);
		tabLayout3 = (RelativeLayout) findViewById(ViewIds.tabLayout3);
		tabLayout4 = (RelativeLayout) findViewById(ViewIds.tabLayout4);

		tabText1 = (TextView) findViewById(ViewIds.tabText1);
		tabText2 = (TextView) findViewById(ViewIds.tabText2);
		tabText3 = (TextView) findViewById(ViewIds.tabText3);
		tabText4 = (TextView) findViewById(ViewIds.tabText4);
		tabText5 = (TextView) findViewById(ViewIds.tabText5);
		tabText6 = (TextView) findViewById(ViewIds.tabText6);
		tabText7 = (TextView) findViewById(ViewIds.tabText7);
		tabText8 = (TextView) findViewById(ViewIds.tabText8);
		tabLayout1.setOnClickListener(tabClickListener);
		tabLayout2.setOnClickListener(tabClickListener);
		tabLayout3.setOnClickListener(tabClickListener);
		tabLayout4.setOnClickListener(tabClickListener);

		ViewGroup.LayoutParams params = headerImage.getLayoutParams();
		params.width = deviceWidth;
		params.height = divideHeight;
		headerImage.setLayoutParams(params);

		// Each tab lights two text views, pairs (1,5), (2,6), (3,7) and (4,8); selectTab keeps the
		// same pairing, and tab 0 starts selected to match currentTab.
		tabText1.setSelected(true);
		tabText2.setSelected(false);
		tabText3.setSelected(false);
		tabText4.setSelected(false);
		tabText5.setSelected(true);
		tabText6.setSelected(false);
		tabText7.setSelected(false);
		tabText8.setSelected(false);

		// THEME under the app's private files directory holds downloaded zips, their un_
		// extraction folders and one folder per installed theme key.
		String rootPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator;
		File rootFile = new File(rootPath);
		File[] rootFileList = rootFile.listFiles();
		long usedThemeModified = Long.MIN_VALUE;

		// listFiles returns null when the THEME folder does not exist, so that case is skipped.
		if(rootFileList != null && rootFileList.length > 0) {
			for(int i = 0; i < rootFileList.length; i++) {
				File inFile = rootFileList[i];
				// Only folders count as themes; zip files are logged and skipped here.
				if(inFile.isDirectory() && !inFile.getName().startsWith("un_")) {
					Logger.debug("inFile directory name :: " + inFile.getName());
					// If several theme folders exist, the most recently modified one wins; the
					// un_ unzip folders are not themes.
					if(inFile.lastModified() >= usedThemeModified) {
						// Long.MIN_VALUE as the start means the first theme folder is always
						// taken, and because of the >= a later folder in the listing with the same
						// timestamp replaces an earlier one.
						usedThemeModified = inFile.lastModified();
						usedTheme = inFile.getName();
					}
				} else {
					Logger.warn("inFile not directory name :: " + inFile.getName());
				}
			}
		}

		progressWheel = (ProgressWheel) findViewById(ViewIds.progressWheel);
		progressWheel.setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) findViewById(ViewIds.loadingLayout);
		loadingLayout.setVisibility(View.GONE);

		progressView = (CircleProgressView) findViewById(ViewIds.progressView);
		progressView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
			@Override
			public void onProgressChanged(float value) {
				Logger.verbose("Progress Changed: " + value);
			}
		});

		// The circle shows a percentage while a download animates and the plain label set in
		// DownloadThemeTask while spinning during unzip; the listener switches text mode and unit
		// visibility to match.
		progressView.setShowTextWhileSpinning(true); // Show/hide text in spinning mode
		progressView.setOnAnimationStateChangedListener(new CircleAnimationListener() {
			@Override
			public void onAnimationStateChanged(AnimationState state) {
				switch (state) {
					case IDLE:
					case ANIMATING:
					case START_ANIMATING_AFTER_SPINNING:
						progressView.setTextMode(CircleTextMode.PERCENT); // Text|Text with percent symbol
						progressView.setUnitVisible(true);
						break;
					case SPINNING:
						progressView.setTextMode(CircleTextMode.TEXT);
						progressView.setUnitVisible(false);
						break;
				}
			}
		});

		colorLayout1 = (RelativeLayout) findViewById(ViewIds.colorLayout1);
		colorLayout2 = (RelativeLayout) findViewById(ViewIds.colorLayout2);
		colorLayout3 = (RelativeLayout) findViewById(ViewIds.colorLayout3);
		colorLayout4 = (RelativeLayout) findViewById(ViewIds.colorLayout4);
		colorLayout5 = (RelativeLayout) findViewById(ViewIds.colorLayout5);
		colorLayout6 = (RelativeLayout) findViewById(ViewIds.colorLayout6);
		bottomBarText = (TextView) findViewById(ViewIds.bottomBarText);
		// The color layouts share the tab listener, but it has no branch for their ids, so clicks
		// on them do nothing.
		colorLayout1.setOnClickListener(tabClickListener);
		colorLayout2.setOnClickListener(tabClickListener);
		colorLayout3.setOnClickListener(tabClickListener);
		colorLayout4.setOnClickListener(tabClickListener);
		colorLayout5.setOnClickListener(tabClickListener);
		colorLayout6.setOnClickListener(tabClickListener);

		themeIcon1 = (ImageView) findViewById(ViewIds.themeIcon1);
		themeIcon2 = (ImageView) findViewById(ViewIds.themeIcon2);
		themeIcon3 = (ImageView) findViewById(ViewIds.themeIcon3);
		themeIcon4 = (ImageView) findViewById(ViewIds.themeIcon4);
		themeIcon5 = (ImageView) findViewById(ViewIds.themeIcon5);
		themeIcon6 = (ImageView) findViewById(ViewIds.themeIcon6);

		applyButton = (TextView) findViewById(ViewIds.applyButton);
		bottomContainer = (LinearLayout) findViewById(ViewIds.bottomContainer);
		keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboardView);

		optionLayout = (RelativeLayout) findViewById(ViewIds.optionLayout);
		themePanel = (RelativeLayout) findViewById(ViewIds.themePanel);

		// Panel, options and apply button start hidden with the bottom bar pinned to the bottom;
		// toggleThemePanel and applyDownloadedTheme show them later.
		updateBottomLayout(false);
		themePanel.setVisibility(View.GONE);
		optionLayout.setVisibility(View.GONE);
		applyButton.setVisibility(View.GONE);
		applyButton.setOnClickListener(tabClickListener);

		// Must be set before applyKeyboard runs, because applyKeyboard reads the size level
		// preference through activeContext.
		activeContext = this;
		isQwertyNum = PrefsHelper.getBoolean(activeContext, "qwerty_num_setting");
		previewSetting = PrefsHelper.getBoolean(activeContext, "preview_setting");
		applyKeyboard(previewSetting);

		keyboardView.setOnKeyboardActionListener(this);

		themeRecyclerView = (RecyclerView) findViewById(ViewIds.themeRecyclerView);
		// Themes are shown in a grid of two columns.
		themeRecyclerView.setLayoutManager(new GridLayoutManager(KeyboardNewThemeActivity.this, 2));

		// The adapter gets the full physical width: getRealMetrics on API 17 and later, the
		// getRawWidth method by reflection on API 14 to 16, and getWidth when reflection fails or
		// on older versions.
		Display display = getWindowManager().getDefaultDisplay();
		int deviceWidth2;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics realMetrics = new DisplayMetrics();
			display.getRealMetrics(realMetrics);
			deviceWidth2 = realMetrics.widthPixels;
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				java.lang.reflect.Method mGetRawW = Display.class.getMethod("getRawWidth");
				deviceWidth2 = (Integer) mGetRawW.invoke(display);
			} catch (Exception e) {
				deviceWidth2 = display.getWidth();
			}
		} else {
			deviceWidth2 = display.getWidth();
		}

		themeAdapter = new ThemeAdapter(this, deviceWidth2);
		themeAdapter.setOnItemClickListener(new ThemeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ThemeItem item, int position) {
				toggleThemePanel(position);
			}
		});

		themeRecyclerView.setAdapter(themeAdapter);
		// The adapter is told which theme folder was found above so it can mark that theme in the
		// grid.
		themeAdapter.setUsedTheme(usedTheme);

		themeModel = ThemeUtils.loadThemeModel(this, 1);

		// Styles the preview from the stored theme; any exception, such as Color.parseColor
		// rejecting a malformed color string, is caught and logged and leaves the rest of the
		// styling undone.
		if(themeModel != null) {
			if(keyboardView != null) {
				try {
					ThemeUtils.loadNinePatch(this, themeModel.getNormalKeyImage());
					ThemeUtils.loadNinePatch(this, themeModel.getNormalKeyPressedImage());
					ThemeUtils.loadNinePatch(this, themeModel.getSpecialKeyImage());
					ThemeUtils.loadNinePatch(this, themeModel.getSpecialKeyPressedImage());

					Drawable bgDrawable = ThemeUtils.loadDrawable(themeModel.getBackgroundImage());
					int txtColor = Color.parseColor(themeModel.getKeyTextColor());
					Logger.debug("txtColor :: " + txtColor);
					Drawable personalizationDrawable = ThemeUtils.loadDrawable(themeModel.getPersonalizationIcon());
					Drawable cashbagDrawable = ThemeUtils.loadDrawable(themeModel.getCashbagIcon());
					Drawable recentItemDrawable = ThemeUtils.loadDrawable(themeModel.getRecentItemIcon(false));
					Drawable rankingImgDrawable = this.getResources().getDrawable(DrawableIds.themeIcon);
					Drawable dealDrawable = ThemeUtils.loadDrawable(themeModel.getDealIcon(0));
					Drawable logoDrawable = ThemeUtils.loadDrawable(themeModel.getLogoIcon());
					int keyTopColor = Color.parseColor(themeModel.getTabOffColor());
					int keyBotColor = Color.parseColor(themeModel.getTabOnColor());
					// Each layout gets its own drawable instance because a single Drawable holds
					// one set of bounds and one callback and cannot be shared by several views.
					Drawable bgTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable shadowTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable bookmarkTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable numpadTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable bottomTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable logoTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);

					colorLayout1.setBackgroundDrawable(bgTrDrawable);
					colorLayout2.setBackgroundDrawable(shadowTrDrawable);
					colorLayout3.setBackgroundDrawable(bookmarkTrDrawable);
					colorLayout4.setBackgroundDrawable(numpadTrDrawable);
					colorLayout5.setBackgroundDrawable(bottomTrDrawable);
					colorLayout6.setBackgroundDrawable(logoTrDrawable);

					int bottomTxtColor = Color.parseColor(themeModel.getBottomTabColor());
					bottomBarText.setBackgroundColor(bottomTxtColor);

					themeIcon1.setBackgroundDrawable(personalizationDrawable);
					themeIcon2.setBackgroundDrawable(cashbagDrawable);
					themeIcon3.setBackgroundDrawable(recentItemDrawable);
					themeIcon4.setImageDrawable(rankingImgDrawable);
					themeIcon5.setBackgroundDrawable(dealDrawable);
					themeIcon6.setBackgroundDrawable(logoDrawable);

					// The background alpha is read before the background is set, and it is applied
					// only when the view actually has a background afterwards.
					backgroundAlpha = themeModel.getBackgroundAlpha();
					keyboardView.setBackgroundDrawable(bgDrawable);

					if(keyboardView.getBackground() != null) {
						Logger.debug("kv.getBackground() is not null");
						keyboardView.getBackground().setAlpha(backgroundAlpha);
					} else {
						Logger.debug("kv.getBackground() is null");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The first request asks for category code "00"; its response also builds the category
		// chips.
		loadThemes("00");

		int selectedIndex = PrefsHelper.getInt(this, "pref_keyboard_theme_index");

		final Button leftButton = (Button) findViewById(ViewIds.leftButton);
		final Button rightButton = (Button) findViewById(ViewIds.rightButton);

		rightButton.setText(isFromSetting ? getResources().getString(StringRes.rightButtonSetting) : getResources().getString(StringRes.rightButtonDefault));

		// Leaves for the settings screen or the keyboard selection screen depending on where this
		// screen was opened from, with no transition animation.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;

				if(isFromSetting) {
					intent = new Intent(KeyboardNewThemeActivity.this, KeyboardSettingsActivity.class);
				} else {
					intent = new Intent(KeyboardNewThemeActivity.this, SettingSelectKeyboardActivity.class);
				}

				intent.putExtra("IS_FROM_SETTING", isFromSetting);
				startActivity(intent);
				finish();
				overridePendingTransition(0,0);
			}
		});

		// Applies the previewed theme to the view, broadcasts THEME_CHANGE so other components
		// reload it, then leaves. setThemeModel after finish still runs because finish only
		// schedules the activity's end.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyboardView.applyTheme();

				Intent sendIntent = new Intent("THEME_CHANGE");
				sendBroadcast(sendIntent);

				Intent intent = null;

				if(isFromSetting) {
					intent = new Intent(KeyboardNewThemeActivity.this, KeyboardSettingsActivity.class);
				} else {
					intent = new Intent(KeyboardNewThemeActivity.this, Keyboard_ETC_Setting_Activity.class);
				}

				intent.putExtra("IS_FROM_SETTING", isFromSetting);

				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				keyboardView.setThemeModel(themeModel);
			}
		});
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tab 3 shows a notice and keeps the current selection; the apply button only
			// collapses the panel, since the theme was already applied when it finished
			// downloading.
			if(v.getId() == ViewIds.tabLayout1) {
				selectTab(0);
			} else if(v.getId() == ViewIds.tabLayout2) {
				selectTab(1);
			} else if(v.getId() == ViewIds.tabLayout3) {
				Toast.makeText(KeyboardNewThemeActivity.this, "준비중입니다.", Toast.LENGTH_SHORT).show();
				return;
			} else if(v.getId() == ViewIds.tabLayout4) {
				selectTab(3);
			} else if(v.getId() == ViewIds.applyButton) {
				updateBottomLayout(false);

				optionLayout.setVisibility(View.GONE);
				themePanel.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
			}
		}
	};

	private void selectTab(int index) {
		// Choosing the current tab does nothing, which also stops tab 0 from relaunching itself.
		if(index == currentTab) return;

		currentTab = index;

		// Only tabs 0 and 1 call launchTab; tabs 2 and 3 change just the highlight.
		if(currentTab == 0) {
			tabText1.setSelected(true);
			tabText2.setSelected(false);
			tabText3.setSelected(false);
			tabText4.setSelected(false);
			tabText5.setSelected(true);
			tabText6.setSelected(false);
			tabText7.setSelected(false);
			tabText8.setSelected(false);

			launchTab(0);
		} else if(currentTab == 1) {
			tabText1.setSelected(false);
			tabText2.setSelected(true);
			tabText3.setSelected(false);
			tabText4.setSelected(false);
			tabText5.setSelected(false);
			tabText6.setSelected(true);
			tabText7.setSelected(false);
			tabText8.setSelected(false);

			launchTab(1);
		} else if(currentTab == 2) {
			tabText1.setSelected(false);
			tabText2.setSelected(false);
			tabText3.setSelected(true);
			tabText4.setSelected(false);
			tabText5.setSelected(false);
			tabText6.setSelected(false);
			tabText7.setSelected(true);
			tabText8.setSelected(false);
		} else if(currentTab == 3) {
			tabText1.setSelected(false);
			tabText2.setSelected(false);
			tabText3.setSelected(false);
			tabText4.setSelected(true);
			tabText5.setSelected(false);
			tabText6.setSelected(false);
			tabText7.setSelected(false);
			tabText8.setSelected(true);
		}
	}

	private void launchTab(int index) {
		Intent intent = null;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Index 0 is this screen, so it needs no action; index 1 replaces this activity with the
		// photo theme screen.
		if(index == 0) {} else if(index == 1) {
			intent = new Intent(this, KeyboardNewPhotoThemeActivity.class);
			intent.putExtra("IS_FROM_SETTING", isFromSetting);
			startActivity(intent);
			finish();
			overridePendingTransition(0,0);
		}
	}

	/**
	 * Expanded sits above the theme panel, collapsed pins to the bottom.
	 */
	private void updateBottomLayout(boolean isExpand) {
		// New parameters are built on each call, so the rules from the other state never remain;
		// bottomMargin is in pixels, not dp.
		RelativeLayout.LayoutParams params;

		if (isExpand) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ABOVE, themePanel.getId());
		} else {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		params.bottomMargin = 5;
		bottomContainer.setLayoutParams(params);
	}

	/**
	 * Scales the theme's original background to the keyboard width, crops its vertical middle to
	 * the keyboard height, saves the result over the theme's background image file and shows it on
	 * the preview. The sizes come from the view after layout, see the post in
	 * applyDownloadedTheme.
	 */
	public class CropBackgroundTask extends AsyncTask<Void, String, Boolean> {
		int keyboardWidth;
		int keyboardHeight;

		public CropBackgroundTask(int keyboardWidth, int keyboardHeight) {
			this.keyboardWidth = keyboardWidth;
			this.keyboardHeight = keyboardHeight;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			float m_ratio;
			Bitmap tempBitmap = ThemeUtils.loadBitmap(themeModel.getOriginBackgroundImage());
			int tempWidth = tempBitmap.getWidth();
			int tempHeight = tempBitmap.getHeight();

			Logger.debug("crop keyboard width :: " + keyboardWidth);
			Logger.debug("crop keyboard height :: " + keyboardHeight);
			Logger.debug("crop bitmap width :: " + tempWidth);
			Logger.debug("crop bitmap height :: " + tempHeight);

			// A zero width means the view has not been measured yet, so the crop is abandoned and
			// onPostExecute only hides the wheel.
			if(keyboardWidth > 0) {
				// Keyboard 1080 px wide and image 720x1280 give ratio 1.5, so the image is scaled
				// to 1080x1920; with a keyboard 800 px high the crop starts at (1920 - 800) / 2 =
				// 560 and keeps 1080x800.
				m_ratio = keyboardWidth / (float) tempWidth;
			} else {
				return false;
			}

			Logger.debug("crop m_ratio :: " + m_ratio);

			// An exact width match is forced to 1.0 so float rounding cannot shrink the scaled
			// size by a pixel.
			if(keyboardWidth == tempWidth) {
				m_ratio = 1.0f;
			}

			float resizeWidth = tempWidth * m_ratio;
			float resizeHeight = tempHeight * m_ratio;

			Logger.debug("crop tempResizeWidth :: " + resizeWidth);
			Logger.debug("crop tempResizeHeight :: " + resizeHeight);

			Bitmap resizedBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) resizeWidth, (int) resizeHeight, true);

			int startY = 0;

			// An image no taller than the keyboard is kept whole from its top; only taller images
			// are centred and cut to the keyboard height.
			if(resizeHeight <= keyboardHeight) {
				startY = 0;
			} else {
				startY = (int) ((resizeHeight - keyboardHeight) / 2.0f);
				Logger.debug("crop tempResizeHeight :: " + resizeHeight);
				Logger.debug("crop startY :: " + startY);
				resizeHeight = keyboardHeight;
			}

			Bitmap cropBitmap = Bitmap.createBitmap(resizedBitmap, 0, startY, (int) resizeWidth, (int) resizeHeight);

			String tempPath = themeModel.getBackgroundImage();

			//get filename from the last element
			String[] filePathArray = tempPath.split("/");
			String fileName = filePathArray[filePathArray.length-1];
			String filePath = tempPath.replaceAll("/" + fileName, "");
			File keyboardFile = new File(filePath);
			croppedBackground = new BitmapDrawable(cropBitmap);
			// Overwriting the background image file means later loads of this theme get the
			// cropped version without cropping again.
			ThemeUtils.saveBitmap(keyboardFile, fileName, cropBitmap, Bitmap.CompressFormat.PNG, 100);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result && keyboardView != null){
				if(croppedBackground != null) {
					keyboardView.setBackgroundDrawable(croppedBackground);
					if(keyboardView.getBackground() != null) {
						keyboardView.getBackground().setAlpha(backgroundAlpha);
					}
				}
			}

			// The wheel is hidden whatever the result, so a failed crop leaves the uncropped
			// background visible.
			progressWheel.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressWheel.setVisibility(View.VISIBLE);
		}
	}

	private void loadThemes(String categoryCode) {
		// A missing user or user id is sent as an empty string; the request also carries the
		// screen scale type and the category code.
		DeviceInfo deviceInfo = new DeviceInfo(this);
		UserInfo userInfo = deviceInfo.getUserInfo();
		String userCode = userInfo != null ? userInfo.getUserId() : "";
		if(userCode != null && !TextUtils.isEmpty(userCode)) {
			//nothing
		} else userCode = "";
		int screenSize = ThemeUtils.getScaleType(this);
		ApiClient api = new ApiClient(this);

		Logger.debug("userId :: " + userCode);
		Logger.debug("scaleType :: " + screenSize);

		api.requestThemeList(userCode, screenSize, categoryCode, new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean success, Object result) {
				try {
					JSONObject resData = (JSONObject) result;

					if(resData == null) {
						return;
					}

					// Chips are built only from the first response; categoryViews stays non-null
					// afterwards, so category reloads reuse them.
					if(categoryViews == null) {
						JSONArray cateList = resData.optJSONArray("category");

						if(cateList != null && cateList.length() > 0) {
							categoryViews = new TextView[cateList.length()];
							for(int i = 0; i < cateList.length(); i++) {
								JSONObject cateData = cateList.optJSONObject(i);
								String cateCode = cateData.optString("code_id");
								String cateTitle = cateData.optString("code_val");
								int padding = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 19);
								categoryViews[i] = new TextView(KeyboardNewThemeActivity.this);
								categoryViews[i].setBackgroundResource(DrawableIds.categoryBackground);
								categoryViews[i].setTextColor(DrawableIds.categoryTextColor);
								categoryViews[i].setText(cateTitle);
								categoryViews[i].setTextSize(13);
								categoryViews[i].setGravity(Gravity.CENTER);
								// Each chip gets a unique id so its click handler can find its
								// category by comparing view ids.
								categoryViews[i].setId(nextViewId());
								categoryViews[i].setMaxLines(1);
								categoryViews[i].setPadding(padding, 0, padding, 0);

								CategoryItem item = new CategoryItem();
								item.setCode(cateCode);
								item.setTitle(cateTitle);
								item.setViewId(categoryViews[i].getId());

								// Reloads themes only when a different category from the selected
								// one is tapped; nothing happens while no category is selected.
								categoryViews[i].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(categoryList != null) {
											for (int j = 0; j < categoryList.size(); j++) {
												if(v.getId() == categoryList.get(j).getViewId()) {
													if(selectedCategory != null) {
														if(!selectedCategory.getCode().equals(categoryList.get(j).getCode())) {
															selectCategory(j);
															loadThemes(categoryList.get(j).getCode());
														}
													}

												}
											}
										}
									}
								});

								categoryList.add(item);

								// Only the first chip starts in the selected state, and
								// selectCategory(0) after the loop applies the matching colors.
								if(i == 0) {
									categoryViews[i].setSelected(true);
								} else {
									categoryViews[i].setSelected(false);
								}

								// Chips are 33 dp high with 3 dp side gaps, 18 dp at the outer
								// edges of the row and 5 dp above and below.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
								int leftMrg = 0;
								int topMrg = 0;
								int bottomMrg = 0;
								int rightMrg = 0;
								leftMrg = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 3);
								rightMrg = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 3);
								int edgeMrg = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 18);
								topMrg = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 5);
								bottomMrg = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 5);

								if(i == 0){
									leftMrg = edgeMrg;
								}

								if(i == (cateList.length() - 1)) {
									rightMrg = edgeMrg;
								}

								params.height = CommonUtil.dpToPx(KeyboardNewThemeActivity.this, 33);

								params.setMargins(leftMrg, topMrg, rightMrg, bottomMrg);
								categoryViews[i].setLayoutParams(params);

								categoryContainer.addView(categoryViews[i]);
							}

							selectCategory(0);
						}
					}

					// A missing or empty data array leaves themeList and the adapter as they were,
					// so the previous category's themes stay visible.
					JSONArray cateLists = resData.optJSONArray("data");
					JSONObject themeData;

					if(cateLists != null && cateLists.length() > 0) {
						themeList = new ArrayList<>();
						for(int i = 0; i < cateLists.length(); i++) {
							themeData = cateLists.getJSONObject(i);
							ThemeItem info = new ThemeItem();

							if(result != null) {
								String customDown = "";

								String specialSkinDown = themeData.optString("common_down_path");
								customDown = themeData.optString("custom_down_path");

								String fileNameCommon= "";
								String unzipFileName= "";

								//파일이름
								if(!TextUtils.isEmpty(specialSkinDown) && specialSkinDown.contains("/")) {
									// The zip name is the text after the last slash and its folder
									// name drops ".zip" and adds "un_"; a path like
									// "themes/pack_a.zip" gives pack_a.zip and un_pack_a. Without
									// a slash both names stay empty.
									fileNameCommon = specialSkinDown.substring(specialSkinDown.lastIndexOf("/") + 1);
									unzipFileName = fileNameCommon.replaceAll(".zip", "");
									unzipFileName = "un_" + unzipFileName;
								}

								String fileNameCustom= "";
								String unzipFileNameCustom= "";

								if(!TextUtils.isEmpty(customDown) && customDown.contains("/")) {
									fileNameCustom = customDown.substring(customDown.lastIndexOf("/") + 1);
									unzipFileNameCustom = fileNameCustom.replaceAll(".zip", "");
									unzipFileNameCustom = "un_" + unzipFileNameCustom;
								}

								info.setIsHave(themeData.optString("ishave"));
								info.setIsNew(themeData.optString("isnew"));
								info.setThemeIdx(themeData.optString("theme_idx"));
								info.setDownCount(themeData.optString("down_cnt"));
								info.setCommonFileName(fileNameCommon);
								info.setCommonUnzipName(unzipFileName);
								info.setCustomFileName(fileNameCustom);
								info.setCustomUnzipName(unzipFileNameCustom);
								info.setCommonDownPath(specialSkinDown);
								info.setCustomDownPath(customDown);
								info.setImage(themeData.optString("image"));
								info.setName(themeData.optString("name"));
								info.setUnzipFileName(themeData.optString("unzip_file_name"));
								info.setCate(themeData.optString("cate"));

								Logger.debug("sub cate :: " + themeData.optString("cate"));

								themeList.add(info);
							}
						}

						themeAdapter.setItems(themeList);
						// Opens the theme named in the launch extras once: the first matching key
						// is toggled, which either starts its download or opens its panel. A theme
						// already in use is scrolled to directly; otherwise the scroll goes four
						// positions further.
						if(popularThemeName != null) {
							for(int i = 0; i < themeList.size(); i++) {
								String themeName = themeList.get(i).getThemeKey();
								if(popularThemeName.equals(themeName)) {
									popularThemeName = null;
									toggleThemePanel(i);
									selectedTheme = themeAdapter.getItem(i);
									String themeKey = selectedTheme.getThemeKey();

									if(themeKey.equals(usedTheme)) {
										themeRecyclerView.smoothScrollToPosition(i);
									} else {
										themeRecyclerView.smoothScrollToPosition(i + 4);
									}

									break;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Counter for view ids before API 17; it starts at 1 and wraps back to 1 after 0x00FFFFFF,
	 * keeping ids below the range whose high byte is used by resource ids.
	 */
	private final AtomicInteger viewCounter = new AtomicInteger(1);
	@SuppressLint("NewApi")
	public int nextViewId() {
		// The compare-and-set loop retries until no other thread changed the counter in between,
		// so each call returns a distinct value; API 17 and later use View.generateViewId instead.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {// JELLY_BEAN_MR1인 17 버전 부터 View.generateViewId() 내부 API 메서드를 지원하기 때문에 버전으로 구분을해줘야한다.
			int current;
			int next;
			do {
				current = viewCounter.get();
				next = current + 1;
				if(next > 0x00FFFFFF) {
					next = 1;
				}
			} while (!viewCounter.compareAndSet(current, next));
			return current;
		}
		return View.generateViewId();
	}

	/**
	 * Both flags are read from preferences in initViews; previewSetting is also reused whenever
	 * applyDownloadedTheme rebuilds the keyboard.
	 */
	private boolean previewSetting = false;
	private boolean isQwertyNum = false;
	/**
	 * Stays null until the first list response, which also makes it the marker that the chips
	 * exist.
	 */
	private TextView[] categoryViews = null;

	/**
	 * Empty until initViews finds a theme folder; it is compared against theme keys and reported
	 * to the server in onPause.
	 */
	private String usedTheme = "";

	@Override
	public void onBackPressed() {
		// Back is ignored while a download overlay is shown; otherwise the first press closes an
		// open panel and only a press with the panel closed leaves the screen.
		if(loadingLayout.getVisibility() == View.VISIBLE) return;

		if(optionLayout.getVisibility() == View.VISIBLE) {
			updateBottomLayout(false);
			themePanel.setVisibility(View.GONE);
			optionLayout.setVisibility(View.GONE);
			applyButton.setVisibility(View.GONE);
		} else {
			Intent intent = null;

			if(isFromSetting) {
				intent = new Intent(KeyboardNewThemeActivity.this, KeyboardSettingsActivity.class);
			} else {
				intent = new Intent(KeyboardNewThemeActivity.this, SettingSelectKeyboardActivity.class);
			}

			intent.putExtra("IS_FROM_SETTING", isFromSetting);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	private Context activeContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activityKeyboardNewTheme);
		Bundle extras = this.getIntent().getExtras();

		// Without extras the screen closes at once and initViews never runs; a missing
		// IS_FROM_SETTING inside extras reads as false.
		if(extras != null) {
			isFromSetting = extras.getBoolean("IS_FROM_SETTING");
		} else {
			finish();
			return;
		}

		popularThemeName = extras.getString("SELECT_POPULARITY_THEME");

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the runtime for a collection; whether one runs is up to the VM.
		System.gc();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Logger.debug("Keyboard_Background_Activity onKey primaryCode : " + primaryCode);
	}

	/**
	 * Broadcasts set_keyboard_off, paired with set_keyboard_on in onResume, and THEME_CHANGE, then
	 * reports the theme in use with empty strings for any missing value; the server's reply is
	 * ignored.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Intent sendIntent = new Intent("set_keyboard_off");
		sendBroadcast(sendIntent);
		Intent sendIntent2 = new Intent("THEME_CHANGE");
		sendBroadcast(sendIntent2);

		DeviceInfo deviceInfo = new DeviceInfo(this);
		UserInfo userInfo = deviceInfo.getUserInfo();
		String userId = userInfo != null ? userInfo.getUserId() : "";
		String deviceKey = userInfo != null ? userInfo.getDeviceId() : "";
		ApiClient api = new ApiClient(this);
		if(userId != null && !TextUtils.isEmpty(userId)) {
			//nothing
		} else {
			userId = "";
		}

		if(deviceKey != null && !TextUtils.isEmpty(deviceKey)) {
			//nothing
		} else {
			deviceKey = "";
		}

		if(usedTheme != null && !TextUtils.isEmpty(usedTheme)) {
			//nothing
		} else {
			usedTheme = "";
		}

		Logger.debug("userId :: " + userId);
		Logger.debug("deviceId :: " + deviceKey);
		Logger.debug("mUsedTheme :: " + usedTheme);

		api.sendUsedTheme(userId, deviceKey, usedTheme, new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean success, Object result) {
			}
		});
	}

	@Override
	public void onPress(int primaryCode){
		Logger.debug("Keyboard_Background_Activity onPress primaryCode : " + primaryCode);
	}

	@Override
	public void onRelease(int primaryCode){
		Logger.debug("Keyboard_Background_Activity onRelease primaryCode : " + primaryCode);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Pairs with the set_keyboard_off broadcast sent in onPause.
		Intent sendIntent = new Intent("set_keyboard_on");
		sendBroadcast(sendIntent);
	}

	@Override
	public void onText(CharSequence text) {
		Logger.debug("Keyboard_Background_Activity onText text : " + text);
	}

	@Override
	public void swipeDown() {
		Logger.debug("Keyboard_Background_Activity swipeDown");
	}

	@Override
	public void swipeLeft() {
		Logger.debug("Keyboard_Background_Activity swipeLeft");
	}

	@Override
	public void swipeRight() {
		Logger.debug("Keyboard_Background_Activity swipeRight");
	}

	@Override
	public void swipeUp() {
		Logger.debug("Keyboard_Background_Activity swipeUp");
	}

	/**
	 * Reads the whole file in one read into a buffer sized by available(); an IOException is
	 * rethrown unchecked, and putColorValues catches it as Exception and returns null.
	 */
	private String readTextFile(String filename, String filePath) {
		try {
			String data = "";
			File inputFile = new File(filePath + filename);
			FileInputStream inputStream = new FileInputStream(inputFile);

			if(inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				char[] inputBuffer = new char[inputStream.available()];
				inputStreamReader.read(inputBuffer);
				data = new String(inputBuffer);
				inputStreamReader.close();
			}

			return data;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies thirteen color and alpha fields from theme_color.txt into addedJson; missing strings
	 * become "" through optString and missing numbers 0 through optInt. An empty file returns
	 * addedJson unchanged, and a parse or read failure returns null.
	 */
	private JSONObject putColorValues(JSONObject addedJson, String fileName, String filePath) {
		try {
			String colorValues = readTextFile(fileName, filePath);
			Logger.debug("colorStr :: " + colorValues);
			if(TextUtils.isEmpty(colorValues)) return addedJson;

			JSONObject jsonData = new JSONObject(colorValues);
			addedJson.put("top_line", jsonData.optString("top_line"));
			addedJson.put("bot_line", jsonData.optString("bot_line"));
			addedJson.put("key_text", jsonData.optString("key_text"));
			addedJson.put("tab_off", jsonData.optString("tab_off"));
			addedJson.put("tab_on", jsonData.optString("tab_on"));
			addedJson.put("fav_text", jsonData.optString("fav_text"));
			addedJson.put("down_theme", jsonData.optString("down_theme"));
			addedJson.put("sp_key_alpha", jsonData.optString("sp_key_alpha"));
			addedJson.put("nor_key_alpha", jsonData.optString("nor_key_alpha"));
			addedJson.put("bg_alpha", jsonData.optString("bg_alpha"));
			addedJson.put("nor_btn_color", jsonData.optInt("nor_btn_color"));
			addedJson.put("sp_btn_color", jsonData.optInt("sp_btn_color"));
			addedJson.put("bot_tab_color", jsonData.optString("bot_tab_color"));

			return addedJson;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the theme JSON from the files in THEME/<themeKey>/, parses it into a model, saves it,
	 * rescales key icons for the device scale, restyles the preview and marks the theme in use. It
	 * runs from message 1, only after the custom pack has been copied.
	 */
	private void applyDownloadedTheme() {
		JSONObject resJson = new JSONObject();
		String createPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getThemeKey() + File.separator;
		File downPath = new File(createPath);
		String jsonStr = "";

		if(downPath.exists()) {
			File[] inputFile = downPath.listFiles();
			// Only plain files are mapped, so anything left in subfolders of the theme folder is
			// ignored; with an empty folder the JSON string stays "".
			if(inputFile.length > 0) {
				for(int i = 0; i < inputFile.length; i++) {
					File inFile = inputFile[i];
					if(inFile.isDirectory()) {
						Logger.debug("inFile directory name :: " + inFile.getName());
					} else {
						Logger.warn("inFile not directory name :: " + inFile.getName());
						resJson = putImageKey(resJson, inFile.getName(), createPath);
					}
				}

				jsonStr = resJson.toString();
			}

			themeModel = ThemeUtils.parseThemeModel(jsonStr, 2);

			if(themeModel != null) {
				Logger.debug("mThemeModel is not null");
				try {
					KeyboardSettings keyboardSettings = new KeyboardSettings(this);
					keyboardSettings.open();
					// The JSON is saved before the view is restyled, so the stored theme and the
					// preview come from the same data.
					keyboardSettings.saveTheme(jsonStr);

					keyboardView.setThemeModel(themeModel);
					double scale = ThemeUtils.getScale(this);
					Logger.debug("scale :: " + scale);

					// Key icons are rescaled in place on disk when the device scale is not 1; the
					// language and search icons only when the theme has them.
					if(scale != 1 && themeModel != null){
						Logger.debug("scale is not 1");
						String deletePath = themeModel.getDeleteKeyImage();
						ThemeUtils.scaleImage(deletePath, Bitmap.CompressFormat.PNG, 100, scale);

						String shiftPath = themeModel.getShiftKeyImage();
						ThemeUtils.scaleImage(shiftPath, Bitmap.CompressFormat.PNG, 100, scale);

						String shiftOnPath = themeModel.getShiftOnKeyImage();
						ThemeUtils.scaleImage(shiftOnPath, Bitmap.CompressFormat.PNG, 100, scale);

						String shiftLockPath = themeModel.getShiftLockKeyImage();
						ThemeUtils.scaleImage(shiftLockPath, Bitmap.CompressFormat.PNG, 100, scale);

						String enterPath = themeModel.getEnterKeyImage();
						ThemeUtils.scaleImage(enterPath, Bitmap.CompressFormat.PNG, 100, scale);

						String spacePath = themeModel.getSpaceKeyImage();
						ThemeUtils.scaleImage(spacePath, Bitmap.CompressFormat.PNG, 100, scale);

						String emojiPath = themeModel.getEmojiKeyImage();
						ThemeUtils.scaleImage(emojiPath, Bitmap.CompressFormat.PNG, 100, scale);

						String symbolPath = themeModel.getSymbolKeyImage();
						ThemeUtils.scaleImage(symbolPath, Bitmap.CompressFormat.PNG, 100, scale);

						if(!TextUtils.isEmpty(themeModel.getLanguageKeyImage())) ThemeUtils.scaleImage(themeModel.getLanguageKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						if(!TextUtils.isEmpty(themeModel.getSearchKeyImage())) ThemeUtils.scaleImage(themeModel.getSearchKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
					} else {
						Logger.debug("scale is 1");
					}

					ThemeUtils.loadNinePatch(this, themeModel.getNormalKeyImage());
					ThemeUtils.loadNinePatch(this, themeModel.getNormalKeyPressedImage());
					ThemeUtils.loadNinePatch(this, themeModel.getSpecialKeyImage());
					ThemeUtils.loadNinePatch(this, themeModel.getSpecialKeyPressedImage());

					Drawable bgDrawable = ThemeUtils.loadDrawable(themeModel.getBackgroundImage());
					int txtColor = Color.parseColor(themeModel.getKeyTextColor());
					Logger.debug("txtColor :: " + txtColor);
					Drawable logoDrawable = ThemeUtils.loadDrawable(themeModel.getLogoIcon());
					Drawable emojiDrawable = ThemeUtils.loadDrawable(themeModel.getEmojiIcon());
					Drawable memoDrawable = ThemeUtils.loadDrawable(themeModel.getMemoIcon());
					Drawable cashbagDrawable = ThemeUtils.loadDrawable(themeModel.getCashbagIcon());
					ThemeUtils.loadDrawable(themeModel.getSettingIcon());
					int keyTopColor = Color.parseColor(themeModel.getTabOffColor());
					int keyBotColor = Color.parseColor(themeModel.getTabOnColor());
					Drawable bgTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable shadowTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable bookmarkTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable numpadTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);
					Drawable bottomTrDrawable = ThemeUtils.createTabDrawable(keyTopColor, keyBotColor);

					// Five tab layouts are restyled here; colorLayout6 keeps the drawable from
					// initViews.
					colorLayout1.setBackgroundDrawable(bgTrDrawable);
					colorLayout2.setBackgroundDrawable(shadowTrDrawable);
					colorLayout3.setBackgroundDrawable(bookmarkTrDrawable);
					colorLayout4.setBackgroundDrawable(numpadTrDrawable);
					colorLayout5.setBackgroundDrawable(bottomTrDrawable);

					int bottomTxtColor = Color.parseColor(themeModel.getBottomTabColor());
					bottomBarText.setBackgroundColor(bottomTxtColor);

					themeIcon1.setBackgroundDrawable(logoDrawable);
					themeIcon2.setBackgroundDrawable(cashbagDrawable);
					themeIcon3.setImageResource(DrawableIds.themeIcon);
					themeIcon4.setBackgroundDrawable(memoDrawable);
					themeIcon5.setBackgroundDrawable(emojiDrawable);

					backgroundAlpha = themeModel.getBackgroundAlpha();
					keyboardView.setBackgroundDrawable(bgDrawable);

					if(keyboardView.getBackground() != null) {
						Logger.debug("kv.getBackground() is not null");
						keyboardView.getBackground().setAlpha(backgroundAlpha);
					} else {
						Logger.debug("kv.getBackground() is null");
					}

					// The panel is opened and the keyboard rebuilt so the preview shows the new
					// theme with the current size and preview settings.
					applyButton.setVisibility(View.VISIBLE);
					themePanel.setVisibility(View.VISIBLE);
					optionLayout.setVisibility(View.VISIBLE);
					applyKeyboard(previewSetting);
					updateBottomLayout(true);
					// Recording the key here makes later taps on this theme toggle its panel
					// instead of downloading it again.
					usedTheme = selectedTheme.getThemeKey();
					themeAdapter.setUsedTheme(selectedTheme.getThemeKey());
					themeAdapter.notifyDataSetChanged();

					try {
						// Posting waits until the view has been laid out, so the crop task gets
						// real width and height; without an original background the plain
						// background is set with its alpha instead.
						keyboardView.post(new Runnable() {
							@Override
							public void run() {
								if(!TextUtils.isEmpty(themeModel.getOriginBackgroundImage())) {
									new CropBackgroundTask(keyboardView.getWidth(), keyboardView.getHeight()).execute();
								} else {
									keyboardView.setBackgroundDrawable(bgDrawable);

									if(keyboardView.getBackground() != null) {
										keyboardView.getBackground().setAlpha(backgroundAlpha);
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Stops the spinner and hides the overlay, which lets taps and back presses
					// through again.
					progressView.stopSpinning();
					loadingLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug("mThemeModel is null");
			}
		}
	}

	/**
	 * Streams one zip from the URL given to execute into downloadPath, publishing whole
	 * percentages, then starts UnzipThemeTask for the same pack. A failure returns null, which
	 * only hides the overlay.
	 */
	public class DownloadThemeTask extends AsyncTask<String, String, String> {
		private String downloadPath;
		private File outputFile;
		private boolean isCommon = false;

		public DownloadThemeTask(String downloadPath, String fileName, boolean isCommon) {
			this.downloadPath = downloadPath;
			this.isCommon = isCommon;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The visible overlay is also what toggleThemePanel and onBackPressed check to ignore
			// input during the chain.
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Logger.verbose(progress[0]);
			try{
				// Progress arrives as text; a value that does not parse is caught and logged and
				// the circle keeps its old value.
				int tempUpdateValue = Integer.valueOf(progress[0]);
				progressView.setValueAnimated(tempUpdateValue, 100L);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			int count;
			try {
				URL url = new URL(urls[0]);
				// The length comes from the headers of this connection, while the bytes are read
				// from a second stream opened by url.openStream.
				URLConnection conn = url.openConnection();
				conn.connect();

				int lenghtOfFile = conn.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream());
				outputFile = new File(downloadPath);
				FileOutputStream output = new FileOutputStream(outputFile);
				byte data[] = new byte[1024];

				long total = 0;

				while((count = input.read(data)) != -1) {
					total += count;
					// Percent is computed in long before the cast, so total * 100 cannot overflow
					// an int; 10240 of 51200 bytes gives 20.
					publishProgress("" + (int)((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
					Logger.verbose("write");
				}

				output.flush();
				output.close();
				input.close();
				return downloadPath;
			} catch(Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Logger.debug("download " + isCommon + " :: complete");
			if(result == null) {
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			// The circle switches to spinning with a label while the zip is extracted.
			progressView.setText("압축해제중");
			progressView.spin();
			new UnzipThemeTask(isCommon).execute("");
		}
	}

	/**
	 * Extracts the selected pack's zip into THEME/un_<name>/ and then moves the top-level files
	 * from there into THEME/<themeKey>/.
	 */
	public class UnzipThemeTask extends AsyncTask<String, String, Boolean> {
		String targetDir = "";
		boolean isCommon = false;

		public UnzipThemeTask(boolean isCommon) {
			this.isCommon = isCommon;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String zipPath = "";

			if(isCommon) {
				zipPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCommonFileName();

				targetDir = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCommonUnzipName() + File.separator;
			} else {
				zipPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCustomFileName();

				targetDir = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCustomUnzipName() + File.separator;
			}

			File f = new File(zipPath);
			// These sizes are only logged; no unzip progress is published.
			int fileSize = (int) f.length();
			long tempSize = 0;

			Logger.debug("percentage final size :: " + fileSize);

			// targetDir already ends with a separator, so an empty folder name creates targetDir
			// itself.
			KeyboardNewThemeActivity.createFolder(targetDir, "");

			byte[] buffer = new byte[10 * 1024];

			try {
				FileInputStream fis = new FileInputStream(zipPath);
				ZipInputStream zis = new ZipInputStream(fis);
				ZipEntry ze = null;

				while (true) {
					ze = zis.getNextEntry();
					if (ze == null) {
						break;
					}

					Logger.verbose("Unzipping " + ze.getName());

					tempSize += ze.getCompressedSize();

					Logger.debug("percentage ze.getSize() ::" + ze.getCompressedSize());
					Logger.verbose("percentage inSize :: " + tempSize);

					// Entries whose canonical path is outside targetDir are skipped and logged.
					if (!isInsideDir(new File(targetDir), new File(targetDir + ze.getName()))) {
						Logger.warn("skip entry outside target :: " + ze.getName());
						continue;
					}

					if (ze.isDirectory()) {
						KeyboardNewThemeActivity.createFolder(targetDir, ze.getName());
					} else {
						File destFile = new File(targetDir + ze.getName());

						Logger.debug("destination :: " + targetDir + ze.getName());
						// Files that already exist are left as they are; the unread entry data is
						// skipped by the next getNextEntry call.
						if (!destFile.exists()) {
							FileOutputStream fout = new FileOutputStream(targetDir + ze.getName());
							while (true) {
								int nCount = zis.read(buffer);
								if (nCount == -1) {
									break;
								}

								fout.write(buffer, 0, nCount);

							}

							zis.closeEntry();
							fout.close();
						}
					}
				}

				zis.close();
				String createPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getThemeKey() + File.separator;
				File downPath = new File(createPath);

				if (!downPath.exists()) {
					downPath.mkdirs();
				}

				File dir = new File(targetDir);
				File[] inputFile = dir.listFiles();

				// Only regular files at the top of the extraction folder are moved, via renameTo;
				// files in its subfolders stay behind.
				if (inputFile.length > 0) {
					for (int i = 0; i < inputFile.length; i++) {
						File inFile = inputFile[i];
						if (inFile.isDirectory()) {
							Logger.debug("inFile directory name :: " + inFile.getName());
						} else {
							Logger.warn("copy inFile not directory name :: " + inFile.getName());
							inFile.renameTo(new File(createPath + inFile.getName()));
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Logger.verbose("unzip :: " + progress[0]);
		}

		/**
		 * Canonical paths resolve ".." and symbolic links first; appending the separator keeps a
		 * sibling like THEME/un_abcd from matching base THEME/un_abc.
		 */
		private boolean isInsideDir(File dir, File file) throws IOException {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(base) || path.startsWith(base + File.separator);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Logger.debug("unzip post");
			if(result) {
				progressView.stopSpinning();
				loadingLayout.setVisibility(View.GONE);

				String copyTarget = "";

				if(isCommon) {
					copyTarget = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCommonFileName();
				} else {
					copyTarget = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCustomFileName();
				}

				// This assignment replaces the pack-specific path chosen above, so the copy always
				// targets THEME/<themeKey>.
				copyTarget = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getThemeKey();
				// The copy runs only when unzip succeeded; on failure the loading layout is
				// hidden and no further step starts.
				new CopyThemeTask(isCommon).execute(copyTarget);
			} else {
				progressView.stopSpinning();
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies the selected pack's un_ folder into the path given to execute through
	 * ThemeUtils.copyFiles, then advances the chain: after the common pack the custom download
	 * starts, after the custom pack message 1 applies the theme.
	 */
	public class CopyThemeTask extends AsyncTask<String, String, Boolean> {
		boolean isCommon = false;

		public CopyThemeTask(boolean isCommon) {
			this.isCommon = isCommon;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			String copyTarget = "";
			if(isCommon) {
				copyTarget = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCommonUnzipName();
			} else {
				copyTarget = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCustomUnzipName();
			}

			ThemeUtils.copyFiles(KeyboardNewThemeActivity.this, copyTarget, params[0]);
			// The result is always true, so the chain always continues after the copy.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				if(isCommon) {
					downloadTheme(false);
				} else {
					if(messageHandler != null) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	/**
	 * Chooses the zip URL and the local path for the common or the custom pack; the zip is saved
	 * directly under THEME by its own file name.
	 */
	private void downloadTheme(boolean isCommon) {
		String downPath = "";
		String fileName = "";
		String downUrl = "";

		if(isCommon) {
			downPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCommonFileName();
			fileName = selectedTheme.getCommonUnzipName();
			downUrl = selectedTheme.getCommonDownPath();
		} else {
			downPath = getFilesDir().getAbsolutePath()+ File.separator + "THEME" + File.separator + selectedTheme.getCustomFileName();
			fileName = selectedTheme.getCustomUnzipName();
			downUrl = selectedTheme.getCustomDownPath();
		}

		new DownloadThemeTask(downPath, fileName, isCommon).execute(downUrl);
	}
}
