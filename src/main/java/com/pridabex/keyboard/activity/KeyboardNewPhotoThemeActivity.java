/*
 * Hosts a tab strip and one fragment container that switches between a keyboard preview fragment,
 * a search-input fragment and a search-result fragment. The `showingHome` flag records whether the
 * container holds a result fragment, and both `openSearch` and `onBackPressed` branch on it.
 * `openSearch` either swaps in a new result fragment or passes new text to the result fragment
 * already shown. `onBackPressed` goes from search or results back to the preview; from the preview
 * it leaves for a settings activity chosen by the `IS_FROM_SETTING` flag. That flag is read from
 * the launching intent and passed to every fragment and activity started here.
 */
package com.pridabex.keyboard.activity;

import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import prefs.PrefsHelper;
import ui.SearchFragment;
import ui.SearchResultFragment;

import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.Logger;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import history.SearchHistory;

public class KeyboardNewPhotoThemeActivity extends Activity {
    /**
     * Set to this activity in `onCreate` and set back to null in `onDestroy`, so other code can
     * reach the running instance while it exists.
     */
    public static Activity activeInstance;
    private ImageView previewImage;
    private RelativeLayout newThemeTab;
    private RelativeLayout tabOneLayout;
    private RelativeLayout comingSoonLayout;
    private RelativeLayout tabThreeLayout;
    private TextView tabZeroText;
    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabThreeText;

    private TextView tabZeroSubtext;
    private TextView tabOneSubtext;
    private TextView tabTwoSubtext;
    private TextView tabThreeSubtext;

    /**
     * Starts at 1 to match the highlight states set in `onCreate`; `selectTab` compares against it
     * to skip redundant updates.
     */
    private int selectedTab = 1;

    /**
     * True while the container shows the preview or the search-input fragment, and false once
     * `openSearch` has put a result fragment there. Both search paths set it back to true before
     * calling `openSearch`, so each new search builds a fresh result fragment.
     */
    public boolean showingHome = true;
    /**
     * Keeps its default of true when the launching intent has no extras.
     */
    private boolean isFromSetting = true;
    private EditText searchEditText = null;

    /**
     * Only tab 0 leaves this screen. Tabs 1 and 3 change the highlight only, not the fragment. The
     * coming-soon tab shows a toast and returns without changing the selection.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.tabNewTheme) {
                selectTab(0);

                // `finish` drops this screen from the back stack, and
                // `overridePendingTransition(0, 0)` suppresses the transition animation in both
                // directions.
                Intent intent = new Intent(KeyboardNewPhotoThemeActivity.this, NewKeyboardThemeActivity.class);
                intent.putExtra("IS_FROM_SETTING", isFromSetting);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            } else if (v.getId() == ViewIds.tabOne) {
                selectTab(1);
            } else if (v.getId() == ViewIds.tabComingSoon) {
                Toast.makeText(KeyboardNewPhotoThemeActivity.this, "준비중입니다.", Toast.LENGTH_SHORT).show();
                return;
            } else if (v.getId() == ViewIds.tabThree) {
                selectTab(3);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before `setContentView`; requesting them after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityNewPhotoTheme);

        activeInstance = this;

        // Without extras the activity is finishing, but the rest of `onCreate` still runs, using
        // the default flag value of true.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromSetting = extras.getBoolean("IS_FROM_SETTING");
        } else {
            finish();
            overridePendingTransition(0, 0);
        }

        // Keeps the soft keyboard hidden at start, even though the search field requests focus
        // further down.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The preview is the stored screen width less 8dp, and its height keeps a 352:93 ratio.
        // For example, w = 1056 px gives h = 1056 × 93 / 352 = 279 px; integer division truncates
        // any fraction.
        int w = PrefsHelper.getInt(this, "KEY_SCREEN_WIDTH") - CommonUtil.dpToPx(this, 8);
        int h = (w * 93) / 352;

        CollapsingToolbarLayout toolBarLayout = (CollapsingToolbarLayout)findViewById(ViewIds.collapsingToolbar);
        // A transparent expanded title colour hides the toolbar title while it is expanded.
        toolBarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        previewImage = (ImageView) findViewById(ViewIds.previewImage);

        newThemeTab = (RelativeLayout) findViewById(ViewIds.tabNewTheme);
        tabOneLayout = (RelativeLayout) findViewById(ViewIds.tabOne);
        comingSoonLayout = (RelativeLayout) findViewById(ViewIds.tabComingSoon);
        tabThreeLayout = (RelativeLayout) findViewById(ViewIds.tabThree);

        tabZeroText = (TextView) findViewById(ViewIds.tabZeroText);
        tabOneText = (TextView) findViewById(ViewIds.tabOneText);
        tabTwoText = (TextView) findViewById(ViewIds.tabTwoText);
        tabThreeText = (TextView) findViewById(ViewIds.tabThreeText);

        tabZeroSubtext = (TextView) findViewById(ViewIds.tabZeroSubtext);
        tabOneSubtext = (TextView) findViewById(ViewIds.tabOneSubtext);
        tabTwoSubtext = (TextView) findViewById(ViewIds.tabTwoSubtext);
        tabThreeSubtext = (TextView) findViewById(ViewIds.tabThreeSubtext);

        newThemeTab.setOnClickListener(tabClickListener);
        tabOneLayout.setOnClickListener(tabClickListener);
        comingSoonLayout.setOnClickListener(tabClickListener);
        tabThreeLayout.setOnClickListener(tabClickListener);

        ViewGroup.LayoutParams param = previewImage.getLayoutParams();
        param.width = w;
        param.height = h;
        previewImage.setLayoutParams(param);

        // The initial highlight mirrors `selectedTab = 1`.
        tabZeroText.setSelected(false);
        tabOneText.setSelected(true);
        tabTwoText.setSelected(false);
        tabThreeText.setSelected(false);

        tabZeroSubtext.setSelected(false);
        tabOneSubtext.setSelected(true);
        tabTwoSubtext.setSelected(false);
        tabThreeSubtext.setSelected(false);

        // On first creation the preview fragment is the home content, so it is added to the empty
        // container rather than replacing anything.
        KeyboardPreviewFragment fragment = new KeyboardPreviewFragment();
        Bundle argument = new Bundle();
        argument.putBoolean("IS_FROM_SETTING", isFromSetting);
        fragment.setArguments(argument);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(ViewIds.fragmentContainer, fragment);
        ft.commit();

        TextView searchBtn = (TextView) findViewById(ViewIds.searchButton);
        searchBtn.setOnTouchListener(new View.OnTouchListener() {

            // Returning true for every event consumes all touches on the button, so its own click
            // handling never runs.
            public boolean onTouch(View v, MotionEvent event) {
                // A search runs once per tap, on release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String searchText = searchEditText.getText().toString();
                    if(!TextUtils.isEmpty(searchText)) {
                        // Forcing `showingHome` to true makes `openSearch` always replace the
                        // container instead of forwarding the text to an existing result fragment.
                        if (!showingHome) {
                            showingHome = true;
                        }
                        // Here the keyword is saved before the results open; the Enter path below
                        // saves it after.
                        SearchHistory.getInstance(KeyboardNewPhotoThemeActivity.this).addKeyword(searchText);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                        openSearch(searchEditText.getText().toString());
                    }
                }

                return true;
            }
        });

        searchEditText = (EditText) findViewById(ViewIds.searchEdit);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v,int keyCode, KeyEvent event) {
                // Only `ACTION_DOWN` is handled. Enter is consumed even when the field is empty,
                // so it never reaches the text field.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String searchText = searchEditText.getText().toString();
                        if (!TextUtils.isEmpty(searchText)) {
                            if (!showingHome) {
                                showingHome = true;
                            }
                            openSearch(searchEditText.getText().toString());
                            SearchHistory.getInstance(KeyboardNewPhotoThemeActivity.this).addKeyword(searchText);

                            searchEditText.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // On the home view, Delete returns false so the field deletes characters
                        // normally.
                        if (showingHome == true) {
                            return false;
                        }

                        // Deleting in an empty search field leaves the search screen
                        String searchText = searchEditText.getText().toString();
                        // Delete in an empty field is consumed by returning true after going back.
                        // Because the container then holds a result fragment with `showingHome`
                        // false, `onBackPressed` restores the preview.
                        if (searchText.length() == 0) {
                            onBackPressed();
                            return true;
                        }
                    }
                }

                return false;
            }
        });
        searchEditText.requestFocus();

        // Tapping the field swaps in the search-input fragment without touching `showingHome`.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("search edit click");

                Bundle argument = new Bundle();
                argument.putBoolean("IS_FROM_SETTING", isFromSetting);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setArguments(argument);
                ft.replace(ViewIds.fragmentContainer, searchFragment);
                ft.commit();
            }
        });
    }

    /**
     * Sets the selected state of all four tab title and subtitle pairs so exactly one pair is
     * highlighted. An index outside 0–3 still updates `selectedTab` but changes no view. No
     * fragment changes here.
     */
    private void selectTab(int index) {
        if (index == selectedTab) {
            return;
        }

        selectedTab = index;

        if (index == 0) {
            tabZeroText.setSelected(true);
            tabOneText.setSelected(false);
            tabTwoText.setSelected(false);
            tabThreeText.setSelected(false);

            tabZeroSubtext.setSelected(true);
            tabOneSubtext.setSelected(false);
            tabTwoSubtext.setSelected(false);
            tabThreeSubtext.setSelected(false);
        } else if (index == 1) {
            tabZeroText.setSelected(false);
            tabOneText.setSelected(true);
            tabTwoText.setSelected(false);
            tabThreeText.setSelected(false);

            tabZeroSubtext.setSelected(false);
            tabOneSubtext.setSelected(true);
            tabTwoSubtext.setSelected(false);
            tabThreeSubtext.setSelected(false);
        } else if (index == 2) {
            tabZeroText.setSelected(false);
            tabOneText.setSelected(false);
            tabTwoText.setSelected(true);
            tabThreeText.setSelected(false);

            tabZeroSubtext.setSelected(false);
            tabOneSubtext.setSelected(false);
            tabTwoSubtext.setSelected(true);
            tabThreeSubtext.setSelected(false);
        } else if (index == 3) {
            tabZeroText.setSelected(false);
            tabOneText.setSelected(false);
            tabTwoText.setSelected(false);
            tabThreeText.setSelected(true);

            tabZeroSubtext.setSelected(false);
            tabOneSubtext.setSelected(false);
            tabTwoSubtext.setSelected(false);
            tabThreeSubtext.setSelected(true);
        }
    }

    /**
     * When `showingHome` is true, the bundle goes to a new result fragment that replaces the
     * container, and `showingHome` becomes false. Otherwise the bundle is unused: the text goes to
     * the current result fragment through `setSearchText`. If the container holds any other
     * fragment type, nothing happens.
     */
    public void openSearch(String text) {
        Bundle argument = new Bundle();
        argument.putString("search_text", text);
        argument.putBoolean("IS_FROM_SETTING", isFromSetting);

        if (showingHome) {
            showingHome = false;

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            searchResultFragment.setArguments(argument);
            ft.replace(ViewIds.fragmentContainer, searchResultFragment);
            ft.commit();
        } else {
            FragmentManager fm = getFragmentManager();
            Fragment fr = fm.findFragmentById(ViewIds.fragmentContainer);
            if (fr != null) {
                if (fr instanceof SearchResultFragment) {
                    Logger.e("setSearchText call");
                    ((SearchResultFragment) fr).setSearchText(text);
                }
            }
        }
    }

    /**
     * Handles three cases and never calls `super`. Search input returns to the preview. Results
     * also return to the preview. The preview leaves for another activity.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(ViewIds.fragmentContainer);
        if (fragment instanceof SearchFragment) {
            showingHome = true;
            Fragment searchFrag = new KeyboardPreviewFragment();
            Bundle argument = new Bundle();
            argument.putBoolean("IS_FROM_SETTING", isFromSetting);
            searchFrag.setArguments(argument);
            FragmentManager fmm = getFragmentManager();
            FragmentTransaction ft = fmm.beginTransaction();
            ft.replace(ViewIds.fragmentContainer, searchFrag);
            ft.commit();
            return;
        } else {
            // On the preview, a flag of true leads to `KeyboardSettingsActivity` and false to
            // `SettingSelectKeyboardActivity`; this activity then finishes with no animation.
            if (showingHome) {
                Intent intent;
                if (isFromSetting) {
                    intent = new Intent(this, KeyboardSettingsActivity.class);
                } else {
                    intent = new Intent(this, SettingSelectKeyboardActivity.class);
                }
                intent.putExtra("IS_FROM_SETTING", isFromSetting);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                return;
            } else {
                // Reached with a result fragment showing; restoring the preview resets
                // `showingHome` so the next search builds a new result fragment.
                showingHome = true;
                Fragment  searchFrag = new KeyboardPreviewFragment();
                Bundle argument = new Bundle();
                argument.putBoolean("IS_FROM_SETTING", isFromSetting);
                searchFrag.setArguments(argument);
                FragmentManager fmm = getFragmentManager();
                FragmentTransaction ft = fmm.beginTransaction();
                ft.replace(ViewIds.fragmentContainer, searchFrag);
                ft.commit();
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the static reference keeps it from pointing at a destroyed activity.
        if (activeInstance != null) {
            activeInstance = null;
        }
    }
}
