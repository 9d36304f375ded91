/*
 * An Android screen for choosing, downloading and previewing keyboard themes. On creation it
 * inflates the theme list layout, lists the theme folders already unpacked under files/THEME,
 * applies the saved theme to a preview LatinKeyboardView, and asks the server for the theme
 * catalogue that fills the grid. Tapping a theme not yet in use runs a chain: reloadHandler,
 * downloadTheme, DownloadThemeTask (zip file), UnzipThemeTask (folder plus a JSON map of file
 * paths), then ThemeCopyTask and CropBackgroundTask. selectedTheme, themeModel and usedThemeName
 * are shared by all these steps, and a visible loadingLayout marks the chain as busy. Resume and
 * pause broadcast keyboard on and off signals, and pause also reports the theme in use.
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
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ProgressWheel;
import com.pridabex.keyboard.common.ThemeGridItem;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;
import com.pridabex.keyboard.common.UserInfo;
import com.pridabex.keyboard.common.DeviceInfo;
import com.pridabex.keyboard.cricleprogress.AnimationState;
import com.pridabex.keyboard.cricleprogress.CircleProgressView;
import com.pridabex.keyboard.cricleprogress.CircleTextMode;

import prefs.PrefsHelper;
import ui.SearchFragment;
import ui.SearchResultFragment;
import adapter.ThemeGridAdapter;
import listener.CircleAnimationListener;
import history.SearchHistory;
import network.ApiClient;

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
 * Implements OnKeyboardActionListener only so the preview keyboard has a listener; every callback
 * near the end of the class just logs and sends no input anywhere.
 */
public class KeyboardThemeActivity extends Activity implements KeyboardView.OnKeyboardActionListener {
	/**
	 * Written by CropBackgroundTask on its worker thread and read in that task's onPostExecute.
	 * The local variables with the same name in UnzipThemeTask.onPostExecute and setupThemeLayout
	 * hide this field, so assigning those locals never changes it.
	 */
	private Drawable backgroundDrawable;
	private GridView themeGridView;
	private String selectedCategoryName;
	private ArrayList<ThemeGridItem> themeList;
	private RelativeLayout contentContainer;

	private TextView closeText;
	private LatinKeyboardView keyboardView;
	private CircleProgressView progressView;
	private RelativeLayout optionsLayout;
	private RelativeLayout optionsExtraLayout;
	private RelativeLayout colorSlot1Layout;
	private RelativeLayout colorSlot2Layout;
	private RelativeLayout colorSlot3Layout;
	private RelativeLayout colorSlot4Layout;
	private RelativeLayout colorSlot5Layout;
	private RelativeLayout colorSlot6Layout;

	private TextView headerBar;
	private ImageView topLineImageView;
	private ImageView bottomLineImageView;
	private ImageView tabImageView;
	private ImageView logoImageView;
	private ImageView previewImageView;
	private ImageView bottomImageView;

	/**
	 * The theme in effect. setupThemeLayout loads the stored one with
	 * ThemeUtils.loadThemeModel(this, 1), UnzipThemeTask replaces it with
	 * ThemeUtils.parseThemeModel(result, 2), and CropBackgroundTask reads its image paths.
	 */
	private ThemeModel themeModel;
	/**
	 * Must be set by onThemeSelected before downloadTheme runs, because the download and unzip
	 * tasks build their file paths from its zip and unzip names.
	 */
	private ThemeGridItem selectedTheme;
	/**
	 * Starts true and is only ever set to true in the code shown, so the back handlers always take
	 * their theme tab branch.
	 */
	private boolean themeTabSelected = true;
	private boolean fromSettings = true;
	/**
	 * Unzip folder name passed in the intent extras. loadThemeList selects the matching grid item
	 * once and then sets this to null so later list loads do not select it again.
	 */
	private String popularityThemeName = null;
	private Context appContext = null;
	private boolean previewEnabled = false;// 시작 시 Key Preview를 활성화 할 것이냐
	private boolean numberRowEnabled = false;// 숫자패드를 사용할 것이냐
	/**
	 * True while no SearchResultFragment is showing. showSearchResult replaces the container when
	 * it is true and otherwise passes the new text to the fragment already there.
	 */
	public boolean searchFragmentHidden = true;
	private EditText searchEditText = null;
	/**
	 * Unzip folder name of the theme in use. onThemeSelected compares it with the tapped item to
	 * choose between downloading and toggling the options panel, and onPause sends it to the
	 * server ("" when unknown).
	 */
	private String usedThemeName = "";
	/**
	 * Alpha from 0 to 255 for the keyboard background drawable. It stays 150 until a theme model
	 * supplies its own value.
	 */
	private int backgroundAlpha = 150;

	private LinearLayout categoryLayout;
	private LinearLayout bottomLayout;
	private ThemeGridAdapter themeAdapter;

	/**
	 * categoryNames, categoryViews and categoryViewIds are parallel: index i is the same category
	 * in all three, and index 0 stands for the unfiltered list.
	 */
	String[] categoryNames = null;
	private TextView[] categoryViews = null;
	private ArrayList<Integer> categoryViewIds = new ArrayList<Integer>();
	/**
	 * Counter for nextViewId on platforms older than API 17; it starts at 1 because 0 cannot be
	 * used as a generated view id.
	 */
	private final AtomicInteger viewIdCounter = new AtomicInteger(1);
	private RelativeLayout loadingLayout;
	private ProgressWheel loadingWheel;

	private TextView keyboardTabText;
	private TextView photoTabText;
	/**
	 * Created on the UI thread, so downloadTheme runs on the main looper after onThemeSelected
	 * posts message 0; any other message value is ignored.
	 */
	private Handler reloadHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				downloadTheme();
			}
		}
	};


	/**
	 * Scales every key's height and y offset in place. The compound assignment truncates to int,
	 * so with ratio 1.04 a 160 px key becomes 166 px and a key at y 320 moves to 332. The default
	 * key height is then set from the last key visited, so the keyboard reports the scaled row
	 * height.
	 */
	private void scaleKeyboardKeys(ThemeKeyboard keyboard, double ratio) {
		int height = 0;
		for (Keyboard.Key key : keyboard.getKeys()) {
			key.height *= ratio;
			key.y *= ratio;
			height = key.height;
		}
		keyboard.setKeyHeight(height);
		Logger.debug("adjustKeyboardKeyHeight width :: " + keyboard.getMinWidth());
		Logger.debug("adjustKeyboardKeyHeight height :: " + keyboard.getHeight());
	}

	/**
	 * Swaps the whole content area for one of two inflated layouts. The list layout is wired up by
	 * setupThemeLayout and the search layout by setupSearchLayout. If the inflater is missing, the
	 * current content stays as it is.
	 */
	private void addThemeLayout(boolean isTheme) {
		Logger.debug("addView call");
		RelativeLayout radioLL = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		if(inflater != null) {
			Logger.debug("addView isColorTheme :: " + isTheme);
			if(isTheme) {
				radioLL = (RelativeLayout) inflater.inflate(LayoutIds.layout_theme_list, null);
				setupThemeLayout(radioLL);
			} else {
				radioLL = (RelativeLayout) inflater.inflate(LayoutIds.layout_theme_search, null);
				setupSearchLayout(radioLL);
			}

			if( contentContainer != null) {
				contentContainer.removeAllViews();
				contentContainer.addView(radioLL);
			}
		}
	}

    /**
     * The preview fragment is added first, and later searches replace it in the same container.
     * The search button and the Enter key both record the keyword, hide the soft keyboard and show
     * results. Clicking the edit field swaps in a SearchFragment.
     */
    private void setupSearchLayout(RelativeLayout radioLL) {
    	// Shows the preview fragment inside the search result container
    	Fragment fragment = new KeyboardPreviewFragment();
        Bundle fragArgs = new Bundle();
        fragArgs.putBoolean("IS_FROM_SETTING", fromSettings);
        FrameLayout search_result_fragment = (FrameLayout) radioLL.findViewById(ViewIds.search_result_fragment);

        fragment.setArguments(fragArgs);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(search_result_fragment.getId(), fragment);
        transaction.commit();

        TextView searchButton = (TextView) radioLL.findViewById(ViewIds.search_button);
        searchButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on the finger lifting. It returns true for every action, so the button
				// consumes the whole touch stream and never also gets a normal click.
				if(event.getAction() == MotionEvent.ACTION_UP)
                {
					Logger.debug("Keyboard_Background_Activity touch");
                    final String tag = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(tag))
                    {
                    	// Forcing the flag back to true makes showSearchResult replace the
                    	// container with a new SearchResultFragment every time instead of updating
                    	// the existing one.
                    	if(!searchFragmentHidden) {
                	    	searchFragmentHidden = true;
                    	}
                        SearchHistory.getInstance(KeyboardThemeActivity.this).addKeyword(tag);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                        showSearchResult(searchEditText.getText().toString(), search_result_fragment);
                    } else {
						Toast.makeText(KeyboardThemeActivity.this, "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
                    }
                }
				return true;
			}
		});

        searchEditText = (EditText) radioLL.findViewById(ViewIds.search_edit);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter follows the same steps as the search button, except results are shown
				// before the keyword is saved and focus is requested again. Enter with empty text
				// is still consumed, so no newline reaches the field.
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						String txt = searchEditText.getText().toString();
						if(!TextUtils.isEmpty(txt))
						{
							if(!searchFragmentHidden) {
								searchFragmentHidden = true;
							}

							showSearchResult(searchEditText.getText().toString(), search_result_fragment);

							SearchHistory.getInstance(KeyboardThemeActivity.this).addKeyword(txt);
							searchEditText.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						}
						return true;
					}
					// Delete on an empty field while results are showing is treated as Back.
					// Otherwise the key is not consumed, so the field deletes as usual.
					if(keyCode == KeyEvent.KEYCODE_DEL)
					{
						if(!searchFragmentHidden && searchEditText.getText().toString().length() == 0)
						{
							onBackPressed();
							return true;
						}
					}
				}
				return false;
			}
		});
        // Every tap on the field replaces the result area with a new SearchFragment carrying the
        // same IS_FROM_SETTING flag.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v)
            {
            	Logger.error("search edit click");

           	        	Bundle fragArgs = new Bundle();
               	        fragArgs.putBoolean("IS_FROM_SETTING", fromSettings);
               	        FragmentTransaction transaction = getFragmentManager().beginTransaction();
               	        Fragment fragment = new SearchFragment();

               	        fragment.setArguments(fragArgs);
               	        transaction.replace(search_result_fragment.getId(), fragment);
               	        transaction.commit();
            }
        });
    }

    /**
     * New LayoutParams are built each time so rules from the other state do not carry over. With
     * ABOVE left in place, the layout could not align to the bottom again. The 5 margin is in raw
     * pixels.
     */
    private void updateBottomLayout(boolean isCloseEnabled) {
    	RelativeLayout.LayoutParams lp = null;
    	if(isCloseEnabled) {
        	 lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	 lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	 lp.addRule(RelativeLayout.ABOVE, optionsExtraLayout.getId());
    	} else {
       	 	lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
       	 	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	}
    	lp.bottomMargin = 5;
    	bottomLayout.setLayoutParams(lp);
	}

	/**
	 * Joins path and folder_name with no separator, so callers pass a path that already ends in
	 * one. Existing directories are left alone, and a failed mkdirs is only logged.
	 */
	private static void createFolder(String path, String folder_name) {
		File f = new File(path + folder_name);
		if (!f.isDirectory()) {
			// 存在しないならば
			if (!f.mkdirs()) {
				// ディレクトリ作成に失敗
				Logger.error("Failed to create folder " + f.getName());
			}
		}
	}

	/**
	 * Compares canonical paths. The trailing separator on base stops a sibling such as
	 * .../THEME/blue2 from matching .../THEME/blue. For example, name "../x.png" under
	 * .../THEME/blue/ resolves to .../THEME/x.png, so the result is false. An empty name resolves
	 * to the folder itself, which lacks the trailing separator, so it is also false.
	 */
	private static boolean isInsideFolder(String folder, String name) throws IOException {
		String base = new File(folder).getCanonicalPath() + File.separator;
		String target = new File(folder + name).getCanonicalPath();
		return target.startsWith(base);
	}

	/**
	 * Copies the colour and alpha settings from theme_color.txt into mImages. Missing keys become
	 * "" through optString or 0 through optInt, and an empty file leaves mImages unchanged. Any
	 * failure, including the RuntimeException that readFileText throws, returns null, and that
	 * null replaces the caller's accumulated object.
	 */
	private JSONObject readColorTheme(JSONObject mImages, String name, String path) {
    	String str = null;

		try {

	    	str = readFileText(name, path);
	    	Logger.debug("colorStr :: " + str);

			if(!TextUtils.isEmpty(str)) {
		    	JSONObject jo = new JSONObject(str);

		    	mImages.put("top_line", jo.optString("top_line"));
		    	mImages.put("bot_line", jo.optString("bot_line"));
		    	mImages.put("key_text", jo.optString("key_text"));
		    	mImages.put("tab_off", jo.optString("tab_off"));
		    	mImages.put("tab_on", jo.optString("tab_on"));
		    	mImages.put("fav_text", jo.optString("fav_text"));
		    	mImages.put("down_theme", jo.optString("down_theme"));
		    	mImages.put("sp_key_alpha", jo.optString("sp_key_alpha"));
		    	mImages.put("nor_key_alpha", jo.optString("nor_key_alpha"));
		    	mImages.put("bg_alpha", jo.optString("bg_alpha"));
		    	mImages.put("nor_btn_color", jo.optInt("nor_btn_color"));
		    	mImages.put("sp_btn_color", jo.optInt("sp_btn_color"));
		    	mImages.put("bot_tab_color", jo.optString("bot_tab_color"));

	    	}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		return mImages;
    }

	/**
	 * Hands the unpacked theme folder and the THEME root to ThemeUtils.copyThemeFiles on a worker
	 * thread. It has no result and no UI callback.
	 */
	public class ThemeCopyTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(String... urls) {
			String path = urls[0];
			ThemeUtils.copyThemeFiles(KeyboardThemeActivity.this, getFilesDir().getAbsolutePath() + File.separator + "THEME", path);
			return null;
		}

		protected void onPostExecute(String unused) {

		}

	}

	/**
	 * Extracts THEME/<zip name> into THEME/<unzip name>/ and builds a JSON object of theme file
	 * paths as it goes. It returns that JSON as a string, or "" on any exception, and
	 * onPostExecute turns the string into the applied theme.
	 */
	public class UnzipThemeTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... url) {
			String file_path = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getZipFileName();
			String destination = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getUnzipFileName() + File.separator;

			int size = (int) new File(file_path).length();
	    	Logger.debug("percentage final size :: "+ size);
	    	// Creating the destination with mkdirs also creates the THEME root when it is missing,
	    	// before any entry is written.
	    	createFolder(destination, "");

			byte[] buf = new byte[10240];
			String resultStr = "";
			try {

				// ファイルから読み込みを行う
				FileInputStream fis = new FileInputStream(file_path);
				ZipInputStream zis = new ZipInputStream(fis);
				JSONObject jSon = new JSONObject();
				long ongoingFileSize = 0;

				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null) {
					Logger.verbose("Unzipping " + ze.getName());
					ongoingFileSize = ongoingFileSize + ze.getCompressedSize();
					Logger.debug("percentage ze.getSize() ::" + ze.getCompressedSize());
	    		    Logger.verbose("percentage inSize :: " + ongoingFileSize);

					// Entries whose resolved path falls outside the destination folder are skipped
					// without being written or mapped.
					if (!isInsideFolder(destination, ze.getName())) {
						Logger.error("Skipping entry outside theme folder " + ze.getName());
						zis.closeEntry();
						continue;
					}

					// Directory entries only create folders. mapThemeFile matches whole entry
					// names, so files inside subfolders, whose names contain a slash, never map to
					// a key.
					if (ze.isDirectory()) {
						createFolder(destination, ze.getName());
						continue;
					}

					File destination_File = new File(destination + ze.getName());
					Logger.debug("destination :: " + destination + ze.getName());
					// An existing file is not overwritten but is still mapped, so unzipping again
					// over an old folder yields the same JSON keys.
					if (!destination_File.exists()) {
						FileOutputStream fos = new FileOutputStream(destination + ze.getName());
						int size2;
						while ((size2 = zis.read(buf)) != -1) {
							fos.write(buf, 0, size2);
							jSon = mapThemeFile(jSon, ze.getName(), destination);
						}

						zis.closeEntry();
						fos.close();
						// resultStr is refreshed after each file, so the returned string holds
						// every entry processed before the loop ended.
						resultStr = jSon.toString();
						Logger.debug("json result :: " + jSon.toString());
					} else {
						jSon = mapThemeFile(jSon, ze.getName(), destination);
						resultStr = jSon.toString();
					}
				}

				zis.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			Logger.debug("resultStr before return  :: " + resultStr);
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {
			Logger.debug("unzip post");

			if(TextUtils.isEmpty(result)) {
				progressView.stopSpinning();
				loadingLayout.setVisibility(View.GONE);
				return;
			}

			ThemeCopyTask task = new ThemeCopyTask();
	        task.execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getUnzipFileName());

			themeModel = ThemeUtils.parseThemeModel(result, 2);
			if(themeModel != null) {
				Logger.debug("mThemeModel is not null");
				try {
    				KeyboardSettings keyboardSettings = new KeyboardSettings(KeyboardThemeActivity.this);
    				// The order matters here. Clearing after saveTheme would wipe the theme just
    				// stored.
    				keyboardSettings.clear();
    				keyboardSettings.saveTheme(result);

					keyboardView.setThemeModel(themeModel);

					// Key icons are resized on disk only when the device scale differs from 1. The
					// two extra shift images are optional in a theme, so they are resized only
					// when their paths are non-empty.
					double ratio = ThemeUtils.getScale(KeyboardThemeActivity.this);
					Logger.debug("scale :: " + ratio);
					if ((ratio != 1) && themeModel != null) {
						Logger.debug("scale is not 1");
						ThemeUtils.resizeImage(themeModel.getDeleteKeyImage(), Bitmap.CompressFormat.PNG, 100, ratio);

						ThemeUtils.resizeImage(themeModel.getEnterKeyImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						ThemeUtils.resizeImage(themeModel.getShiftImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						ThemeUtils.resizeImage(themeModel.getSpaceImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						ThemeUtils.resizeImage(themeModel.getSearchKeyImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						ThemeUtils.resizeImage(themeModel.getSymbolKeyImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						ThemeUtils.resizeImage(themeModel.getLangKeyImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						ThemeUtils.resizeImage(themeModel.getEmojiImage(), Bitmap.CompressFormat.PNG, 100, ratio);
						if (!TextUtils.isEmpty(themeModel.getShiftImage1()))
							ThemeUtils.resizeImage(themeModel.getShiftImage1(), Bitmap.CompressFormat.PNG, 100, ratio);
						if (!TextUtils.isEmpty(themeModel.getShiftImage2()))
							ThemeUtils.resizeImage(themeModel.getShiftImage2(), Bitmap.CompressFormat.PNG, 100, ratio);

					} else {
						Logger.debug("scale is 1");
					}

					NinePatchDrawable nonSpecialKeyDrawable = ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getNormalKeyImage());
					NinePatchDrawable nonSpecialKeyPressDrawable = ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getNormalKeyPressedImage());
					// Each key state drawable pairs a normal nine-patch with its pressed version,
					// once for ordinary keys and once for special keys.
					Drawable nonSpecialKeyStateDrawable = ThemeUtils.createStateDrawable(nonSpecialKeyDrawable, nonSpecialKeyPressDrawable);
					themeModel.getNormalKeyAlpha();

					NinePatchDrawable specialKeyDrawable = ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getSpecialKeyImage());
					NinePatchDrawable specialKeyPressDrawable = ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getSpecialKeyPressedImage());
					Drawable specialKeyStateDrawable = ThemeUtils.createStateDrawable(specialKeyDrawable, specialKeyPressDrawable);
					themeModel.getSpecialKeyAlpha();

					Drawable backgroundDrawable = ThemeUtils.loadDrawable(themeModel.getBackgroundImage());

					backgroundAlpha = themeModel.getBackgroundAlpha();

					// Color.parseColor throws IllegalArgumentException on a malformed colour
					// string. The surrounding catch then hides the loading overlay and skips the
					// rest of the theme.
					int fontColor = Color.parseColor(themeModel.getKeyTextColor());

					Drawable topLineBg = ThemeUtils.loadDrawable(themeModel.getTopLine());
					Drawable bottomLineBg = ThemeUtils.loadDrawable(themeModel.getBottomLine());
					Drawable tabBg = ThemeUtils.loadDrawable(themeModel.getTabImage(false));
					Drawable logoDrawable = getResources().getDrawable(DrawableIds.keyboard_logo);
					Drawable previewDrawable = ThemeUtils.loadDrawable(themeModel.getPreviewImage(0));
					Drawable bottomDrawable = ThemeUtils.loadDrawable(themeModel.getBottomImage());

					int bottomIconColor = Color.parseColor(themeModel.getBottomIconColor());
					int bottomIconBorderColor = Color.parseColor(themeModel.getBottomIconBorderColor());
					int headerBarColor = Color.parseColor(themeModel.getHeaderBarColor());
					headerBar.setBackgroundColor(headerBarColor);

					Drawable slot1 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
					Drawable slot2 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
					Drawable slot3 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
					Drawable slot4 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
					Drawable slot5 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
					Drawable slot6 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);

					colorSlot1Layout.setBackgroundDrawable(slot1);
					colorSlot2Layout.setBackgroundDrawable(slot2);
					colorSlot3Layout.setBackgroundDrawable(slot3);
					colorSlot4Layout.setBackgroundDrawable(slot4);
					colorSlot5Layout.setBackgroundDrawable(slot5);
					colorSlot6Layout.setBackgroundDrawable(slot6);

					topLineImageView.setBackgroundDrawable(topLineBg);
					bottomLineImageView.setBackgroundDrawable(bottomLineBg);
					tabImageView.setBackgroundDrawable(tabBg);
					logoImageView.setImageDrawable(logoDrawable);
					previewImageView.setBackgroundDrawable(previewDrawable);
					bottomImageView.setBackgroundDrawable(bottomDrawable);

					// Text colours and key backgrounds are set before applyTheme and redrawKeys,
					// so the redraw already uses them.
					keyboardView.setKeyTextColors(fontColor, fontColor);
					keyboardView.setKeyBackgrounds(nonSpecialKeyStateDrawable, specialKeyStateDrawable);
					keyboardView.applyTheme();
					keyboardView.redrawKeys();

					// Sends THEME_CHANGE right after the keys are restyled.
					Intent intent = new Intent("THEME_CHANGE");
					sendBroadcast(intent);

					// The uncropped background is shown at once so the preview is not left blank
					// while the crop task runs.
					keyboardView.setBackgroundDrawable(backgroundDrawable);
					if (keyboardView.getBackground() != null) {
						keyboardView.getBackground().setAlpha(backgroundAlpha);
					}

					closeText.setVisibility(View.VISIBLE);
					optionsExtraLayout.setVisibility(View.VISIBLE);
					optionsLayout.setVisibility(View.VISIBLE);
					// Rebuilds the preview keyboard from the current preferences so the layout is
					// scaled for the new theme. The options panel is then shown docked above its
					// extra row.
					applyKeyboardMode(previewEnabled);
					updateBottomLayout(true);

					// Recording the new theme lets a second tap on the same grid item toggle the
					// options panel instead of downloading again, and lets the adapter mark the
					// item as in use.
					usedThemeName = selectedTheme.getUnzipFileName();
					themeAdapter.setUsedThemeName(selectedTheme.getUnzipFileName());
					themeAdapter.notifyDataSetChanged();

					try {
						// Posting waits for the view to be laid out, so getWidth and getHeight
						// give real sizes for the crop. Without a stored original image, the
						// runnable reapplies the uncropped local drawable.
						keyboardView.post(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(themeModel.getOriginBackgroundImage())) {
									KeyboardThemeActivity.this.new CropBackgroundTask(
											keyboardView.getWidth(),
											keyboardView.getHeight()).execute();
								} else {
									keyboardView.setBackgroundDrawable(backgroundDrawable);
									if (keyboardView.getBackground() != null) {
										keyboardView.getBackground().setAlpha(backgroundAlpha);
									}
								}

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					progressView.stopSpinning();
					loadingLayout.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
					progressView.stopSpinning();
					loadingLayout.setVisibility(View.GONE);
				}
			} else {
				Logger.debug("mThemeModel is null");
				progressView.stopSpinning();
				loadingLayout.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			Logger.verbose("unzip :: " + values[0]);
		}
	}

	/**
	 * Rebuilds the preview keyboard from stored preferences. A negative mode falls back to 0, and
	 * a negative size level falls back to 7. ratio is level × 2 / 100 + 0.9, rounded to two
	 * decimals, so level 7 gives 1.04 and level 0 gives 0.90. Locale.US keeps the decimal point as
	 * a dot so parseFloat can read the formatted text.
	 */
	private void applyKeyboardMode(boolean isPreviewEnable) {
		int keyboardKind = PrefsHelper.getInt(KeyboardThemeActivity.this, "keyboard_mode");
		if(keyboardKind < 0) {
			keyboardKind = 0;
		}
    	Logger.debug("Keyboard_Background_Activity kind :: " + keyboardKind);

    	int sizeValue;

    	if(PrefsHelper.getInt(appContext, "keyboard_size_level") < 0) {
    		sizeValue = 7;
    	} else {
     		sizeValue = PrefsHelper.getInt(appContext, "keyboard_size_level");
    	}

    	float ratio = Float.parseFloat(String.format(Locale.US, "%.2f", Double.valueOf(sizeValue * 2 / 100f + 0.9)));

		ThemeKeyboard keyboard = null;
    	// Only modes 2 and 4 honour isPreviewEnable; the other modes always turn the key preview
    	// off. An unknown mode uses the mode 0 layout through the default label. The number-row
    	// setting picks the _number variant of each layout.
    	switch(keyboardKind) {
    	case 0:
    	default:
    		keyboard = new ThemeKeyboard(KeyboardThemeActivity.this,
    				this.numberRowEnabled ?  KeyboardLayoutIds.keyboard_mode0_number : KeyboardLayoutIds.keyboard_mode0);

			scaleKeyboardKeys(keyboard, ratio);
			keyboardView.setKeyboard(keyboard);
			keyboardView.setPreviewEnabled(false);
    		break;

    	case 1:
    		keyboard = new ThemeKeyboard(KeyboardThemeActivity.this, this.numberRowEnabled ?  KeyboardLayoutIds.keyboard_mode1_number : KeyboardLayoutIds.keyboard_mode1);

			scaleKeyboardKeys(keyboard, ratio);
			keyboardView.setKeyboard(keyboard);
			keyboardView.setPreviewEnabled(false);
    		break;

    	case 2:
    		keyboard = new ThemeKeyboard(KeyboardThemeActivity.this, this.numberRowEnabled ?  KeyboardLayoutIds.keyboard_mode2_number : KeyboardLayoutIds.keyboard_mode2);

			scaleKeyboardKeys(keyboard, ratio);
			keyboardView.setKeyboard(keyboard);
			if(!isPreviewEnable)
				keyboardView.setPreviewEnabled(false);
			else
				keyboardView.setPreviewEnabled(true);
    		break;

    	case 3:
    		keyboard = new ThemeKeyboard(KeyboardThemeActivity.this, this.numberRowEnabled ?  KeyboardLayoutIds.keyboard_mode3_number : KeyboardLayoutIds.keyboard_mode3);

			scaleKeyboardKeys(keyboard, ratio);
			keyboardView.setKeyboard(keyboard);
			keyboardView.setPreviewEnabled(false);
    		break;

    	case 4:
    		keyboard = new ThemeKeyboard(KeyboardThemeActivity.this,
					this.numberRowEnabled ?  KeyboardLayoutIds.keyboard_mode4_number : KeyboardLayoutIds.keyboard_mode4);

			scaleKeyboardKeys(keyboard, ratio);
			keyboardView.setKeyboard(keyboard);
			if(!isPreviewEnable)
				keyboardView.setPreviewEnabled(false);
			else
				keyboardView.setPreviewEnabled(true);
    		break;
    	}

		// The keyboard is refreshed after the new layout is set, and the size level is passed on
		// unchanged.
		keyboardView.refreshKeyboard();
		keyboardView.setSizeLevel(sizeValue);
	}

	/**
	 * The first result shown replaces the container with a new SearchResultFragment. After that,
	 * the existing fragment only receives the new text, and only when it really is a
	 * SearchResultFragment.
	 */
	public void showSearchResult(String text, FrameLayout search_result_fragment) {
    	Bundle fragArgs = new Bundle();
        fragArgs.putString("search_text", text);
        fragArgs.putBoolean("IS_FROM_SETTING", fromSettings);

        if(searchFragmentHidden) {
	    	searchFragmentHidden = false;
	        FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        Fragment fragment = new SearchResultFragment();
	        fragment.setArguments(fragArgs);
	        transaction.replace(search_result_fragment.getId(), fragment);
	        transaction.commit();
        } else {
        	Fragment frag = getFragmentManager().findFragmentById(search_result_fragment.getId());
        	if(frag != null && frag instanceof SearchResultFragment) {
        		Logger.error("setSearchText call");
        		((SearchResultFragment)frag).setSearchText(text);
        	}
        }
    }


    /**
     * Finds the tapped view's position in categoryViewIds and selects that category. A view whose
     * id is not in the list changes nothing.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			for(int i=0; i<categoryViewIds.size(); i++) {
 				if(v.getId() == categoryViewIds.get(i)) {
 					selectCategory(i);
 				}
 			}
 		}
 	};

 	/**
 	 * Highlights the chosen tab and refills the grid. Index 0 shows the full list. Any other index
 	 * keeps items whose category is empty or contains the tab text, so with tab "B" the categories
 	 * "A,B" and "" stay and "C" is dropped. Nothing happens until the grid and themeList exist.
 	 */
 	private void selectCategory(int id) {
 		selectedCategoryName = categoryViews[id].getText().toString();
			if(themeGridView != null && themeList != null) {
				for(int i=0; i<categoryViewIds.size(); i++) {
					categoryViews[i].setTextColor(i == id  ? getResources().getColor(ColorRes.category_selected) : getResources().getColor(ColorRes.text_normal));
				}
				themeGridView.setAdapter(themeAdapter);
				if(id == 0) {
					themeAdapter.setThemeList(themeList);
				} else {
					ArrayList<ThemeGridItem> list = new ArrayList<ThemeGridItem>();
					for(int i=0; i< themeList.size(); i++) {
						String cate = themeList.get(i).getCategory();
						if(!TextUtils.isEmpty(cate) && !cate.contains(selectedCategoryName)) {
							continue;
						}
						list.add(themeList.get(i));
					}
					Logger.debug("mThemeListArray not null");
					themeAdapter.setThemeList(list);
				}
			}else{
				Logger.debug("mThemeListArray null");
			}
 	}

 	/**
 	 * Gives each dynamically created category view a unique id. Below API 17, a compare-and-set
 	 * loop hands out the counter value and stores the next one, wrapping from 0x00FFFFFF back to
 	 * 1. Keeping ids at or under 0x00FFFFFF keeps them apart from aapt resource ids, whose high
 	 * byte is non-zero.
 	 */
 	@SuppressLint("NewApi")
	public int nextViewId(){
 	   if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
 	       for(;;){
 	           final int result = viewIdCounter.get();
 	           int newValue = result + 1;
 	           if(newValue > 0x00FFFFFF){
 	               newValue = 1; // Roll over to 1, not 0.
 	           }
 	           if(viewIdCounter.compareAndSet(result, newValue)){
 	               return result;
 	           }
 	       }
 	   } else {
 	        return View.generateViewId();
 	   }
 	}

 	/**
 	 * The zip is saved under files/THEME using the selected item's zip name, and its unzip name
 	 * goes along to the task. The item's download URL is the task's only parameter.
 	 */
 	private void downloadTheme() {
 		String sdcard = getFilesDir().getAbsolutePath();
 		String dest = sdcard + File.separator + "THEME" + File.separator + selectedTheme.getZipFileName();

 		Logger.debug("downloadAndUnzipContent destination :: " + dest);
 		new DownloadThemeTask(dest, selectedTheme.getUnzipFileName()).execute(selectedTheme.getDownPath());
 	}

 	/**
 	 * Requests the catalogue for the stored user id ("" when absent) and the device scale type,
 	 * and builds the grid in the callback. The category tabs always come from a fixed three-part
 	 * literal split on "/"; the response's category field is only logged. The grid and its click
 	 * listener are set up only when "data" holds at least one item.
 	 */
 	private void loadThemeList() {
 		DeviceInfo deviceInfo = new DeviceInfo(KeyboardThemeActivity.this);
 		UserInfo userInfo = deviceInfo.getUserInfo();
 		String userId = userInfo != null ? userInfo.getUserId() : "";
 		if(userId == null || TextUtils.isEmpty(userId)) {
			userId = "";
		}

 		int size = ThemeUtils.getScaleType(KeyboardThemeActivity.this);

 		ApiClient client = new ApiClient(KeyboardThemeActivity.this);
 		Logger.debug("userId :: " + userId);
 		Logger.debug("scaleType :: " + size);
        client.requestThemeList(userId, size, new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean isSuccess, Object response) {
				try {
					JSONObject jo = (JSONObject) response;
					if(jo != null) {
						JSONArray ja = jo.optJSONArray("data");
		        		Logger.debug("categoryList :: " + jo.optString("category"));

						categoryNames = "전체/겨울/여름".split("/");
						if(categoryNames != null) {
							int categoryListLength = categoryNames.length;
							Logger.debug("categoryListLength :: " + categoryListLength);
							categoryViews = new TextView[categoryListLength];
							for(int i=0; i<categoryListLength; i++) {
				 				categoryViews[i] = new TextView(KeyboardThemeActivity.this);
				 				categoryViews[i].setBackgroundColor(getResources().getColor(ColorRes.category_background));
				 				categoryViews[i].setText(categoryNames[i]);
								// Each tab records its generated id in categoryViewIds, in the
								// same order as categoryViews, which is what categoryClickListener
								// and selectCategory index by.
								categoryViews[i].setId(nextViewId());
								categoryViewIds.add(categoryViews[i].getId());
								categoryViews[i].setTextSize(13);
								categoryViews[i].setGravity(Gravity.CENTER);
								categoryViews[i].setMaxLines(1);
								categoryViews[i].setOnClickListener(categoryClickListener);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
								lp.setMargins(15, 0, 15, 0);
								categoryViews[i].setLayoutParams(lp);
								categoryLayout.addView(categoryViews[i]);
							}
						}

						if(ja != null && ja.length() > 0) {
							themeList = new ArrayList<ThemeGridItem>();
							JSONObject jjo = null;
							Logger.debug("array.length :: " + ja.length());
							for(int i = 0; i < ja.length(); i++) {
								jjo = ja.getJSONObject(i);
								ThemeGridItem item = new ThemeGridItem();
								if(response != null) {
									item.setDownPath(jjo.optString("down_path"));
									item.setImage(jjo.optString("image"));
									item.setName(jjo.optString("name"));
									item.setZipFileName(jjo.optString("zip_file_name"));
									item.setUnzipFileName(jjo.optString("unzip_file_name"));
									item.setCategory(jjo.optString("cate"));
						    		Logger.debug("sub cate :: " + jjo.optString("cate"));

									themeList.add(item);

								}
							}
							themeGridView.setAdapter(themeAdapter);
							if(themeList!=null){
								Logger.debug("mThemeListArray not null");
								themeAdapter.setThemeList(themeList);
							}
							else{
								Logger.debug("mThemeListArray null");
							}

							// The adapter was just given themeList, so index i here names the same
							// item in both. The grid scrolls to i itself when that theme is
							// already in use and to i + 4 otherwise.
							if(popularityThemeName != null) {
								int size = themeList.size();
								for(int i=0; i<size; i++) {
									if(popularityThemeName.equals(themeList.get(i).getUnzipFileName())) {
										popularityThemeName = null;
										onThemeSelected(i);
										selectedTheme = themeAdapter.getItem(i);
										if(selectedTheme.getUnzipFileName().equals(usedThemeName)) {
											themeGridView.smoothScrollToPosition(i);
										} else {
											themeGridView.smoothScrollToPosition(i+ 4);
										}
										break;
									}
								}
							}

							themeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									Logger.debug("grid clicked");
									onThemeSelected(arg2);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
 	}

 	/**
 	 * Binds the list layout's views and starts with the options panel hidden. It applies the
 	 * stored theme to the preview, then starts the catalogue request. The folder scan runs first
 	 * because usedThemeName must be known before the adapter is created.
 	 */
 	private void setupThemeLayout(RelativeLayout radioLL) {
		String sdcard = getFilesDir().getAbsolutePath();
		String dir = sdcard + File.separator + "THEME" + File.separator;
		File file = new File(dir);
		File[] inFiles = file.listFiles();

		if (inFiles != null && inFiles.length > 0) {

			for (int i = 0; i < inFiles.length; i++) {

				File inFile = inFiles[i];

				// Every subdirectory of THEME overwrites usedThemeName, so the last one returned
				// by listFiles wins, and listFiles has no fixed order. With no folders, the name
				// stays "".
				if (inFile.isDirectory()) {
					Logger.debug("inFile directory name :: "
							+ inFile.getName());
					usedThemeName = inFile.getName();
				} else {
					Logger.info("inFile not directory name :: "
							+ inFile.getName());
				}

			}
		}

		loadingWheel = (ProgressWheel) radioLL.findViewById(ViewIds.loading_wheel);
		loadingWheel.setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) radioLL.findViewById(ViewIds.loading_layout);
		loadingLayout.setVisibility(View.GONE);
		progressView = (CircleProgressView) radioLL.findViewById(ViewIds.circle_progress);
		progressView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
			@Override
			public void onProgressChanged(float value) {
				Logger.verbose("Progress Changed: " + value);
			}
		});
		progressView.setShowTextWhileSpinning(true);
		progressView.setOnAnimationStateChangedListener(new CircleAnimationListener() {

			@Override
			public void onAnimationStateChanged(AnimationState state) {
				switch(state) {
				case IDLE:
				case ANIMATING:
				case START_ANIMATING_AFTER_SPINNING:
					progressView.setTextMode(CircleTextMode.PERCENT); // Revert to percent
					progressView.setUnitVisible(true);
					break;
				case SPINNING:
					progressView.setTextMode(CircleTextMode.TEXT); // Show text while spinning
					progressView.setUnitVisible(false);
					break;
				default:
					break;
				}
			}
		});

		colorSlot1Layout = (RelativeLayout) radioLL.findViewById(ViewIds.color_slot_1);
		colorSlot2Layout = (RelativeLayout) radioLL.findViewById(ViewIds.color_slot_2);
		colorSlot3Layout = (RelativeLayout) radioLL.findViewById(ViewIds.color_slot_3);
		colorSlot4Layout = (RelativeLayout) radioLL.findViewById(ViewIds.color_slot_4);
		colorSlot5Layout = (RelativeLayout) radioLL.findViewById(ViewIds.color_slot_5);
		colorSlot6Layout = (RelativeLayout) radioLL.findViewById(ViewIds.color_slot_6);

		headerBar = (TextView) radioLL.findViewById(ViewIds.header_bar);
		colorSlot1Layout.setOnClickListener(menuClickListener);
		colorSlot2Layout.setOnClickListener(menuClickListener);
		colorSlot3Layout.setOnClickListener(menuClickListener);
		colorSlot4Layout.setOnClickListener(menuClickListener);
		colorSlot5Layout.setOnClickListener(menuClickListener);
		colorSlot6Layout.setOnClickListener(menuClickListener);

		topLineImageView = (ImageView) radioLL.findViewById(ViewIds.top_line_image);
		bottomLineImageView = (ImageView) radioLL.findViewById(ViewIds.bottom_line_image);
		tabImageView = (ImageView) radioLL.findViewById(ViewIds.tab_image);
		logoImageView = (ImageView) radioLL.findViewById(ViewIds.logo_image);
		previewImageView = (ImageView) radioLL.findViewById(ViewIds.preview_image);
		bottomImageView = (ImageView) radioLL.findViewById(ViewIds.bottom_image);

		closeText = (TextView) radioLL.findViewById(ViewIds.close_text);
		bottomLayout = (LinearLayout) radioLL.findViewById(ViewIds.bottom_layout);
		keyboardView = (LatinKeyboardView) radioLL.findViewById(ViewIds.keyboard_view);
		optionsLayout = (RelativeLayout) radioLL.findViewById(ViewIds.options_layout);
		optionsExtraLayout = (RelativeLayout) radioLL.findViewById(ViewIds.options_extra_layout);

		updateBottomLayout(false);
		optionsExtraLayout.setVisibility(View.GONE);
		optionsLayout.setVisibility(View.GONE);
		closeText.setVisibility(View.GONE);

		closeText.setOnClickListener(menuClickListener);

		appContext = KeyboardThemeActivity.this;
    	// These preferences are read before applyKeyboardMode, which depends on both.
    	this.numberRowEnabled = PrefsHelper.getBoolean(KeyboardThemeActivity.this, "qwerty_num_setting");
    	this.previewEnabled = PrefsHelper.getBoolean(KeyboardThemeActivity.this, "preview_setting");
		applyKeyboardMode(previewEnabled);

		keyboardView.setOnKeyboardActionListener(this);

 		themeGridView = (GridView) radioLL.findViewById(ViewIds.theme_grid);
 		categoryLayout = (LinearLayout) radioLL.findViewById(ViewIds.category_layout);
 		categoryLayout.setVisibility(View.GONE);

     	// Each grid cell is half the screen width minus 24 dp in pixels. On a 1080 px wide screen
     	// at density 3, that is 540 − 72 = 468.
     	float itemWidth = ((appContext.getResources().getDisplayMetrics().widthPixels / 2) - (ThemeGridAdapter.dpToPx(24, KeyboardThemeActivity.this)));
 		themeAdapter = new ThemeGridAdapter(this, itemWidth);
 		themeAdapter.setUsedThemeName(usedThemeName);
 		themeModel = ThemeUtils.loadThemeModel(this, 1);
 		if(themeModel != null && keyboardView != null) {
 			try {
 				keyboardView.setThemeModel(themeModel);
 				ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getNormalKeyImage());
 				ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getNormalKeyPressedImage());
 				ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getSpecialKeyImage());
 				ThemeUtils.getNinePatchDrawable(KeyboardThemeActivity.this, themeModel.getSpecialKeyPressedImage());

 				Drawable backgroundDrawable = ThemeUtils.loadDrawable(themeModel.getBackgroundImage());
 				Logger.debug("txtColor :: " + Color.parseColor(themeModel.getKeyTextColor()));
 				Drawable topLineBg = ThemeUtils.loadDrawable(themeModel.getTopLine());
 				Drawable bottomLineBg = ThemeUtils.loadDrawable(themeModel.getBottomLine());
 				Drawable tabBg = ThemeUtils.loadDrawable(themeModel.getTabImage(false));
 				Drawable logoDrawable = getResources().getDrawable(DrawableIds.keyboard_logo);
 				Drawable previewDrawable = ThemeUtils.loadDrawable(themeModel.getPreviewImage(0));
 				Drawable bottomDrawable = ThemeUtils.loadDrawable(themeModel.getBottomImage());

 				int bottomIconColor = Color.parseColor(themeModel.getBottomIconColor());
 				int bottomIconBorderColor = Color.parseColor(themeModel.getBottomIconBorderColor());

 				Drawable slot1 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
 				Drawable slot2 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
 				Drawable slot3 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
 				Drawable slot4 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
 				Drawable slot5 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);
 				Drawable slot6 = ThemeUtils.createBorderDrawable(bottomIconColor, bottomIconBorderColor);

 				colorSlot1Layout.setBackgroundDrawable(slot1);
 				colorSlot2Layout.setBackgroundDrawable(slot2);
 				colorSlot3Layout.setBackgroundDrawable(slot3);
 				colorSlot4Layout.setBackgroundDrawable(slot4);
 				colorSlot5Layout.setBackgroundDrawable(slot5);
 				colorSlot6Layout.setBackgroundDrawable(slot6);

				int headerBarColor = Color.parseColor(themeModel.getHeaderBarColor());
				headerBar.setBackgroundColor(headerBarColor);
 				topLineImageView.setBackgroundDrawable(topLineBg);
 				bottomLineImageView.setBackgroundDrawable(bottomLineBg);
 				tabImageView.setBackgroundDrawable(tabBg);
 				logoImageView.setImageDrawable(logoDrawable);
 				previewImageView.setBackgroundDrawable(previewDrawable);
 				bottomImageView.setBackgroundDrawable(bottomDrawable);


 				// Same alpha handling as after an unzip. A null background leaves the view without
 				// a drawable, and only the log notes it.
 				backgroundAlpha = themeModel.getBackgroundAlpha();
 				keyboardView.setBackgroundDrawable(backgroundDrawable);
 				if (keyboardView.getBackground() != null) {
 					Logger.debug("kv.getBackground() is not null");
 					keyboardView.getBackground().setAlpha(backgroundAlpha);
 				} else {
 					Logger.debug("kv.getBackground() is null");
 				}

 			} catch (Exception e) {
 				e.printStackTrace();
 			}

 		}

		// Called after themeAdapter is created because the catalogue callback fills that adapter.
		loadThemeList();

		PrefsHelper.getInt(KeyboardThemeActivity.this, "pref_keyboard_theme_index");

 		Button close = (Button) radioLL.findViewById(ViewIds.close_button);
 		Button bottomOk = (Button) radioLL.findViewById(ViewIds.ok_button);

 		// The OK label depends on where the screen was opened from: a done label when opened from
 		// settings, a next label otherwise.
 		if (fromSettings) {
 			bottomOk.setText(getResources().getString(StringRes.done));
 		} else {
 			bottomOk.setText(getResources().getString(StringRes.next));
 		}

 		// Close returns to the settings screen or to keyboard selection, passes the same flag on,
 		// and finishes this screen with no transition animation.
 		close.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent intent;
 				if (fromSettings) {
 					intent = new Intent(KeyboardThemeActivity.this, KeyboardSettingsActivity.class);
 				} else {
 					intent = new Intent(KeyboardThemeActivity.this, SettingSelectKeyboardActivity.class);
 				}

 				intent.putExtra("IS_FROM_SETTING", fromSettings);

 				startActivity(intent);
 				finish();
 				overridePendingTransition(0, 0);
 			}
 		});

 		// OK reapplies and broadcasts the theme before moving on to settings or to the next setup
 		// step.
 		bottomOk.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				keyboardView.applyTheme();
 				Intent intent = new Intent("THEME_CHANGE");
 				sendBroadcast(intent);

 				Intent intent2;
 				if (fromSettings) {
 					intent2 = new Intent(KeyboardThemeActivity.this, KeyboardSettingsActivity.class);
 				} else {
 					intent2 = new Intent(KeyboardThemeActivity.this, Keyboard_ETC_Setting_Activity.class);
 				}

 				intent2.putExtra("IS_FROM_SETTING", fromSettings);
 				startActivity(intent2);
 				finish();
 				overridePendingTransition(0, 0);

 				keyboardView.setThemeModel(themeModel);
 			}
 		});
 }

	/**
	 * Scales the stored original background to the keyboard's width and crops it to the keyboard's
	 * height from the vertical centre. It writes the result over the theme's background image file
	 * and keeps it in the backgroundDrawable field. A width of 0 returns false and changes
	 * nothing.
	 */
	public class CropBackgroundTask extends AsyncTask<Void, String, Boolean> {

		int width = 0;
		int height = 0;

		public CropBackgroundTask(int keyboardWidth, int keyboardHeight) {
			width = keyboardWidth;
			height = keyboardHeight;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingWheel.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... param) {
			Bitmap cropImage = ThemeUtils.loadBitmap(themeModel.getOriginBackgroundImage());

			int imageWidth = cropImage.getWidth();
			int imageHeight = cropImage.getHeight();

			Logger.debug("crop keyboard width :: " + width);
			Logger.debug("crop keyboard height :: " + height);
			Logger.debug("crop bitmap width :: " + imageWidth);
			Logger.debug("crop bitmap height :: " + imageHeight);


			// Example: a 1080×600 keyboard and a 720×480 image give ratio 1.5 and a 1080×720
			// scaled image. Because 720 > 600, startY is 60 and the crop keeps rows 60 to 659. An
			// image whose scaled height fits within the keyboard is kept whole.
			if(width > 0) {
				float m_ratio;
				m_ratio = width / (float) imageWidth;
				Logger.debug("crop m_ratio :: "+ m_ratio);
				m_ratio = width == imageWidth ? 1 : m_ratio;
				float tempResizeWidth = 0;
				float tempResizeHeight = 0;

				int startX = 0;
				int startY = 0;
					tempResizeWidth = imageWidth * m_ratio;
					tempResizeHeight = imageHeight * m_ratio;
					Logger.debug("crop tempResizeWidth :: "+ tempResizeWidth);
					Logger.debug("crop tempResizeHeight :: "+ tempResizeHeight);

					Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropImage,(int) tempResizeWidth, (int) tempResizeHeight, true);

					// Keep the vertical center when the scaled image is taller than the keyboard
					if (tempResizeHeight <= height) {
						startY = 0;
					} else {
						startY = (int) ((tempResizeHeight - height) / 2F);
						Logger.debug("crop tempResizeHeight :: "+ tempResizeHeight);
						Logger.debug("crop startY :: "+ startY);
						tempResizeHeight = height;
					}

					cropImage = Bitmap.createBitmap(resizedBitmap, startX, startY, (int) tempResizeWidth, (int) tempResizeHeight);


					// The directory and file name come from the current background path, so the
					// cropped PNG replaces that file in place.
					String path = themeModel.getBackgroundImage();
					String names[] = path.split("/");
					String fileName = names[names.length-1];

					path = path.replaceAll("/" + fileName, "");

		    		File dir2 = new File(path);

					backgroundDrawable = new BitmapDrawable(cropImage);

					ThemeUtils.saveBitmap(dir2, fileName, cropImage, Bitmap.CompressFormat.PNG, 100);

				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result == true) {
				if(keyboardView != null) {
					if(backgroundDrawable != null) {
						keyboardView.setBackgroundDrawable(backgroundDrawable);

		    			if(keyboardView.getBackground() != null) {
		    				keyboardView.getBackground().setAlpha(backgroundAlpha);
		    			}
				}
				}
			}
			loadingWheel.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps one extracted entry name to a theme JSON key whose value is the file's full path. path
	 * must end with a separator. theme_color.txt instead merges its colour keys through
	 * readColorTheme. Names that match nothing leave mImages unchanged, and an exception returns
	 * null.
	 */
	private JSONObject mapThemeFile(JSONObject mImages, String name, String path)
	{
		try
		{
			if("aikbd_btn_keyboard_delete.png".equals(name))
			{
				mImages.put("key_del", path + name);
			}
			else if("aikbd_btn_keyboard_shift.png".equals(name))
			{
				mImages.put("shift_img", path + name);
			}
			else if("aikbd_btn_keyboard_shift_1.png".equals(name))
			{
				mImages.put("shift_img_1", path + name);
			}
			else if("aikbd_btn_keyboard_shift_2.png".equals(name))
			{
				mImages.put("shift_img_2", path + name);
			}
			else if("aikbd_btn_keyboard_enter.png".equals(name))
			{
				mImages.put("enter_img", path + name);
			}
			else if("aikbd_btn_keyboard_icon.png".equals(name))
			{
				mImages.put("emoji_img", path + name);
			}
			else if("aikbd_btn_keyboard_key_off.9.png".equals(name))
			{
				mImages.put("nor_btn_nor_i", path + name);
			}
			else if("aikbd_btn_keyboard_key_on.9.png".equals(name))
			{
				mImages.put("nor_btn_pre_i", path + name);
			}
			else if("aikbd_btn_keyboard_space.png".equals(name))
			{
				mImages.put("space_img", path + name);
			}
			else if("aikbd_btn_keyboard_specialkey_off.9.png".equals(name))
			{
				mImages.put("sp_btn_nor_i", path + name);
			}
			else if("aikbd_btn_keyboard_specialkey_on.9.png".equals(name))
			{
				mImages.put("sp_btn_pre_i", path + name);
			}
			else if("aikbd_img_keyboard_bg.png".equals(name))
			{
				mImages.put("bgimg", path + name);
			}
			else if("aikbd_img_keyboard_bg_origin.png".equals(name))
			{
				mImages.put("bgoriginimg", path + name);
			}
			else if("aikbd_btn_keyboard_bookmark.png".equals(name))
			{
				mImages.put("tab_bookmark", path + name);
			}
			else if("aikbd_btn_keyboard_cash.png".equals(name))
			{
				mImages.put("tab_cash", path + name);
			}
			else if("aikbd_btn_keyboard_cash_off.png".equals(name))
			{
				mImages.put("tab_zero_cash", path + name);
			}
			else if("aikbd_btn_keyboard_search.png".equals(name))
			{
				mImages.put("key_search_enter", path + name);
			}
			else if("aikbd_btn_keyboard_setting.png".equals(name))
			{
				mImages.put("tab_logo", path + name);
			}
			else if("aikbd_btn_keyboard_memo.png".equals(name))
			{
				mImages.put("tab_memo", path + name);
			}
			else if("aikbd_btn_keyboard_memo_on.png".equals(name))
			{
				mImages.put("tab_memo_plus", path + name);
			}
			else if("aikbd_btn_keyboard_sign.png".equals(name))
			{
				mImages.put("key_symbol", path + name);
			}
			else if("aikbd_btn_keyboard_text.png".equals(name))
			{
				mImages.put("key_lang", path + name);
			}
			else if("aikbd_btn_memo_addition.png".equals(name))
			{
				mImages.put("key_memo_plus", path + name);
			}
			else if("aikbd_btn_memo_bookmark_off.png".equals(name))
			{
				mImages.put("fav_bot_off", path + name);
			}
			else if("aikbd_btn_memo_bookmark_on.png".equals(name))
			{
				mImages.put("fav_bot_on", path + name);
			}
			else if("aikbd_btn_memo_bookmark_s_off.png".equals(name))
			{
				mImages.put("fav_memo_off", path + name);
			}
			else if("aikbd_btn_memo_bookmark_s_on.png".equals(name))
			{
				mImages.put("fav_memo_on", path + name);
			}
			else if("aikbd_btn_memo_delete_s.png".equals(name))
			{
				mImages.put("del_bot", path + name);
			}
			else if("aikbd_btn_memo_keyboard.png".equals(name))
			{
				mImages.put("keyboard_bot", path + name);
			}
			else if("aikbd_btn_memo_modify.png".equals(name))
			{
				mImages.put("go_memo", path + name);
			}
			else if("aikbd_btn_keyboard_emoticon.png".equals(name))
			{
				mImages.put("tab_emoji", path + name);
			}
			else if("theme_color.txt".equals(name))
			{
				mImages = readColorTheme(mImages, name, path);
			}
			else if("aikbd_btn_keyboard_preview.png".equals(name))
			{
				mImages.put("keyboard_preview", path + name);
			}
			else if("aikbd_btn_keyboard_logo.png".equals(name))
			{
				mImages.put("coupang_logo", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_content.png".equals(name))
			{
				mImages.put("news_normal", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_content_on.png".equals(name))
			{
				mImages.put("news_new.png", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_star_ch_off.png".equals(name))
			{
				mImages.put("star_ch_icon.png", path  + name);
			}
			else if("aikbd_btn_keyboard_whosfan_the_vote_0.png".equals(name))
			{
				mImages.put("key_vote_0", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_the_vote_1.png".equals(name))
			{
				mImages.put("key_vote_25", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_the_vote_2.png".equals(name))
			{
				mImages.put("key_vote_50", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_the_vote_3.png".equals(name))
			{
				mImages.put("key_vote_75", path + name);
			}
			else if("aikbd_btn_keyboard_whosfan_the_vote_4.png".equals(name))
			{
				mImages.put("key_vote_100", path + name);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}

		return mImages;
	}

	/**
	 * Reads the whole file in one call into a char buffer sized from available(). Any IOException
	 * is rethrown as a RuntimeException, so callers that catch Exception see it as a failure.
	 */
	private String readFileText(String name, String keyboardPath)
	{
		try
		{
			File file = new File(keyboardPath + name);
			FileInputStream fIn = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] buffer = new char[fIn.available()];
			isr.read(buffer);
			isr.close();
			return new String(buffer);
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shared by the tab labels, the close text and the colour slots. The keyboard tab rebuilds the
	 * list layout. The photo tab opens the photo theme screen and finishes this one. The close
	 * text hides the options panel and docks the bottom bar back to the parent's bottom.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			 if(v.getId() == ViewIds.keyboard_tab_text) {
				 themeTabSelected = true;
				 updateTabColors();
			 } else if(v.getId() == ViewIds.photo_tab_text) {
	     			Intent intent = new Intent(KeyboardThemeActivity.this , PhotoThemeActivity.class);
	     			intent.putExtra("IS_FROM_SETTING", fromSettings);
	     			startActivity(intent);
	     			finish();
	     			overridePendingTransition(0, 0);
			 } else if(v.getId() == ViewIds.close_text) {
				 	updateBottomLayout(false);
					optionsLayout.setVisibility(View.GONE);
					optionsExtraLayout.setVisibility(View.GONE);
					closeText.setVisibility(View.GONE);
			 }
		}

	};

	/**
	 * The keyboard tab is always highlighted. Calling addThemeLayout inflates the layout again, so
	 * every call rebinds all views and requests the catalogue again.
	 */
	private void updateTabColors() {

		keyboardTabText.setTextColor(getResources().getColor(ColorRes.tab_selected));
		photoTabText.setTextColor(getResources().getColor(ColorRes.text_normal));
		addThemeLayout(themeTabSelected);
	}


	/**
	 * Downloads the theme zip to destinationPath while reporting percent progress to the circle
	 * view. It returns the path on success or null on any exception; onPostExecute then either
	 * hides the overlay or starts the unzip.
	 */
	public class DownloadThemeTask extends AsyncTask<String, String, String> {

		private File outputFile;
		private String destinationPath;

		public DownloadThemeTask(String dest, String fileName) {
			destinationPath = dest;
		}

		@Override
		protected void onPreExecute() {
			// The visible loadingLayout acts as the busy flag: onThemeSelected, onBackPressed and
			// the back button all return early while it shows.
			super.onPreExecute();
			loadingLayout.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Logger.verbose(progress[0]);
			try {
				// Progress arrives as text and is parsed back to an int. A value that does not
				// parse is only logged.
				int val = Integer.valueOf(progress[0]);
				Logger.verbose("val :: " + val);
				progressView.setValueAnimated(val, 100); // set the % value here

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);

				URLConnection conection = url.openConnection();
				conection.connect();
				// used to report a 0-100% progress
				int fileLength = conection.getContentLength();
				Logger.verbose("Length of the file: " + fileLength);

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());

				Logger.debug("AIKeyboardSDK TEMP1");
				outputFile = new File(destinationPath);

				Logger.debug("AIKeyboardSDK TEMP2");
				FileOutputStream fos = new FileOutputStream(outputFile);
				Logger.debug("AIKeyboardSDK TEMP3");
				Logger.verbose("file saved at " + outputFile.getAbsolutePath());
				fos.getFD();

				byte[] data = new byte[1024];
				long total = 0;
				int progress = 0;

				int count;
				while ((count = input.read(data)) != -1) {
					total += count;

					// total is a long, so total × 100 cannot overflow int arithmetic. For example,
					// 250,000 of 1,000,000 bytes gives 25.
					progress = (int) (total * 100 / fileLength);

					publishProgress("" + progress);
					fos.write(data, 0, count);

				}

				// close connections
				fos.flush();
				fos.close();
				input.close();

				return destinationPath;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String isDownloadOk) {
			// A null result means the download failed, so only the overlay is hidden. Otherwise
			// the circle switches to spinning with a label while UnzipThemeTask reads the saved
			// zip.
			if (isDownloadOk == null) {
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			progressView.setText("압축해제중");
			progressView.spin();
			UnzipThemeTask unzipTask = new UnzipThemeTask();
			unzipTask.execute("");
		}
	}

	/**
	 * Ignored while a download or unzip shows the loading overlay. A theme other than the one in
	 * use starts the download through reloadHandler. Tapping the theme in use shows the options
	 * panel if it is hidden and hides it if it is showing.
	 */
	private void onThemeSelected(int position) {

		if (loadingLayout.getVisibility() == View.VISIBLE) {
			return;
		}


		selectedTheme = themeAdapter.getItem(position);
		Logger.debug("mThemeListInfo.getUnZipFileName() :: "+ selectedTheme.getUnzipFileName());
		Logger.debug("mUsedTheme :: "+ usedThemeName);

		if(!selectedTheme.getUnzipFileName().equals(usedThemeName)) {
			reloadHandler.sendEmptyMessage(0);
		} else {
			if(optionsLayout.getVisibility() == View.VISIBLE) {
	    		closeText.setVisibility(View.GONE);
				optionsExtraLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);

				updateBottomLayout(false);
			} else {
	    		closeText.setVisibility(View.VISIBLE);
				optionsExtraLayout.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.VISIBLE);
				updateBottomLayout(true);
			}
		}

	}


	/**
	 * The keyboard action callbacks below only log, so key presses on the preview produce no
	 * input.
	 */
	@Override
	public void swipeRight() {
		Logger.debug("Keyboard_Background_Activity swipeRight");
	}

	@Override
	public void swipeLeft() {
		Logger.debug("Keyboard_Background_Activity swipeLeft");
	}

	@Override
	public void swipeDown() {
		Logger.debug("Keyboard_Background_Activity swipeDown");
	}

	@Override
	public void swipeUp() {
		Logger.debug("Keyboard_Background_Activity swipeUp");
	}

	@Override
	public void onPress(int primaryCode) {
		Logger.debug("Keyboard_Background_Activity onPress primaryCode : " + primaryCode);
	}

	@Override
	public void onRelease(int primaryCode) {
		Logger.debug("Keyboard_Background_Activity onRelease primaryCode : " + primaryCode);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Logger.debug("Keyboard_Background_Activity onKey primaryCode : " + primaryCode);
	}

	@Override
	public void onText(CharSequence text) {
		Logger.debug("Keyboard_Background_Activity onText text : " + text);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// 自分のキーボードを ON にするように Intent を送ります
		sendBroadcast(new Intent("set_keyboard_on"));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the broadcast in onResume. The pause then reports the user id, device id and
		// theme in use to the server, each sent as "" when unknown, and ignores the reply.
		sendBroadcast(new Intent("set_keyboard_off"));


		DeviceInfo deviceInfo = new DeviceInfo(KeyboardThemeActivity.this);
 		UserInfo userInfo = deviceInfo.getUserInfo();
 		String userId = userInfo != null ? userInfo.getUserId() : "";
 		String deviceId = userInfo != null ? userInfo.getDeviceId() : "";
 		if(userId == null || TextUtils.isEmpty(userId)) {
			userId = "";
		}
 		if(deviceId == null || TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		}

 		if(usedThemeName == null || TextUtils.isEmpty(usedThemeName)) {
 			usedThemeName = "";
 		}

 		ApiClient client = new ApiClient(KeyboardThemeActivity.this);
 		Logger.debug("userId :: " + userId);
 		Logger.debug("deviceId :: " + deviceId);
 		Logger.debug("mUsedTheme :: " + usedThemeName);
 		client.sendUsedTheme(userId, deviceId, usedThemeName, new ApiClient.ApiCallback() {
 			@Override
 			public void onResult(boolean isSuccess, Object response) {
 			}
 		});

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onBackPressed() {


		if (loadingLayout.getVisibility() == View.VISIBLE) {
			return;
		}

				if (themeTabSelected) {
					if (optionsLayout.getVisibility() == View.VISIBLE) {
						updateBottomLayout(false);
						optionsExtraLayout.setVisibility(View.GONE);
						optionsLayout.setVisibility(View.GONE);
						closeText.setVisibility(View.GONE);
					} else {
						Intent intent;
						if (fromSettings) {
							intent = new Intent(KeyboardThemeActivity.this, KeyboardSettingsActivity.class);
						} else {
							intent = new Intent(KeyboardThemeActivity.this, SettingSelectKeyboardActivity.class);
						}

						intent.putExtra("IS_FROM_SETTING", fromSettings);

						startActivity(intent);
						finish();
						overridePendingTransition(0, 0);
					}
				}

	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_keyboard_theme);

			// With no extras the activity finishes, but finish() does not return, so the rest of
			// onCreate still runs with the default flags.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				fromSettings = bundle.getBoolean("IS_FROM_SETTING");
				popularityThemeName = bundle.getString("SELECT_POPULARITY_THEME");
			}
			else
			{
				finish();
			}

		// 이곳에 테마관련 레이아웃 추가
		contentContainer = (RelativeLayout) findViewById(ViewIds.content_container);

		// The header back button repeats onBackPressed's logic, so a change to one should be made
		// to the other.
		findViewById(ViewIds.back_button).setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				if (loadingLayout.getVisibility() == View.VISIBLE) {
 					return;
 				}

 				if (themeTabSelected) {
 					if (optionsLayout.getVisibility() == View.VISIBLE) {
 						updateBottomLayout(false);
 						optionsExtraLayout.setVisibility(View.GONE);
 						optionsLayout.setVisibility(View.GONE);
 						closeText.setVisibility(View.GONE);
 					} else {
 						Intent intent;
 						if (fromSettings) {
 							intent = new Intent(KeyboardThemeActivity.this, KeyboardSettingsActivity.class);
 						} else {
 							intent = new Intent(KeyboardThemeActivity.this, SettingSelectKeyboardActivity.class);
 						}

 						intent.putExtra("IS_FROM_SETTING", fromSettings);

 						startActivity(intent);
 						finish();
 						overridePendingTransition(0, 0);
 					}
 				}
 			}
 		});

		keyboardTabText = (TextView) findViewById(ViewIds.keyboard_tab_text);
		photoTabText = (TextView) findViewById(ViewIds.photo_tab_text);

		keyboardTabText.setOnClickListener(menuClickListener);
		photoTabText.setOnClickListener(menuClickListener);

		// Builds the initial content: themeTabSelected is true, so the list layout is inflated and
		// setupThemeLayout runs.
		updateTabColors();


	}
}
