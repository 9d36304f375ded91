/*
 * Searches keyboard themes through ApiClient, shows the results in a paged two-column grid next to
 * recent and popular keyword chips, and previews or applies a chosen theme on an embedded keyboard
 * view. Tapping a theme other than usedTheme starts a chain run on the main thread through
 * messageHandler: message 0 downloads and unzips the common archive, then the custom archive,
 * ApplyThemeTask runs, and message 1 previews the result through pendingThemeModel. The right
 * button then runs DeleteThemeTask(0), and message 2 saves the theme through KeyboardSettings,
 * makes it usedTheme and broadcasts THEME_CHANGE. The selection, folder names, theme models, page
 * number and loading flag are fields shared by these callbacks and tasks. Leaving through the back
 * key or the use button runs DeleteThemeTask(1), which returns usedTheme as the SELECTED_THEME
 * result and finishes.
 */
package com.pridabex.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretor.whosfanglobal.R;

import prefs.PrefsHelper;

import adapter.KeywordAdapter;
import adapter.ThemeListAdapter;

import com.pridabex.keyboard.common.DeviceInfo;
import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ThemeItem;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import dialog.ErrorDialog;
import dialog.LoginDialog;
import dialog.PurchaseDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import model.SearchKeyword;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.AppConfig;
import data.ThemeResponse;
import listener.ThemeUploadCallback;

/**
 * Reads the extras "used_theme" and "is_star_theme" from the starting intent; every file it writes
 * or deletes lives under the THEME folder inside getFilesDir().
 */
public class ThemeSearchActivity extends Activity {

	private EditText searchInput;
	private Button buttonLeft, buttonRight;
	private TextView headerBar, buttonDeleteText, buttonUseText, sectionTitleText;

	/**
	 * Recent and popular keyword chips each get a fresh KeywordAdapter on every keyword load;
	 * resultRecycler holds the theme grid.
	 */
	private RecyclerView recentKeywordRecycler, popularKeywordRecycler, resultRecycler;

	private LinearLayout bottomPanel;
	private RelativeLayout layoutSearchButton, layoutClearSearch, layoutThemeActions1, layoutThemeActions2,
			layoutLoading, layoutRecentSection, layoutRecentKeywords;
	private ConstraintLayout layoutEmptyResult;

	/**
	 * Keyboard preview; applyKeyboardLayout sets its keys and size, and the three theme methods
	 * set its theme model and background.
	 */
	private LatinKeyboardView keyboardView;
	// ── 색상 미리보기 뷰 ───────────────────────────────────────────────────
	private RelativeLayout colorChip1, colorChip2, colorChip3, colorChip4, colorChip5, colorChip6;
	// keyboard preview imageview
	private ImageView imageBackground, imageSpaceBackground, imageIcon, imageTabBar, imageLogo, imageTabBackground;

	/**
	 * Null until the first page-1 search returns data; every later page-1 search replaces it with
	 * a new adapter, while pages above 1 append to it.
	 */
	private ThemeListAdapter themeAdapter;
	/**
	 * Replaced on each loadRecentKeywords result, including an empty one, so the delete-mode
	 * toggle normally has an adapter to talk to.
	 */
	private KeywordAdapter recentKeywordAdapter, popularKeywordAdapter;

	/**
	 * Created together with themeAdapter, so the scroll listener can read it whenever themeAdapter
	 * is non-null.
	 */
	private GridLayoutManager gridLayoutManager;

	/**
	 * Set by onThemeSelected and read by the download, unzip, apply and purchase steps; it stays
	 * null until the first theme tap.
	 */
	private ThemeItem selectedTheme;

	/**
	 * Read before it is flipped in the delete-button handler, so the adapter receives the state
	 * the button showed before the tap.
	 */
	private boolean isEditMode = false;

	/**
	 * screenWidth is in pixels and goes to ThemeListAdapter; pageNumber is 1-based, reset to 1 for
	 * every new query and raised by one for each scroll-triggered load.
	 */
	private int screenWidth, pageNumber = 1;
	/**
	 * Sent as the type argument of both search requests.
	 */
	private int searchType = 0;
	/**
	 * Set before a scroll-triggered request and cleared at the end of searchTheme's callback, so a
	 * run of scroll events starts only one next-page request.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Chooses the search hint and section title, the star mode of every API request, and whether
	 * the right button asks for login or purchase.
	 */
	private boolean isStarTheme = false;

	/**
	 * Folder name under THEME of the theme in use; it comes from the intent, may be null or empty,
	 * and becomes downloadedThemeName once applyDownloadedTheme runs.
	 */
	private String usedTheme = "";
	/**
	 * downloadedThemeName is the folder of the last theme whose download chain finished;
	 * pendingThemeIdx is the theme_idx registered with the server after that theme is applied.
	 */
	private String downloadedThemeName = "", pendingThemeIdx;
	/**
	 * themeModel is the theme drawn as current; pendingThemeModel is the downloaded theme being
	 * previewed and is also what BitmapCropTask crops.
	 */
	private ThemeModel themeModel, pendingThemeModel;
	/**
	 * Both flags are loaded from preferences in applyThemeColors and choose the layout and
	 * key-preview popups in applyKeyboardLayout.
	 */
	private boolean qwertyNumber;
	private boolean previewEnabled;
	/**
	 * Alpha in the 0 to 255 range applied to the keyboard background; each theme load replaces it,
	 * and it is applied again after a crop.
	 */
	private int backgroundAlpha = 150;
	// cropped background drawable
	private Drawable croppedBackground;

	/**
	 * Sets up the window and content view, then hands all view wiring and the first network and
	 * file work to initViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// From API 23 the status bar is asked for dark icons; on older versions the bar is drawn
		// opaque and, from API 21, filled white.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
			}
		}

		// initViews looks up every view with findViewById, so the content view has to be set
		// before it runs.
		setContentView(R.layout.theme_search_activity);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Caches screen width, reads the intent, binds views and listeners, loads keyword chips, and
	 * prunes THEME down to the theme in use before drawing it on the preview.
	 */
	private void initViews() {
		DisplayMetrics dp = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dp);
		screenWidth = dp.widthPixels;

		// getStringExtra gives null when "used_theme" is missing; the later TextUtils.isEmpty
		// check treats that the same as an empty name.
		if (getIntent() != null) {
			usedTheme = getIntent().getStringExtra("used_theme");
			isStarTheme = getIntent().getBooleanExtra("is_star_theme", false);
		}

		recentKeywordRecycler = (RecyclerView) findViewById(R.id.recent_keyword_recycler);
		popularKeywordRecycler = (RecyclerView) findViewById(R.id.popular_keyword_recycler);
		resultRecycler = (RecyclerView) findViewById(R.id.result_recycler);
		buttonUseText = (TextView) findViewById(R.id.button_use_text);
		buttonDeleteText = (TextView) findViewById(R.id.button_delete_text);
		layoutClearSearch = (RelativeLayout) findViewById(R.id.layout_clear_search);
		layoutSearchButton = (RelativeLayout) findViewById(R.id.layout_search_button);
		searchInput = (EditText) findViewById(R.id.search_input);
		layoutEmptyResult = (ConstraintLayout) findViewById(R.id.layout_empty_result);
		layoutRecentKeywords = (RelativeLayout) findViewById(R.id.layout_recent_keywords);

		// 색상 미리보기 뷰
		colorChip1 = (RelativeLayout) findViewById(R.id.colorChip1);
		colorChip2 = (RelativeLayout) findViewById(R.id.colorChip2);
		colorChip3 = (RelativeLayout) findViewById(R.id.colorChip3);
		colorChip4 = (RelativeLayout) findViewById(R.id.colorChip4);
		colorChip5 = (RelativeLayout) findViewById(R.id.colorChip5);
		colorChip6 = (RelativeLayout) findViewById(R.id.colorChip6);

		headerBar = (TextView) findViewById(R.id.header_bar);

		imageBackground = (ImageView) findViewById(R.id.image_background);
		imageTabBackground = (ImageView) findViewById(R.id.image_tab_background);
		imageSpaceBackground = (ImageView) findViewById(R.id.image_space_background);
		imageIcon = (ImageView) findViewById(R.id.image_icon);
		imageTabBar = (ImageView) findViewById(R.id.image_tab_bar);
		imageLogo = (ImageView) findViewById(R.id.image_logo);
		keyboardView = (LatinKeyboardView) findViewById(R.id.keyboard_view);

		layoutThemeActions1 = (RelativeLayout) findViewById(R.id.layout_theme_actions1);
		layoutThemeActions2 = (RelativeLayout) findViewById(R.id.layout_theme_actions2);
		layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
		layoutRecentSection = (RelativeLayout) findViewById(R.id.layout_recent_section);
		sectionTitleText = (TextView) findViewById(R.id.section_title_text);
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
		buttonLeft = (Button) findViewById(R.id.button_left);
		buttonRight = (Button) findViewById(R.id.button_right);

		// The hint and section title differ between star mode and normal theme mode.
		if (isStarTheme) {
			searchInput.setHint("찾으시는 스타를 검색해보세요!");
			sectionTitleText.setText("예시앱 추천 검색어");
		} else {
			searchInput.setHint("테마를 검색해보세요.");
			sectionTitleText.setText("추천 인기 검색어");
		}

		// The loading overlay and both action panels start hidden; they appear only during a
		// download or after a theme is picked.
		layoutLoading.setVisibility(View.GONE);
		layoutThemeActions2.setVisibility(View.GONE);
		layoutThemeActions1.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);

		buttonUseText.setOnClickListener(clickListener);
		buttonDeleteText.setOnClickListener(clickListener);
		layoutClearSearch.setOnClickListener(clickListener);
		layoutSearchButton.setOnClickListener(clickListener);
		buttonLeft.setOnClickListener(clickListener);
		buttonRight.setOnClickListener(clickListener);

		// First keyword load runs with edit mode off; updateKeywordFavorite later reloads with
		// true.
		loadRecentKeywords(false);

		// Enter and Back are consumed on key-down as well, so the EditText never handles them;
		// only key-up acts, and every other key is passed on by returning false.
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_BACK) {
					return false;
				}
				if (event.getAction() != KeyEvent.ACTION_UP) {
					return true;
				}
				// A query that trims to empty is ignored, but a non-blank query is sent untrimmed,
				// for example " cat " stays " cat ".
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (searchInput != null) {
						String searchKey = searchInput.getText().toString();
						if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
							pageNumber = 1;
							searchTheme(searchKey);
						}
					}
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back on the search field leaves the screen the same way onBackPressed does.
					new DeleteThemeTask(1).execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedTheme);
				}
				// enter and back are consumed here
				return true;
			}
		});


		// Returning false lets the EditText still take focus and place the cursor; the panels are
		// hidden so the soft keyboard does not sit over them.
		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				ThemeSearchActivity.this.runOnUiThread(new Runnable() {
					@Override public void run() {
						Logger.debug("edit touch");
						layoutThemeActions2.setVisibility(View.GONE);
						layoutThemeActions1.setVisibility(View.GONE);
						bottomPanel.setVisibility(View.GONE);
					}
				});
				return false;
			}
		});


		// Infinite scroll: a downward scroll near the end of the grid asks for the next page of
		// the same query.
		resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Log.e("ttaagg", "onScrollStateChanged");
			}

			@Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				Log.e("ttaagg", "onScrolled dy :: " + dy);
				// load the next page while scrolling down
				if (themeAdapter != null) {
					if (!isLoadingMore && dy > 0) {
						int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
						int totalItem = themeAdapter.getItemCount();
						Log.e("ttaagg", "lastVisibleItemPosition :: " + lastVisibleItemPosition + " , totalItem :: " + totalItem);
						// Integer math sets the threshold, for example 20 items gives 20 * 2 / 3 =
						// 13, so loading starts once the last visible position reaches 14.
						if (lastVisibleItemPosition > totalItem * 2 / 3) {
							isLoadingMore = true;
							// pageNumber is raised before the request because searchTheme reads it
							// to choose between replacing and appending items.
							pageNumber++;
							searchTheme(searchInput.getText().toString());
						}
					}
				}
			}
		});

		// With a theme in use, every other folder under THEME is removed first and
		// DeleteThemeTask(2) then draws that theme on the preview; with none, the preview keeps
		// its layout defaults.
		if (!TextUtils.isEmpty(usedTheme)) {
			new DeleteThemeTask(2).execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedTheme);
		}
	}

	/**
	 * Single click handler shared by the six buttons registered in initViews, dispatched on view
	 * id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The use button returns usedTheme to the caller and finishes, once the folder pruning
			// is done.
			if (view.getId() == R.id.button_use_text) {
				new DeleteThemeTask(1).execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedTheme);
			} else if (view.getId() == R.id.button_delete_text) {
				buttonDeleteText.setText(isEditMode ? "취소" : "삭제");
				if (recentKeywordAdapter != null) {
					recentKeywordAdapter.setEditMode(isEditMode);
					isEditMode = !isEditMode;
				}
			} else if (view.getId() == R.id.layout_clear_search) {
				searchInput.setText("");
				resultRecycler.setVisibility(View.GONE);
				layoutRecentKeywords.setVisibility(View.VISIBLE);
				Log.e("TAG", "recent visible13");
				layoutRecentSection.setVisibility(View.VISIBLE);
				layoutEmptyResult.setVisibility(View.GONE);
				loadRecentKeywords(false);
			} else if (view.getId() == R.id.layout_search_button) {
				if (searchInput != null) {
					String searchKey = searchInput.getText().toString();
					if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
						pageNumber = 1;
						searchTheme(searchKey);
					}
				}
			} else if (view.getId() == R.id.button_right) {
				if (isStarTheme && !selectedTheme.getIsHave().equalsIgnoreCase("y")) {
					// The dialog is shown from a posted Runnable, so it opens after the current
					// click dispatch completes.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							String uuid = AppConfig.getInstance(getApplicationContext()).getUuid();
							if (uuid == null || uuid.isEmpty()) {
								showLoginDialog();
							} else {
								showPurchaseDialog();
							}
						}
					});
				} else {
					downloadCurrentTheme();
				}
			}
		}
	};

	/**
	 * Every callback is empty, so key presses on the preview keyboard have no effect.
	 */
	private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

		}

		@Override
		public void onPress(int i) {

		}

		@Override
		public void onRelease(int i) {

		}

		@Override
		public void onText(CharSequence charSequence) {

		}

		@Override
		public void swipeUp() {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeLeft() {

		}
	};

	/**
	 * Requests one page of results for the query and turns the "data" array into ThemeItems; page
	 * 1 builds a new adapter and grid, later pages append, and the same callback always updates
	 * visibility and clears isLoadingMore.
	 */
	private void searchTheme(final String searchKey) {
		new ApiClient(this).requestThemeSearch(isStarTheme, searchKey, searchType, pageNumber, new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean success, Object data) {
				if (success && data != null) {
					try {
						JSONObject jsonData = (JSONObject) data;
						JSONArray themeArray = jsonData.optJSONArray("data");

						if (themeArray != null && themeArray.length() > 0) {
							ArrayList<ThemeItem> themeList = new ArrayList<>();

							for (int i = 0; i < themeArray.length(); i++) {
								JSONObject item = themeArray.getJSONObject(i);
								ThemeItem themeItem = new ThemeItem();

								if (item != null) {

									// Archive and folder names come from the last path segment,
									// for example "a/b/theme01.zip" gives file "theme01.zip" and
									// folder "un_theme01"; a path with no slash leaves both empty.
									String commonFileName = "", commonUnzipName = "", customFileName = "", customUnzipName = "";
									String common_down_path = item.optString("common_down_path");
									if (!TextUtils.isEmpty(common_down_path) && common_down_path.contains("/")) {
										commonFileName = common_down_path.substring(common_down_path.lastIndexOf("/") + 1);
										commonUnzipName = "un_" + commonFileName.replaceAll(".zip", "");
									}

									String custom_down_path = item.optString("custom_down_path");
									if (!TextUtils.isEmpty(custom_down_path) && custom_down_path.contains("/")) {
										customFileName = custom_down_path.substring(custom_down_path.lastIndexOf("/") + 1);
										customUnzipName = "un_" + customFileName.replaceAll(".zip", "");
									}

									// All fields use optString, so a missing key becomes an empty
									// string rather than an exception.
									themeItem.setIsHave(item.optString("ishave"));
									themeItem.setIsNew(item.optString("isnew"));
									themeItem.setThemeIdx(item.optString("theme_idx"));
									themeItem.setDownCnt(item.optString("down_cnt"));
									themeItem.setCommonFileName(commonFileName);
									themeItem.setCommonUnzipName(commonUnzipName);
									themeItem.setCustomFileName(customFileName);
									themeItem.setCustomUnzipName(customUnzipName);
									themeItem.setCommonDownPath(common_down_path);
									themeItem.setCustomDownPath(custom_down_path);
									themeItem.setImage(item.optString("image"));
									themeItem.setName(item.optString("name"));
									themeItem.setUnzipFileName(item.optString("unzip_file_name"));
									themeItem.setCate(item.optString("cate"));
									Logger.debug("sub cate :: "+item.optString("cate"));

									themeList.add(themeItem);
								}
							}

							// Page 1, or lower, means a new query, so adapter and layout manager
							// are rebuilt and the old list is dropped.
							if (pageNumber <= 1) {
								// The adapter's page request resets pageNumber to 1 and loads the
								// page through searchThemePage, which replaces the list rather
								// than appending.
								themeAdapter = new ThemeListAdapter(ThemeSearchActivity.this, screenWidth, new ThemeListAdapter.OnThemeListener() {
									@Override
									public void onPageLoad(int pageNo) {
										if (searchInput != null) {
											String searchKey = searchInput.getText().toString();
											if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
												pageNumber = 1;
												searchThemePage(searchKey, pageNo);
											}
										}
									}

									@Override
									public void onThemeClick(ThemeItem theme) {
										// The soft keyboard is hidden first so the preview panels
										// are not covered when a theme is chosen.
										InputMethodManager imm = (InputMethodManager) getSystemService(
												Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
										onThemeSelected(theme);
									}
								});
								themeAdapter.setUsedTheme(usedTheme);

								// Two-column grid where view type 0 takes a whole row and every
								// other type one column.
								gridLayoutManager = new GridLayoutManager(ThemeSearchActivity.this, 2);
								gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
									@Override
									public int getSpanSize(int position) {
										// view type 0 spans the whole row
										if (themeAdapter.getItemViewType(position) == 0) {
											return 2;
										}
										return 1;
									}
								});
								resultRecycler.setLayoutManager(gridLayoutManager);
								resultRecycler.setAdapter(themeAdapter);

								// With results, the keyword sections and the soft keyboard are
								// hidden so the grid has the screen.
								if (themeList.size() > 0) {
									layoutRecentKeywords.setVisibility(View.GONE);
									layoutRecentSection.setVisibility(View.GONE);
									InputMethodManager imm = (InputMethodManager) getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
								}

								// The adapter takes the new list only after it is attached, with
								// the used theme already set for marking.
								themeAdapter.setItems(themeList);
							} else {
								// Later pages are appended to the existing adapter, which was
								// created by the page-1 response.
								themeAdapter.addItems(themeList);
							}

						} else {
							// no data in list
							if (pageNumber <= 1) {
								// An empty first page clears the old results and the query and
								// shows the empty view with the recent section; an empty later
								// page leaves the list as it is.
								if (themeAdapter != null) {
									themeAdapter.setItems(new ArrayList<ThemeItem>());
								}
								searchInput.setText("");
								resultRecycler.setVisibility(View.GONE);
								layoutRecentKeywords.setVisibility(View.GONE);
								layoutRecentSection.setVisibility(View.VISIBLE);
								layoutEmptyResult.setVisibility(View.VISIBLE);
								Log.e("TAG", "recent gone10");
							}
						}
					} catch (Exception e) {
						// Parse errors are only printed; the visibility pass below still runs.
						e.printStackTrace();
					}
				}

				// Runs after success and failure alike, choosing between the grid and the empty
				// view from the adapter's real item count.
				if (themeAdapter != null)
				{
					Log.e("TAG", "tAdapter not null real item size :: "+themeAdapter.getRealItemCount());
					if (themeAdapter.getRealItemCount() > 0) {
						resultRecycler.setVisibility(View.VISIBLE);
						layoutEmptyResult.setVisibility(View.GONE);
						layoutRecentKeywords.setVisibility(View.GONE);

						layoutRecentSection.setVisibility(View.GONE);
						Log.e("TAG", "recent gone3");
					} else {
						resultRecycler.setVisibility(View.GONE);
						layoutEmptyResult.setVisibility(View.VISIBLE);
						layoutRecentKeywords.setVisibility(View.GONE);
						Log.e("TAG", "recent gone4");
					}
				}
				else
				{
					Log.e("TAG", "tadapter null");
					resultRecycler.setVisibility(View.GONE);
					layoutEmptyResult.setVisibility(View.VISIBLE);
					layoutRecentKeywords.setVisibility(View.GONE);
					Log.e("TAG", "recent gone5");
				}

				// Cleared on every callback, including failures, so a later scroll can try again.
				isLoadingMore = false;
			}
		});
	}

	/**
	 * Loads a specific page for the adapter and replaces its items with that page; it changes
	 * neither pageNumber nor isLoadingMore.
	 */
	private void searchThemePage(final String searchKey, int page) {
		// searchType goes in the type position and the requested page in the page position.
		new ApiClient(this).requestThemeSearch(isStarTheme, searchKey, searchType, page, new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean success, Object data) {
				if (success && data != null) {
					try {
						JSONObject jsonData = (JSONObject) data;
						JSONArray themeArray = jsonData.optJSONArray("data");

						if (themeArray != null && themeArray.length() > 0) {
							ArrayList<ThemeItem> ThemeList = new ArrayList<>();
							for (int i = 0; i < themeArray.length(); i++) {
								JSONObject item = themeArray.getJSONObject(i);
								ThemeItem themeItem = new ThemeItem();

								if (item != null) {
									String commonFileName = "", commonUnzipName = "", customFileName = "", customUnzipName = "";

									String common_down_path = item.optString("common_down_path");
									if (!TextUtils.isEmpty(common_down_path) && common_down_path.contains("/")) {
										commonFileName = common_down_path.substring(common_down_path.lastIndexOf("/") + 1);
										commonUnzipName = "un_" + commonFileName.replaceAll(".zip", "");
									}

									String custom_down_path = item.optString("custom_down_path");
									if (!TextUtils.isEmpty(custom_down_path) && custom_down_path.contains("/")) {
										customFileName = custom_down_path.substring(custom_down_path.lastIndexOf("/") + 1);
										customUnzipName = "un_" + customFileName.replaceAll(".zip", "");
									}

									themeItem.setIsHave(item.optString("ishave"));
									themeItem.setIsNew(item.optString("isnew"));
									themeItem.setThemeIdx(item.optString("theme_idx"));
									themeItem.setDownCnt(item.optString("down_cnt"));
									themeItem.setCommonFileName(commonFileName);
									themeItem.setCommonUnzipName(commonUnzipName);
									themeItem.setCustomFileName(customFileName);
									themeItem.setCustomUnzipName(customUnzipName);
									themeItem.setCommonDownPath(common_down_path);
									themeItem.setCustomDownPath(custom_down_path);
									themeItem.setImage(item.optString("image"));
									themeItem.setName(item.optString("name"));
									themeItem.setUnzipFileName(item.optString("unzip_file_name"));
									themeItem.setCate(item.optString("cate"));
									Logger.debug("sub cate :: "+item.optString("cate"));

									ThemeList.add(themeItem);
								}
							}

							// Called only from the adapter's onPageLoad, so themeAdapter already
							// exists here.
							themeAdapter.setItems(ThemeList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (themeAdapter != null) {
					if (themeAdapter.getRealItemCount() > 0) {
						resultRecycler.setVisibility(View.VISIBLE);
						layoutEmptyResult.setVisibility(View.GONE);
						layoutRecentKeywords.setVisibility(View.GONE);

						layoutRecentSection.setVisibility(View.GONE);
						Log.e("TAG", "recent gone1");
					} else {
						resultRecycler.setVisibility(View.GONE);
						layoutEmptyResult.setVisibility(View.VISIBLE);
						layoutRecentKeywords.setVisibility(View.GONE);
						Log.e("TAG", "recent gone2");
					}
				}
			}
		});
	}

	/**
	 * Asks the server for recent and popular keywords for this user and rebuilds both chip lists;
	 * isReload goes to the recent-keyword adapter's constructor.
	 */
	private void loadRecentKeywords(final boolean isReload) {
		String uuid = AppConfig.getInstance(ThemeSearchActivity.this).getUuid();
		Log.e("TAG", "search uuid1 :: "+uuid);
		// Without a stored uuid the device id from DeviceInfo is sent instead, so keywords can be
		// returned before login.
		if (TextUtils.isEmpty(uuid)) {
			DeviceInfo deviceInfo = new DeviceInfo(ThemeSearchActivity.this);
			uuid = deviceInfo.getIdInfo().getId();
			Log.e("TAG", "search uuid2 :: "+uuid);
		}

		// The three empty strings are sent as they are in the remaining request arguments.
		new ApiClient(ThemeSearchActivity.this).requestSearchKeywords(isStarTheme, uuid, "", "", "", new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean success, Object data) {
				if (success && data != null) {
					try {
						JSONObject jsonData = (JSONObject) data;
						JSONArray resentArray = jsonData.optJSONArray("recent_keyword");
						JSONArray popularArray = jsonData.optJSONArray("most_keyword");

						// recent data comes here /////////////////////////////////////////////////////////////////////////////
						if (resentArray != null && resentArray.length() > 0) {
							// Recent keywords always get a count of 0; only popular keywords carry
							// the server's "cnt".
							ArrayList<SearchKeyword> recentKeywords = new ArrayList<>();
							for (int i = 0; i < resentArray.length(); i++) {
								SearchKeyword keyword = new SearchKeyword();
								JSONObject item = resentArray.optJSONObject(i);
								keyword.setIdx(item.optString("idx"));
								keyword.setWord(item.optString("word"));
								keyword.setCount(0);

								recentKeywords.add(keyword);

								Log.e("TAG", " idx :: "+keyword.getIdx());
								Log.e("TAG", " word :: "+keyword.getWord());
								Log.e("TAG", "**********");
							}

							layoutRecentKeywords.setVisibility(View.VISIBLE);
							Log.e("TAG", "recent visible6");
							// recent keyword recycler set here
							recentKeywordAdapter = new KeywordAdapter(ThemeSearchActivity.this, isReload);
							recentKeywordAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
								@Override
								public void onFavoriteClick(SearchKeyword item) {
									updateKeywordFavorite(item);
								}

								// Tapping a chip copies its word into the field and starts a fresh
								// page-1 search.
								@Override public void onKeywordClick(SearchKeyword item) {
									searchInput.setText(item.getWord());
									pageNumber = 1;
									searchTheme(item.getWord());
								}
							});
							recentKeywordRecycler.setLayoutManager(new FlexboxLayoutManager(ThemeSearchActivity.this));
							recentKeywordRecycler.setAdapter(recentKeywordAdapter);
							recentKeywordAdapter.setItems(recentKeywords);
						}
						// no data in list
						else {
							// An empty recent list hides the section but still installs an empty
							// adapter, so the delete toggle and later loads find a current
							// adapter.
							layoutRecentKeywords.setVisibility(View.GONE);
							Log.e("TAG", "recent gone12");
							// recent keyword recycler set here
							recentKeywordAdapter = new KeywordAdapter(ThemeSearchActivity.this, false);
							recentKeywordAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
								@Override
								public void onFavoriteClick(SearchKeyword item) {
									updateKeywordFavorite(item);
								}

								@Override public void onKeywordClick(SearchKeyword item) {
									searchInput.setText(item.getWord());
									pageNumber = 1;
									searchTheme(item.getWord());
								}
							});
							recentKeywordRecycler.setLayoutManager(new FlexboxLayoutManager(ThemeSearchActivity.this));
							recentKeywordRecycler.setAdapter(recentKeywordAdapter);
							recentKeywordAdapter.setItems(new ArrayList<SearchKeyword>());
						}
						// Popular data comes here ///////////////////////////////////////////////////////////////////////////
						if (popularArray != null && popularArray.length() > 0) {
							// An empty or missing popular list leaves the previous popular adapter
							// in place.
							ArrayList<SearchKeyword> popularUpdatedKeyWords = new ArrayList<>();
							for (int i = 0; i < popularArray.length(); i++) {
								SearchKeyword keyword = new SearchKeyword();
								JSONObject item = popularArray.optJSONObject(i);
								keyword.setIdx(item.optString("idx"));
								keyword.setWord(item.optString("word"));
								keyword.setCount(item.optInt("cnt"));

								popularUpdatedKeyWords.add(keyword);
							}

							popularKeywordAdapter = new KeywordAdapter(ThemeSearchActivity.this, false);
							// Popular chips ignore the favorite action; only a word tap does
							// anything.
							popularKeywordAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
								@Override
								public void onFavoriteClick(SearchKeyword item) {

								}

								@Override public void onKeywordClick(SearchKeyword item) {
									searchInput.setText(item.getWord());
									pageNumber = 1;
									searchTheme(item.getWord());
								}
							});
							popularKeywordRecycler.setLayoutManager(new FlexboxLayoutManager(ThemeSearchActivity.this));
							popularKeywordRecycler.setAdapter(popularKeywordAdapter);
							popularKeywordAdapter.setItems(popularUpdatedKeyWords);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Sends a keyword delete request with the word and a star flag of "1" or "0", and reloads both
	 * chip lists with isReload true when the server answers result true.
	 */
	private void updateKeywordFavorite(final SearchKeyword item) {
		final String word = item.getWord();

		new ApiClient(ThemeSearchActivity.this).requestDeleteKeyword(word, "" + (isStarTheme ? 1 : 0),
				new ApiClient.ApiCallback() {
					@Override
					public void onResult(boolean success, Object data) {
						try {
							if (success && data != null) {
								JSONObject jData = (JSONObject) data;
								boolean result = jData.optBoolean("result");
								if (result) {
									loadRecentKeywords(true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Download Current Theme Options
	 */
	public void downloadCurrentTheme() {
		// Removes every folder under THEME except the downloaded one, then message 2 applies it as
		// the current theme.
		new DeleteThemeTask(0).execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + downloadedThemeName);

		// Closes the action panels if they are open, since the apply step is now running.
		if (layoutThemeActions1.getVisibility() == View.VISIBLE) {
			bottomPanel.setVisibility(View.GONE);
			layoutThemeActions2.setVisibility(View.GONE);
			layoutThemeActions1.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts one half of the download chain for selectedTheme: the common archive when true, the
	 * custom one when false, each saved as THEME/<archive file name>.
	 */
	private void downloadTheme(boolean isCommonTheme) {
		String outputPath = "";
		String zipPath = "";
		String downloadURL = "";
		if (isCommonTheme) {

			outputPath =
					getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCommonFileName();
			zipPath = selectedTheme.getCommonUnzipName();
			downloadURL = selectedTheme.getCommonDownPath();

		} else {

			outputPath =
					getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedTheme.getCustomFileName();
			zipPath = selectedTheme.getCustomUnzipName();
			downloadURL = selectedTheme.getCustomDownPath();
		}

		// The unzip step rebuilds its own paths from selectedTheme, so selectedTheme must not
		// change while the chain runs.
		new DownloadThemeTask(outputPath, zipPath, isCommonTheme).execute(downloadURL);
	}

	/**
	 * Streams one archive to disk on a background thread, shows the loading overlay while it runs,
	 * and hands off to UnzipThemeTask for the same half of the chain.
	 */
	public class DownloadThemeTask extends AsyncTask<String, String, String> {
		private File outputFile;
		private boolean isCommonTheme = false;
		private String outputPath = "";

		public DownloadThemeTask(String filePath, String zipPath, boolean isCommonTheme) {
			this.outputPath = filePath;
			this.isCommonTheme = isCommonTheme;
		}

		/**
		 * Writes the body of url[0] to outputPath and returns that path. Errors are printed and
		 * null is returned, so onPostExecute hides the overlay and runs no unzip.
		 */
		@Override protected String doInBackground(String... url) {
			try {
				URL downloadURL = new URL(url[0]);
				URLConnection connection = downloadURL.openConnection();
				connection.connect();
				// getting file length
				int lengthOfFile = connection.getContentLength();
				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(downloadURL.openStream());

				// The archive is written straight to its final name under THEME and any file
				// already there is replaced.
				outputFile = new File(outputPath);

				FileOutputStream output = new FileOutputStream(outputFile);
				// Copies in 1 KB chunks and publishes a percentage after each, for example 1024 of
				// 4096 bytes gives "25".
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					// writing data to file
					output.write(data, 0, count);
					Logger.verbose("write");
				}

				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();

				return outputPath;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			Logger.verbose(progress[0]);
		}

		/**
		 * A null path means the download failed, so the overlay is hidden and the chain ends here.
		 */
		@Override
		protected void onPostExecute(String content) {
			Logger.debug("download " + isCommonTheme + " :: complete");
			if (content == null) {
				layoutLoading.setVisibility(View.GONE);
				return;
			}
			new UnzipThemeTask(isCommonTheme).execute("");
		}

		/**
		 * The visible overlay also makes onThemeSelected ignore taps until the chain finishes or
		 * fails.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// activating progress bar
			layoutLoading.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Extracts one downloaded archive into THEME/un_<name>/, moves its top-level files into
	 * THEME/<unzip_file_name>/, and continues or finishes the chain in onPostExecute.
	 */
	public class UnzipThemeTask extends AsyncTask<String, String, Boolean> {
		boolean isCommonTheme = false;
		String themeFolderDestinationPath = "";

		public UnzipThemeTask(boolean isCommonTheme) {
			this.isCommonTheme = isCommonTheme;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Both the archive and the extraction folder come from the same selectedTheme half
			// that DownloadThemeTask wrote.
			String _zipFile = "";

			if (isCommonTheme) {
				_zipFile = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator
						+ selectedTheme.getCommonFileName();
				themeFolderDestinationPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator
						+ selectedTheme.getCommonUnzipName() + File.separator;
			} else {

				_zipFile = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator
						+ selectedTheme.getCustomFileName();
				themeFolderDestinationPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator
						+ selectedTheme.getCustomUnzipName() + File.separator;
			}

			// The archive size and the summed compressed sizes are only logged.
			File zipFileItem = new File(_zipFile);
			long inSize = 0;
			int finalSize = (int) zipFileItem.length();
			Logger.debug("percentage final size :: " + finalSize);
			// FilePath
			makeDirectory(themeFolderDestinationPath, "");
			// Entry data is copied through a 10 KB buffer.
			int size;
			int buffer_size = 10 * 1024;
			byte[] buffer = new byte[buffer_size];

			try {

				FileInputStream zipFile = new FileInputStream(_zipFile);
				ZipInputStream zin = new ZipInputStream(zipFile);
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					Logger.verbose("Unzipping " + ze.getName());
					inSize += ze.getCompressedSize();
					Logger.debug("percentage ze.getSize() ::" + ze.getCompressedSize());
					Logger.verbose("percentage inSize :: " + inSize);
					// Entries whose resolved path falls outside the extraction folder, such as
					// "../x.png", are skipped rather than written.
					if (!isInsideFolder(themeFolderDestinationPath, ze.getName())) {
						Logger.error("Skipping entry outside theme folder " + ze.getName());
						continue;
					}
					if (ze.isDirectory()) {
						makeDirectory(themeFolderDestinationPath, ze.getName());
					} else {
						File CheckFile =
								new File(themeFolderDestinationPath + ze.getName());
						Logger.debug(
								"destination :: " + themeFolderDestinationPath + ze.getName());
						// A file that already exists keeps its content and the entry is passed
						// over.
						if (!CheckFile.exists()) {
							FileOutputStream fout =
									new FileOutputStream(themeFolderDestinationPath + ze.getName());
							while ((size = zin.read(buffer)) != -1) {
								fout.write(buffer, 0, size);
							}
							zin.closeEntry();
							fout.close();
						}
					}
				}
				zin.close();

				// Common and custom archives of one theme end up in the same
				// THEME/<unzip_file_name>/ folder, which is created on first use.
				String utheme = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator
						+ selectedTheme.getUnzipFileName() + File.separator;
				File utFile = new File(utheme);
				if (!utFile.exists()) {
					utFile.mkdirs();
				}

				File destFile = new File(themeFolderDestinationPath);

				// moving the unzipped files into the theme folder
				File inFile[] = destFile.listFiles();
				// Only plain top-level files are moved by renameTo; subfolders stay in the
				// extraction folder, and File.delete removes that folder only when it is empty.
				if (inFile.length > 0) {
					for (int i = 0; i < inFile.length; i++) {
						if (inFile[i].isDirectory()) {
							Logger.debug("inFile directory name :: " + inFile[i].getName());
						} else {
							Logger.info("copy inFile not directory name :: " + inFile[i].getName());
							File destinationFile = new File(utheme + inFile[i].getName());
							inFile[i].renameTo(destinationFile);
						}
					}
					// deleting unzip folder
					destFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any I/O failure, including a failed path check, ends the chain with false.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Logger.debug("unzip post");
			// The overlay is hidden after each unzip; the next download shows it again in its
			// onPreExecute.
			layoutLoading.setVisibility(View.GONE);
			if (result) {

				// Second half of the chain. After the common archive the custom one is downloaded.
				// After the custom one, the folder is recorded as downloadedThemeName and
				// ApplyThemeTask moves it relative to usedTheme. If the unzip fails, the chain
				// stops and the loading overlay is hidden.
				if (isCommonTheme) {
					downloadTheme(false);
				} else {
					downloadedThemeName = selectedTheme.getUnzipFileName();
					new ApplyThemeTask().execute(
							getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedTheme,
							getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator
									+ downloadedThemeName);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Logger.verbose("unzip :: " + progress[0]);
		}

	}

	/**
	 * Calls ThemeUtils.moveThemeFolder with the THEME root, the used theme path and the downloaded
	 * theme path, always reports true, and then asks messageHandler to preview the download.
	 */
	public class ApplyThemeTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String usedPath = params[0];
			String transferPath = params[1];

			Log.e("TAG", "used :: "+usedPath);
			Log.e("TAG", "downloaded :: "+transferPath);

			ThemeUtils.moveThemeFolder(ThemeSearchActivity.this,
					getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator, usedPath, transferPath);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				if (messageHandler != null) {
					messageHandler.sendEmptyMessage(1);
				}
			}
		}

		@Override
		protected void onPreExecute() {

		}

	}

	/**
	 * Calls ThemeUtils.deleteExceptFolder with the THEME root and one full folder path, always
	 * reports true, and then runs the step chosen by deleteStatus on the main thread.
	 */
	public class DeleteThemeTask extends AsyncTask<String, String, Boolean> {
		// 0: apply downloaded theme, 1: return selected theme, 2: apply current theme, 3: hide theme actions
		int deleteStatus = 2;

		public DeleteThemeTask(int isDelete) {
			this.deleteStatus = isDelete;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String folderName = params[0];

			Log.e("TAG", "delete except folder :: "+folderName);

			ThemeUtils.deleteExceptFolder(ThemeSearchActivity.this,
					getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator, folderName);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.e("TAG", "Delete post result :: "+result + " , delStatus :: "+deleteStatus);
			if (result) {

				// The caller receives usedTheme as SELECTED_THEME with RESULT_OK, so the screen
				// closes only after the folder work is done.
				if (deleteStatus == 1) {
					Intent intent = new Intent();
					Log.e("TAG", "SELECTED THEME :: "+usedTheme);
					intent.putExtra("SELECTED_THEME", usedTheme);
					setResult(RESULT_OK, intent);
					finish();
				} else if (deleteStatus == 0) {
					if (messageHandler != null) {
						messageHandler.sendEmptyMessage(2);
					}
				} else if (deleteStatus == 2) {
					// currently used theme apply
					applyThemeColors();
				} else if (deleteStatus == 3) {
					if (layoutThemeActions1.getVisibility() == View.VISIBLE) {
						bottomPanel.setVisibility(View.GONE);
						layoutThemeActions2.setVisibility(View.GONE);
						layoutThemeActions1.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Created during activity construction, so it runs on the main thread; message 0 starts a
	 * download, 1 previews it and 2 applies it.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				downloadTheme(true);
			} else if (msg.what == 1) {
				setDownloadedTheme();
			} else if (msg.what == 2) {
				applyDownloadedTheme();
			}

		}
	};

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first, for example folder
	 * "/f/un_a/" with entry "img/k.png" is inside and with "../k.png" is not; an I/O error is
	 * thrown to the caller.
	 */
	private static boolean isInsideFolder(String folderPath, String entryName) throws IOException {
		String base = new File(folderPath).getCanonicalPath();
		String target = new File(folderPath + entryName).getCanonicalPath();
		return target.equals(base) || target.startsWith(base + File.separator);
	}

	/**
	 * Creates the folder and any missing parents; a failure is only logged and callers carry on.
	 */
	private static void makeDirectory(String parentPath, String folderName) {
		File folder = new File(parentPath + folderName);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			Logger.error("Failed to create folder " + folder.getName());
		}
	}

	/**
	 * Chooses the keyboard XML from the "keyboard_mode" preference, scales key heights from
	 * "keyboard_size_level", and sizes the view with or without pendingThemeModel.
	 */
	private void applyKeyboardLayout(boolean previewEnabled, boolean usedTheme) {
		int keyboardKind = PrefsHelper.getInt(this, "keyboard_mode");
		// A negative mode is treated as 0.
		if (keyboardKind < 0) {
			keyboardKind = 0;
		}
		Logger.debug("Keyboard_Background_Activity kind :: " + keyboardKind);

		// 키보드 세로크기
		int sizeProgress = 7;
		// A negative size level falls back to 7.
		if (PrefsHelper.getInt(this, "keyboard_size_level") < 0) {
			sizeProgress = 7; // 기본값
		} else {
			sizeProgress = PrefsHelper.getInt(this, "keyboard_size_level");
		}
		// The scale is 0.9 plus two hundredths per level, rounded to two decimals, for example
		// level 7 gives 1.04 and level 0 gives 0.90; Locale.US keeps the decimal point a dot for
		// parseFloat.
		String scaleString = String.format(Locale.US, "%.2f", 0.9 + ((sizeProgress * 2) / (float) 100));
		float scale = Float.parseFloat(scaleString);

		ThemeKeyboard tempKeyboard = null;

		// Modes 0 to 4 each pick one layout and any other value falls back to mode 0's; only modes
		// 2 and 4 follow the preview setting, and mode 2 also picks between two layouts by
		// qwertyNumber.
		if (keyboardKind == 0)
		{
			tempKeyboard = new ThemeKeyboard(this, R.xml.ru_08new_n);
			scaleKeyboardKeys(tempKeyboard, scale);
			keyboardView.setKeyboard(tempKeyboard);
			keyboardView.setPreviewEnabled(false);
		} else if (keyboardKind == 1)
		{
			tempKeyboard = new ThemeKeyboard(this, R.xml.aikbd_key_text_x30me);
			scaleKeyboardKeys(tempKeyboard, scale);
			keyboardView.setKeyboard(tempKeyboard);
			keyboardView.setPreviewEnabled(false);
		} else if (keyboardKind == 2)
		{
			ThemeKeyboard qwertKeyboard = new ThemeKeyboard(this, qwertyNumber ? R.xml.aikbd_key_number_qwert : R.xml.aikbd_key_text_qwert);
			scaleKeyboardKeys(qwertKeyboard, scale);
			keyboardView.setKeyboard(qwertKeyboard);
			if (!previewEnabled) {
				keyboardView.setPreviewEnabled(false);
			} else {
				keyboardView.setPreviewEnabled(true);
			}
		} else if (keyboardKind == 3)
		{
			ThemeKeyboard qwerty3Keyboard = new ThemeKeyboard(this, R.xml.aikbd_key_hangul_qwert);
			scaleKeyboardKeys(qwerty3Keyboard, scale);
			keyboardView.setKeyboard(qwerty3Keyboard);
			keyboardView.setPreviewEnabled(false);
		} else if (keyboardKind == 4)
		{
			ThemeKeyboard texKeyboard = new ThemeKeyboard(this, R.xml.aikbd_key_text);
			scaleKeyboardKeys(texKeyboard, scale);
			keyboardView.setKeyboard(texKeyboard);
			if (!previewEnabled) {
				keyboardView.setPreviewEnabled(false);
			} else {
				keyboardView.setPreviewEnabled(true);
			}
		} else {
			tempKeyboard = new ThemeKeyboard(this, R.xml.ru_08new_n);
			scaleKeyboardKeys(tempKeyboard, scale);
			keyboardView.setKeyboard(tempKeyboard);
			keyboardView.setPreviewEnabled(false);
		}
		// initKeys runs after the keyboard is set, so it works on the scaled keys.
		keyboardView.initKeys();
		// This boolean shadows the field; setDownloadedTheme passes true to size with
		// pendingThemeModel, and the other callers pass false.
		if (usedTheme) {
			keyboardView.setKeyboardSizeWithTheme(sizeProgress, pendingThemeModel);
		} else {
			keyboardView.setKeyboardSize(sizeProgress);
		}
	}
	/**
	 * Builds theme JSON from the files in THEME/<downloadedThemeName>/, parses it into
	 * pendingThemeModel, and styles the preview with it without saving anything, then shows the
	 * action panels.
	 */
	private void setDownloadedTheme() {
		String result = "";

		JSONObject themeJson = new JSONObject();

		String destinationFolder = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + downloadedThemeName + File.separator;
		Log.e("TAG", " setDownloadedTheme destination");
		File destFile = new File(destinationFolder);
		if (destFile.exists()) {
			File inFile[] = destFile.listFiles();
			if (inFile.length > 0) {
				for (int i = 0; i < inFile.length; i++) {
					if (inFile[i].isDirectory()) {
						Logger.debug("inFile directory name :: " + inFile[i].getName());
					} else {
						Logger.info("inFile not directory name :: " + inFile[i].getName());

						// Each known file adds one key holding its full path, and theme_color.txt
						// adds its color entries.
						themeJson = addThemeImageKey(themeJson, inFile[i].getName(), destinationFolder);

					}
				}

				try {
					// theme_name is the folder name and theme_title the display name from the
					// search result.
					themeJson.put("theme_name", downloadedThemeName);
					themeJson.put("theme_title", selectedTheme.getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = themeJson.toString();
			}
			String tempResult = result;
			Log.e("TAG", "setDownloadedTheme result :: "+tempResult);
			// With no files in the folder the JSON string stays empty when it is parsed.
			pendingThemeModel = ThemeUtils.parseThemeModel(result, 2);
			if (pendingThemeModel != null) {
				Logger.debug("mThemeModel is not null");
				try {
					keyboardView.setThemeModel(pendingThemeModel);

					// When ThemeUtils.getScale is not 1, each key image path is passed to
					// resizeImage as PNG at quality 100; shift-lock and caps-lock images are
					// optional and skipped when empty.
					final double scale = ThemeUtils.getScale(ThemeSearchActivity.this);
					Logger.debug("scale :: " + scale);
					if (scale != 1 && pendingThemeModel != null) {
						Log.e("TAG", "kksskk scale is not 1");
						Logger.debug("scale is not 1");
						ThemeUtils.resizeImage(pendingThemeModel.getDeleteKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getEnterKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getShiftKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getSpaceKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getSearchKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getSymbolKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getLanguageKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(pendingThemeModel.getEmojiKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						if (!TextUtils.isEmpty(pendingThemeModel.getShiftLockKeyImage())) {
							ThemeUtils.resizeImage(pendingThemeModel.getShiftLockKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						}
						if (!TextUtils.isEmpty(pendingThemeModel.getCapsLockKeyImage())) {
							ThemeUtils.resizeImage(pendingThemeModel.getCapsLockKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						}
					} else {
						Logger.debug("scale is 1");
						Log.e("TAG", "kksskk scale is 1");
					}

					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, pendingThemeModel.getNormalKeyImage());
					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, pendingThemeModel.getNormalKeyPressedImage());
					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, pendingThemeModel.getSpecialKeyImage());
					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, pendingThemeModel.getSpecialKeyPressedImage());

					Drawable background = ThemeUtils.loadDrawable(pendingThemeModel.getBackgroundImage());
					// Color.parseColor throws on a malformed color, which the surrounding catch
					// turns into a stack trace and an unfinished preview.
					int textColorInt = Color.parseColor(pendingThemeModel.getKeyTextColor());
					Logger.debug("txtColor :: " + textColorInt);
					Drawable img1 = ThemeUtils.loadDrawable(pendingThemeModel.getPreviewBackgroundImage());
					Drawable img2 = ThemeUtils.loadDrawable(pendingThemeModel.getPreviewTabBackgroundImage());
					Drawable img3 = ThemeUtils.loadDrawable(pendingThemeModel.getPreviewSpaceImage(false));
					// The icon slot always shows a fixed app drawable rather than a theme image.
					Drawable img4 = getResources().getDrawable(R.drawable.preview_coupon);
					Drawable img5 = ThemeUtils.loadDrawable(pendingThemeModel.getPreviewTabBarImage(0));
					Drawable img6 = ThemeUtils.loadDrawable(pendingThemeModel.getPreviewLogoImage());

					int gradientStart = Color.parseColor(pendingThemeModel.getGradientStartColor());
					int gradientEnd = Color.parseColor(pendingThemeModel.getGradientEndColor());
					// Each chip gets its own drawable because one Drawable on several views would
					// share bounds and state.
					Drawable gradient1 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient2 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient3 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient4 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient5 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient6 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);

					colorChip1.setBackgroundDrawable(gradient1);
					colorChip2.setBackgroundDrawable(gradient2);
					colorChip3.setBackgroundDrawable(gradient3);
					colorChip4.setBackgroundDrawable(gradient4);
					colorChip5.setBackgroundDrawable(gradient5);
					colorChip6.setBackgroundDrawable(gradient6);

					int topBarColor = Color.parseColor(pendingThemeModel.getTopBarColor());
					headerBar.setBackgroundColor(topBarColor);

					imageBackground.setBackgroundDrawable(img1);
					imageTabBackground.setBackgroundDrawable(img2);
					imageSpaceBackground.setBackgroundDrawable(img3);
					imageIcon.setImageDrawable(img4);
					imageTabBar.setBackgroundDrawable(img5);
					imageLogo.setBackgroundDrawable(img6);

					// The alpha is applied after the background is set because it changes the
					// drawable the view now holds.
					backgroundAlpha = pendingThemeModel.getBackgroundAlpha();
					keyboardView.setBackgroundDrawable(background);
					if (keyboardView.getBackground() != null) {
						Logger.debug("kv.getBackground() is not null");
						keyboardView.getBackground().setAlpha(backgroundAlpha);
					} else {
						Logger.debug("kv.getBackground() is null");
					}
					// The action panels let the user apply the previewed theme with the right
					// button.
					bottomPanel.setVisibility(View.VISIBLE);
					layoutThemeActions2.setVisibility(View.VISIBLE);
					layoutThemeActions1.setVisibility(View.VISIBLE);

					// Passing true sizes the preview with pendingThemeModel.
					applyKeyboardLayout(previewEnabled, true);

					try {
						// Posted so it runs after layout, when the view has a real width and
						// height for cropping; without an original background image the plain
						// background is set again.
						keyboardView.post(new Runnable() {
							@Override public void run() {
								if (!TextUtils.isEmpty(pendingThemeModel.getOriginBackgroundImage())) {
									new BitmapCropTask(keyboardView.getWidth(), keyboardView.getHeight()).execute();
								} else {
									Log.e("TAG", "kksskk kv setbackgrounddrawable");
									keyboardView.setBackgroundDrawable(background);
									if (keyboardView.getBackground() != null) {
										keyboardView.getBackground().setAlpha(backgroundAlpha);
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					layoutLoading.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug("mThemeModel is null");
			}
		}
	}

	private void showErrorDialog(String s) {
		new ErrorDialog(this, s).show();
	}

	/**
	 * Tells the server the theme was applied; the response is ignored.
	 */
	private void registerMyTheme(String theme_idx) {
		Log.e("TAG", "registMyTheme idx :: "+theme_idx);
		new ApiClient(this).requestRegisterMyTheme(theme_idx, new ApiClient.ApiCallback() {
			@Override
			public void onResult(boolean success, Object data) {
			}
		});
	}

	/**
	 * Saves the previewed download as the current theme: rebuilds its JSON, writes it through
	 * KeyboardSettings, makes it usedTheme, restyles the preview, broadcasts THEME_CHANGE and
	 * registers the theme index.
	 */
	private void applyDownloadedTheme() {
		layoutLoading.setVisibility(View.VISIBLE);

		String result = "";

		JSONObject themeJson = new JSONObject();
		// The folder comes from selectedTheme, which is the same folder the download chain
		// recorded in downloadedThemeName.
		String selectedThemeName = selectedTheme.getUnzipFileName();

		String destinationFolder =
				getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + selectedThemeName + File.separator;
		File destFile = new File(destinationFolder);
		if (destFile.exists()) {
			File inFile[] = destFile.listFiles();
			if (inFile.length > 0) {
				for (int i = 0; i < inFile.length; i++) {
					if (inFile[i].isDirectory()) {
						Logger.debug("inFile directory name :: " + inFile[i].getName());
					} else {
						Logger.info("inFile not directory name :: " + inFile[i].getName());

						themeJson = addThemeImageKey(themeJson, inFile[i].getName(), destinationFolder);

					}
				}

				try {
					themeJson.put("theme_name", selectedTheme.getUnzipFileName());
					themeJson.put("theme_title", selectedTheme.getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = themeJson.toString();
			}
			// The model from the preview is reused rather than parsed again from the JSON just
			// built.
			usedTheme = downloadedThemeName;
			themeModel = pendingThemeModel;
			if (themeModel != null) {
				Logger.debug("mThemeModel is not null");
				try {
					KeyboardSettings keyboardSettings = new KeyboardSettings(ThemeSearchActivity.this);
					// The stored theme is cleared before the new JSON is saved, so only this theme
					// remains stored.
					keyboardSettings.clearTheme();
					keyboardSettings.saveTheme(result);
					keyboardView.setThemeModel(themeModel);

					final double scale = ThemeUtils.getScale(ThemeSearchActivity.this);
					Logger.debug("scale :: " + scale);
					if (scale != 1 && themeModel != null) {
						Log.e("TAG", "kksskk scale is not 1");
						Logger.debug("scale is not 1");
						ThemeUtils.resizeImage(themeModel.getDeleteKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getEnterKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getShiftKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getSpaceKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getSearchKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getSymbolKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getLanguageKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						ThemeUtils.resizeImage(themeModel.getEmojiKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						if (!TextUtils.isEmpty(themeModel.getShiftLockKeyImage())) {
							ThemeUtils.resizeImage(themeModel.getShiftLockKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						}
						if (!TextUtils.isEmpty(themeModel.getCapsLockKeyImage())) {
							ThemeUtils.resizeImage(themeModel.getCapsLockKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
						}
					} else {
						Logger.debug("scale is 1");
						Log.e("TAG", "kksskk scale is 1");
					}

					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getNormalKeyImage());
					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getNormalKeyPressedImage());
					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getSpecialKeyImage());
					ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getSpecialKeyPressedImage());

					Drawable background = ThemeUtils.loadDrawable(themeModel.getBackgroundImage());
					int textColorInt = Color.parseColor(themeModel.getKeyTextColor());
					Logger.debug("txtColor :: " + textColorInt);
					Drawable img1 = ThemeUtils.loadDrawable(themeModel.getPreviewBackgroundImage());
					Drawable img2 = ThemeUtils.loadDrawable(themeModel.getPreviewTabBackgroundImage());
					Drawable img3 = ThemeUtils.loadDrawable(themeModel.getPreviewSpaceImage(false));
					Drawable img4 = getResources().getDrawable(R.drawable.preview_coupon);
					Drawable img5 = ThemeUtils.loadDrawable(themeModel.getPreviewTabBarImage(0));
					Drawable img6 = ThemeUtils.loadDrawable(themeModel.getPreviewLogoImage());

					int gradientStart = Color.parseColor(themeModel.getGradientStartColor());
					int gradientEnd = Color.parseColor(themeModel.getGradientEndColor());
					Drawable gradient1 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient2 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient3 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient4 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient5 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
					Drawable gradient6 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);

					colorChip1.setBackgroundDrawable(gradient1);
					colorChip2.setBackgroundDrawable(gradient2);
					colorChip3.setBackgroundDrawable(gradient3);
					colorChip4.setBackgroundDrawable(gradient4);
					colorChip5.setBackgroundDrawable(gradient5);
					colorChip6.setBackgroundDrawable(gradient6);

					int topBarColor = Color.parseColor(themeModel.getTopBarColor());
					headerBar.setBackgroundColor(topBarColor);

					imageBackground.setBackgroundDrawable(img1);
					imageTabBackground.setBackgroundDrawable(img2);
					imageSpaceBackground.setBackgroundDrawable(img3);
					imageIcon.setImageDrawable(img4);
					imageTabBar.setBackgroundDrawable(img5);
					imageLogo.setBackgroundDrawable(img6);

					backgroundAlpha = themeModel.getBackgroundAlpha();
					keyboardView.setBackgroundDrawable(background);
					if (keyboardView.getBackground() != null) {
						Logger.debug("kv.getBackground() is not null");
						keyboardView.getBackground().setAlpha(backgroundAlpha);
					} else {
						Logger.debug("kv.getBackground() is null");
					}

					applyKeyboardLayout(previewEnabled, false);

					try {
						keyboardView.post(new Runnable() {
							@Override public void run() {
								// The Runnable reads the themeModel field when it runs, after the
								// assignment above.
								if (!TextUtils.isEmpty(themeModel.getOriginBackgroundImage())) {
									new BitmapCropTask(keyboardView.getWidth(), keyboardView.getHeight()).execute();
								} else {
									Log.e("TAG", "kksskk kv setbackgrounddrawable");
									keyboardView.setBackgroundDrawable(background);
									if (keyboardView.getBackground() != null) {
										keyboardView.getBackground().setAlpha(backgroundAlpha);
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Broadcast with the action "THEME_CHANGE" so other parts of the app can
					// reload the theme.
					Intent intent = new Intent("THEME_CHANGE");
					sendBroadcast(intent);

					registerMyTheme(pendingThemeIdx);

					layoutLoading.setVisibility(View.GONE);
					// The grid moves its in-use mark to the newly applied theme.
					if (themeAdapter != null) {
						themeAdapter.changeUsedTheme(usedTheme);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug("mThemeModel is null");
			}
		}
	}

	/**
	 * Scales pendingThemeModel's original background to the keyboard width, crops its middle to
	 * the keyboard height, saves it over the background image file and shows it.
	 */
	public class BitmapCropTask extends AsyncTask<Void, String, Boolean> {
		int viewWidth = 0;
		int viewHeight = 0;

		public BitmapCropTask(int width, int height) {
			super();
			this.viewWidth = width;
			this.viewHeight = height;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * A width of 0, meaning the view has not been laid out yet, returns false and leaves the
		 * background unchanged.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			Bitmap mBitmap = ThemeUtils.decodeBitmap(pendingThemeModel.getOriginBackgroundImage());
			int bitWidth = mBitmap.getWidth();
			int bitHeight = mBitmap.getHeight();
			Logger.debug("crop keyboard width :: " + viewWidth);
			Logger.debug("crop keyboard height :: " + viewHeight);
			Logger.debug("crop bitmap width :: " + bitWidth);
			Logger.debug("crop bitmap height :: " + bitHeight);
			if (viewWidth > 0) {
				// For example a 1080x700 view and a 720x600 bitmap give a ratio of 1.5 and a
				// 1080x900 scaled bitmap.
				float m_ratio = (float) viewWidth / (float) bitWidth;
				Logger.debug("crop m_ratio :: " + m_ratio);
				if (viewWidth == bitWidth) {
					m_ratio = 1.0f;
				}
				float tempResizeWidth = (float) bitWidth * m_ratio;
				float tempResizeHeight = (float) bitHeight * m_ratio;
				Logger.debug("crop tempResizeWidth :: " + tempResizeWidth);
				Logger.debug("crop tempResizeHeight :: " + tempResizeHeight);
				// resize bitmap
				mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) tempResizeWidth, (int) tempResizeHeight, true);
				// crop bitmap
				int startY = 0;
				// Continuing the example, startY is (900 - 700) / 2 = 100, so rows 100 to 799 are
				// kept; a scaled bitmap shorter than the view keeps its full height.
				if (tempResizeHeight > viewHeight) {
					startY = (int) ((tempResizeHeight - viewHeight) / 2.0f);
					Logger.debug("crop tempResizeHeight :: " + tempResizeHeight);
					Logger.debug("crop startY :: " + startY);
					tempResizeHeight = viewHeight;
				}

				Bitmap resizedBitmap =
						Bitmap.createBitmap(mBitmap, 0, startY, (int) tempResizeWidth, (int) tempResizeHeight);
				// The file is split into folder and name, for example "/f/THEME/t/bg.png" gives
				// folder "/f/THEME/t" and name "bg.png", and the crop is saved under them.
				String mBackgroundUri = pendingThemeModel.getBackgroundImage();
				String[] str = mBackgroundUri.split("/");
				String imageName = str[(str.length - 1)];
				mBackgroundUri = mBackgroundUri.replaceAll("/" + imageName, "");
				File saveFile = new File(mBackgroundUri);

				// Stored in a field on the background thread; AsyncTask makes it visible to
				// onPostExecute on the main thread.
				croppedBackground = new BitmapDrawable(resizedBitmap);
				ThemeUtils.saveBitmap(saveFile, imageName, resizedBitmap,
						Bitmap.CompressFormat.PNG, 100);

				return true;
			}
			return false;
		}

		/**
		 * Shows the crop only when cropping succeeded and then applies the current alpha again.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (result && keyboardView != null && croppedBackground != null) {
				Log.e("TAG", "kksskk kv setbackground drawable 2");
				keyboardView.setBackgroundDrawable(croppedBackground);
				if (keyboardView.getBackground() != null) {
					keyboardView.getBackground().setAlpha(backgroundAlpha);
				}
			}
		}
	}

	/**
	 * Maps one known theme file name to a JSON key holding its full path, for example
	 * "aikbd_btn_keyboard_delete.png" in "/f/THEME/t/" sets "key_del" to
	 * "/f/THEME/t/aikbd_btn_keyboard_delete.png"; it mutates and returns the same object, or null
	 * on an exception.
	 */
	private JSONObject addThemeImageKey(JSONObject themeJson, String fileName, String destinationFolder) {
		try {
			String nFilePath = "";
			String nFileKey = "";
			if ("aikbd_btn_keyboard_delete.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_del";
			} else if ("aikbd_btn_keyboard_shift.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "shift_img";
			} else if ("aikbd_btn_keyboard_shift_1.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "shift_img_1";
			} else if ("aikbd_btn_keyboard_shift_2.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "shift_img_2";
			} else if ("aikbd_btn_keyboard_enter.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "enter_img";
			} else if ("aikbd_btn_keyboard_icon.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "emoji_img";
			} else if ("aikbd_btn_keyboard_key_off.9.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "nor_btn_nor_i";
			} else if ("aikbd_btn_keyboard_key_on.9.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "nor_btn_pre_i";
			} else if ("aikbd_btn_keyboard_space.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "space_img";
			} else if ("aikbd_btn_keyboard_specialkey_off.9.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "sp_btn_nor_i";
			} else if ("aikbd_btn_keyboard_specialkey_on.9.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "sp_btn_pre_i";
			} else if ("aikbd_img_keyboard_bg.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "bgimg";
			} else if ("aikbd_img_keyboard_bg_origin.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "bgoriginimg";
			} else if ("aikbd_btn_keyboard_bookmark.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_bookmark";
			} else if ("aikbd_btn_keyboard_cash.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_cash";
			} else if ("aikbd_btn_keyboard_cash_off.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_zero_cash";
			} else if ("aikbd_btn_keyboard_search.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_search_enter";
			} else if ("aikbd_btn_keyboard_setting.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_logo";
			} else if ("aikbd_btn_keyboard_memo.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_memo";
			} else if ("aikbd_btn_keyboard_memo_on.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_memo_plus";
			} else if ("aikbd_btn_keyboard_sign.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_symbol";
			} else if ("aikbd_btn_keyboard_text.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_lang";
			} else if ("aikbd_btn_memo_addition.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_memo_plus";
			} else if ("aikbd_btn_memo_bookmark_off.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "fav_bot_off";
			} else if ("aikbd_btn_memo_bookmark_on.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "fav_bot_on";
			} else if ("aikbd_btn_memo_bookmark_s_off.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "fav_memo_off";
			} else if ("aikbd_btn_memo_bookmark_s_on.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "fav_memo_on";
			} else if ("aikbd_btn_memo_delete_s.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "del_bot";
			} else if ("aikbd_btn_memo_keyboard.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "keyboard_bot";
			} else if ("aikbd_btn_memo_modify.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "go_memo";
			} else if ("aikbd_btn_keyboard_emoticon.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "tab_emoji";
			} else if ("theme_color.txt".equals(fileName)) {
				JSONObject colorJson = addColorInfo(themeJson, fileName, destinationFolder);
				return colorJson != null ? colorJson : themeJson;
			} else if ("aikbd_btn_keyboard_preview.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "keyboard_preview";
			} else if ("aikbd_btn_keyboard_logo.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "coupang_logo";
			} else if ("aikbd_btn_keyboard_whosfan_content.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "news_normal";
			} else if ("aikbd_btn_keyboard_whosfan_content_on.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "news_new.png";
			} else if ("aikbd_btn_keyboard_whosfan_star_ch_off.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "star_ch_icon.png";
			} else if ("aikbd_btn_keyboard_whosfan_the_vote_0.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_vote_0";
			} else if ("aikbd_btn_keyboard_whosfan_the_vote_1.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_vote_25";
			} else if ("aikbd_btn_keyboard_whosfan_the_vote_2.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_vote_50";
			} else if ("aikbd_btn_keyboard_whosfan_the_vote_3.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_vote_75";
			} else if ("aikbd_btn_keyboard_whosfan_the_vote_4.png".equals(fileName)) {
				nFilePath = destinationFolder + fileName;
				nFileKey = "key_vote_100";
			} else {
				// unknown files are not added
				return themeJson;
			}

			// The key and path set by the matching branch are stored together here.
			themeJson.put(nFileKey, nFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return themeJson;
	}

	/**
	 * Reads theme_color.txt as JSON and copies thirteen entries into themeJson; missing string
	 * entries become "", the two button colors become 0, an empty file changes nothing, and any
	 * error returns null.
	 */
	private JSONObject addColorInfo(JSONObject themeJson, String fileName, String destinationFolder) {
		try {
			String colorStr = readFileText(fileName, destinationFolder);
			Logger.debug("colorStr :: " + colorStr);
			if (!TextUtils.isEmpty(colorStr)) {
				JSONObject json = new JSONObject(colorStr);

				themeJson.put("top_line", json.optString("top_line"));
				themeJson.put("bot_line", json.optString("bot_line"));
				themeJson.put("key_text", json.optString("key_text"));
				themeJson.put("tab_off", json.optString("tab_off"));
				themeJson.put("tab_on", json.optString("tab_on"));
				themeJson.put("fav_text", json.optString("fav_text"));
				themeJson.put("down_theme", json.optString("down_theme"));
				themeJson.put("sp_key_alpha", json.optString("sp_key_alpha"));
				themeJson.put("nor_key_alpha", json.optString("nor_key_alpha"));
				themeJson.put("bg_alpha", json.optString("bg_alpha"));
				themeJson.put("nor_btn_color", json.optInt("nor_btn_color"));
				themeJson.put("sp_btn_color", json.optInt("sp_btn_color"));
				themeJson.put("bot_tab_color", json.optString("bot_tab_color"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return themeJson;
	}

	/**
	 * Reads a small text file whole: the buffer is sized by available() on the stream, filled by
	 * one read, and decoded with the platform default charset; an IOException is rethrown
	 * unchecked for addColorInfo to catch.
	 */
	private String readFileText(String filePath, String directoryPath) {
		String rFileString = "";
		try {
			File file = new File(directoryPath + filePath);

			FileInputStream fis = new FileInputStream(file);
			Reader in = new InputStreamReader(fis);
			int size = fis.available();
			char[] buffer = new char[size];
			in.read(buffer);
			in.close();
			rFileString = new String(buffer);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return rFileString;
	}

	/**
	 * Draws the theme already in use on the preview: loads the layout preferences, sets the
	 * keyboard layout, loads the current theme through ThemeUtils, and styles the header, chips,
	 * preview images and keyboard background.
	 */
	private void applyThemeColors() {
		qwertyNumber = PrefsHelper.getBoolean(ThemeSearchActivity.this, "qwerty_num_setting");
		previewEnabled = PrefsHelper.getBoolean(ThemeSearchActivity.this, "preview_setting");

		applyKeyboardLayout(previewEnabled, false);
		keyboardView.setOnKeyboardActionListener(keyboardActionListener);

		// The result may be null, in which case only the layout set above is shown.
		themeModel = ThemeUtils.loadCurrentTheme(ThemeSearchActivity.this, 14);
		if (themeModel != null) {
			try {
				// Key state drawables are built from the normal and special key images in their
				// normal and pressed forms.
				ThemeUtils.createKeyStateDrawable(ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getNormalKeyImage()),
						ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getNormalKeyPressedImage()));
				ThemeUtils.createKeyStateDrawable(ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getSpecialKeyImage()),
						ThemeUtils.loadKeyDrawable(ThemeSearchActivity.this, themeModel.getSpecialKeyPressedImage()));

				Drawable background = ThemeUtils.loadDrawable(themeModel.getBackgroundImage());
				int textColorInt = Color.parseColor(themeModel.getKeyTextColor());
				Logger.debug("txtColor :: " + textColorInt);
				Drawable img1 = ThemeUtils.loadDrawable(themeModel.getPreviewBackgroundImage());
				Drawable img2 = ThemeUtils.loadDrawable(themeModel.getPreviewTabBackgroundImage());
				Drawable img3 = ThemeUtils.loadDrawable(themeModel.getPreviewSpaceImage(false));
				Drawable img4 = getResources().getDrawable(R.drawable.preview_coupon);
				Drawable img5 = ThemeUtils.loadDrawable(themeModel.getPreviewTabBarImage(0));
				Drawable img6 = ThemeUtils.loadDrawable(themeModel.getPreviewLogoImage());

				int gradientStart = Color.parseColor(themeModel.getGradientStartColor());
				int gradientEnd = Color.parseColor(themeModel.getGradientEndColor());
				Drawable gradient1 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
				Drawable gradient2 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
				Drawable gradient3 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
				Drawable gradient4 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
				Drawable gradient5 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);
				Drawable gradient6 = ThemeUtils.createGradientDrawable(gradientStart, gradientEnd);

				int topBarColor = Color.parseColor(themeModel.getTopBarColor());
				headerBar.setBackgroundColor(topBarColor);

				colorChip1.setBackgroundDrawable(gradient1);
				colorChip2.setBackgroundDrawable(gradient2);
				colorChip3.setBackgroundDrawable(gradient3);
				colorChip4.setBackgroundDrawable(gradient4);
				colorChip5.setBackgroundDrawable(gradient5);
				colorChip6.setBackgroundDrawable(gradient6);

				// the color chips swallow clicks
				colorChip1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				colorChip2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				colorChip3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				colorChip4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				colorChip5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				colorChip6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});

				imageBackground.setBackgroundDrawable(img1);
				imageTabBackground.setBackgroundDrawable(img2);
				imageSpaceBackground.setBackgroundDrawable(img3);
				imageIcon.setImageDrawable(img4);
				imageTabBar.setBackgroundDrawable(img5);
				imageLogo.setBackgroundDrawable(img6);

				backgroundAlpha = themeModel.getBackgroundAlpha();
				keyboardView.setBackgroundDrawable(background);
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
	}

	/**
	 * Handles a tap on a result: taps during a download are ignored, a theme other than usedTheme
	 * starts the download chain, and the theme in use toggles the action panels.
	 */
	private void onThemeSelected(ThemeItem theme) {
		if (layoutLoading.getVisibility() == View.VISIBLE) {
			return;
		}
		selectedTheme = theme;
		// Only usedTheme is compared, so a theme downloaded for preview but not yet applied is
		// downloaded again when tapped.
		if (!selectedTheme.getUnzipFileName().equals(usedTheme)) {
			pendingThemeIdx = selectedTheme.getThemeIdx();
			messageHandler.sendEmptyMessage(0);
		} else {
			if (layoutThemeActions1.getVisibility() == View.VISIBLE) {
				bottomPanel.setVisibility(View.GONE);
				layoutThemeActions2.setVisibility(View.GONE);
				layoutThemeActions1.setVisibility(View.GONE);
			} else {
				bottomPanel.setVisibility(View.VISIBLE);
				layoutThemeActions2.setVisibility(View.VISIBLE);
				layoutThemeActions1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * ADJUST KEY HEIGHT AND Y VALUE ACCORDING TO SCALE VALUE PRESENT
	 *
	 * @param keyboard - keyboard
	 * @param scale    - scale
	 */
	private void scaleKeyboardKeys(ThemeKeyboard keyboard, double scale) {
		List<Keyboard.Key> keys = keyboard.getKeys();
		int height = 0;

		// Each key is scaled with truncation, for example height 100 and y 200 at scale 1.04
		// become 104 and 208.
		for (Keyboard.Key key : keys) {
			height = (int) (key.height * scale);
			key.height = height;
			key.y = (int) (key.y * scale);
		}

		// The keyboard's default key height becomes the last key's scaled height, or 0 when there
		// are no keys.
		keyboard.setKeyHeight(height);
		Logger.debug("adjustKeyboardKeyHeight width :: " + keyboard.getMinWidth());
		Logger.debug("adjustKeyboardKeyHeight height :: " + keyboard.getHeight());
	}

	/**
	 * Confirming opens the app's login screen through an ACTION_VIEW intent with a custom URI;
	 * cancelling does nothing.
	 */
	private void showLoginDialog() {
		final LoginDialog loginDialog = new LoginDialog(this, new LoginDialog.LoginDialogCallback() {
			@Override public void onConfirm() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("exampleapp://login"));
				startActivity(intent);
			}

			@Override public void cancel() {

			}
		});
		loginDialog.show();
	}

	/**
	 * Shows name and price of the selected theme; the item is captured so the purchase goes on
	 * with it even if the selection changes while the dialog is open.
	 */
	private void showPurchaseDialog() {
		if (selectedTheme == null) {
			return;
		}
		final ThemeItem theme = selectedTheme;

		final PurchaseDialog purchaseDialog =
				new PurchaseDialog(this, theme.getName(), theme.getPrice() + "", new PurchaseDialog.ThemeApplyCallback() {
					@Override
					public void onApply() {
						fetchThemeData(theme.getThemeIdx());
					}

					@Override
					public void cancel() {

					}
				});
		purchaseDialog.show();
	}

	/**
	 * Fetches the theme's details and passes them on as a ThemeResponse; on failure an error
	 * dialog is shown through runOnUiThread.
	 */
	private void fetchThemeData(final String theme_idx) {
		new ApiClient(this).requestThemeInfo(theme_idx, new ApiClient.ApiCallback() {
			@Override public void onResult(boolean success, Object data) {
				if (success) {
					String responseForObject = data.toString();
					ThemeResponse response = new ThemeResponse(responseForObject);
					uploadThemeRecord(response);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog("일시적인 오류가 발생하였습니다.\n잠시 후 다시 시도해주세요!");
						}
					});
				}
			}
		});
	}

	/**
	 * Attaches the current selection to the response and hands it to AppConfig.purchaseTheme with
	 * an empty callback.
	 */
	public void uploadThemeRecord(ThemeResponse response) {
		if (selectedTheme == null) {
			return;
		}

		ThemeItem theme = selectedTheme;
		response.setThemeItem(theme);

		AppConfig.getInstance(getApplicationContext())
				.purchaseTheme(response, new ThemeUploadCallback() {
				});
	}


	/**
	 * super is not called; the screen finishes from DeleteThemeTask(1) once pruning is done,
	 * returning usedTheme as the result.
	 */
	@Override
	public void onBackPressed() {
		new DeleteThemeTask(1).execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedTheme);
	}

}
