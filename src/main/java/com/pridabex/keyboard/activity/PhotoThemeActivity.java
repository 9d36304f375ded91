/*
 * Runs a keyword search screen in which one fragment container switches between a keyboard
 * preview, a SearchFragment and a SearchResultFragment. onCreate shows the preview first and wires
 * up the back and cancel buttons, the search button and the edit field. A non-empty keyword
 * entered with the search button or the enter key is saved to SearchHistory and passed to
 * showSearchResult. The shared isHomeShown flag decides two things: whether a search builds a new
 * result fragment or updates the current one, and whether back leaves the activity. The
 * IS_FROM_SETTING value read from the launching intent goes into every fragment bundle and
 * outgoing intent, and it picks which screen back returns to.
 */
package com.pridabex.keyboard.activity;

import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ui.SearchFragment;
import ui.SearchResultFragment;

import com.pridabex.keyboard.common.Logger;

import history.SearchHistory;

/**
 * 사진으로 테마 생성
 */
public class PhotoThemeActivity extends Activity {

    /**
     * When true, showSearchResult builds a new result fragment, and back (unless a SearchFragment
     * is showing) leaves the activity. When false, showSearchResult updates the result fragment in
     * place, and back returns to the preview.
     */
    public boolean isHomeShown = true;
    /**
     * Points at the running instance from onCreate until onDestroy clears it.
     */
    public static Activity activeInstance;
    /**
     * Stays true unless the launching extras say otherwise; onCreate overwrites it from
     * IS_FROM_SETTING.
     */
    private boolean isFromSetting = true;
    /**
     * Assigned in onCreate after the search button listener is registered, which works because the
     * listeners only read it once events arrive. showSearchText dereferences it, so it must not be
     * called before onCreate.
     */
    private EditText searchEdit = null;

    /**
     * If isHomeShown is true, clears it and swaps in a new SearchResultFragment whose arguments
     * carry the text and the flag. Otherwise it passes the text to the current fragment through
     * setSearchText, but only if that fragment is a SearchResultFragment. If a preview or
     * SearchFragment is showing, the input is dropped and the bundle goes unused.
     */
    public void showSearchResult(String input) {
        Bundle bundle = null;
        bundle = new Bundle();
        bundle.putString("search_text", input);
        bundle.putBoolean("IS_FROM_SETTING", isFromSetting);
        if (isHomeShown) {
            isHomeShown = false;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction tran = fm.beginTransaction();
            Fragment item = new SearchResultFragment();
            item.setArguments(bundle);
            tran.replace(ViewIds.fragmentContainer, item);
            tran.commit();
        } else {
            FragmentManager fm = getFragmentManager();
            Fragment item = fm.findFragmentById(ViewIds.fragmentContainer);

            if (item != null && item instanceof SearchResultFragment) {
                Logger.trace("setSearchText call");
                ((SearchResultFragment) item).setSearchText(input);
            }
        }
    }

    /**
     * Always swaps in a new result fragment, whatever isHomeShown is. The isFromSetting parameter
     * hides the field and goes only into this fragment's bundle. isHomeShown is left false, so the
     * next search updates this fragment instead of replacing it.
     */
    public void showSearchText(String input, boolean isFromSetting) {
        Bundle bundle = null;
        bundle = new Bundle();
        bundle.putString("search_text", input);
        bundle.putBoolean("IS_FROM_SETTING", isFromSetting);
        searchEdit.setText(input);
        isHomeShown = false;
        // Focus moves to the field while the soft keyboard is hidden, so the result stays fully
        // visible.
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        Fragment item = new SearchResultFragment();
        item.setArguments(bundle);
        tran.replace(ViewIds.fragmentContainer, item);
        tran.commit();
    }

    /**
     * Handles back in three cases: a SearchFragment returns to the preview, the home state leaves
     * the activity, and any other fragment (a result) also returns to the preview.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        Fragment item = fm.findFragmentById(ViewIds.fragmentContainer);

        // Checked before isHomeShown because tapping the edit field shows a SearchFragment without
        // changing the flag.
        if (item != null && item instanceof SearchFragment) {
            isHomeShown = true;
            KeyboardPreviewFragment subFrag = new KeyboardPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FROM_SETTING", isFromSetting);
            subFrag.setArguments(bundle);
            FragmentManager fragMan = getFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            fragTransaction.replace(ViewIds.fragmentContainer, subFrag);
            fragTransaction.commit();
        } else if (isHomeShown) {
            Intent intent = null;
            if (isFromSetting) {
                intent = new Intent(this, KeyboardSettingsActivity.class);
            } else {
                intent = new Intent(this, SettingSelectKeyboardActivity.class);
            }
            intent.putExtra("IS_FROM_SETTING", isFromSetting);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            isHomeShown = true;
            KeyboardPreviewFragment subFrag = new KeyboardPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FROM_SETTING", isFromSetting);
            subFrag.setArguments(bundle);
            FragmentManager fragMan = getFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            fragTransaction.replace(ViewIds.fragmentContainer, subFrag);
            fragTransaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_photo_theme_activity);
        activeInstance = this;

        // Without extras the activity finishes, yet the setup below still runs and isFromSetting
        // keeps its default of true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromSetting = bundle.getBoolean("IS_FROM_SETTING");
        } else {
            finish();
            overridePendingTransition(0, 0);
        }

        // Works the same as back in the home state, but it does not depend on which fragment is
        // showing.
        View back = findViewById(ViewIds.photo_theme_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (isFromSetting) {
                    intent = new Intent(PhotoThemeActivity.this, KeyboardSettingsActivity.class);
                } else {
                    intent = new Intent(PhotoThemeActivity.this, SettingSelectKeyboardActivity.class);
                }
                intent.putExtra("IS_FROM_SETTING", isFromSetting);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Cancel always goes to NewKeyboardThemeActivity and carries the flag along.
        View cancel = findViewById(ViewIds.photo_theme_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoThemeActivity.this, NewKeyboardThemeActivity.class);
                intent.putExtra("IS_FROM_SETTING", isFromSetting);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Uses add rather than replace because the container starts empty; this preview is the
        // home content.
        KeyboardPreviewFragment keyboardPreviewFragment = new KeyboardPreviewFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("IS_FROM_SETTING", isFromSetting);
        keyboardPreviewFragment.setArguments(bundle2);
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        fragTransaction.add(ViewIds.fragmentContainer, keyboardPreviewFragment);
        fragTransaction.commit();

        TextView searchButton = (TextView) findViewById(ViewIds.photo_theme_search_btn);
        // Acts only on ACTION_UP. It returns true for every event, so the touch is fully consumed
        // here and this view gets no click handling.
        searchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    String input = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(input)) {
                        // Setting the flag to true makes showSearchResult build a fresh result
                        // fragment instead of updating the current one.
                        if (!isHomeShown) {
                            isHomeShown = true;
                        }
                        // 검색어 저장
                        SearchHistory.getInstance(PhotoThemeActivity.this).addKeyword(input);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        showSearchResult(searchEdit.getText().toString());
                    }
                }
                return true;
            }
        });

        searchEdit = (EditText) findViewById(ViewIds.photo_theme_edit);
        // Enter on key-down searches a non-empty field and consumes the key even when the field is
        // empty. Delete on an empty field outside the home state acts as back. Returning false
        // lets all other keys reach the field.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Perform action on key press
                        String input = searchEdit.getText().toString();

                        if (!TextUtils.isEmpty(input)) {
                            if (!isHomeShown) {
                                isHomeShown = true;
                            }

                            // Here the result is shown before the keyword is saved, the reverse of
                            // the search button order; the two steps do not depend on each other.
                            showSearchResult(searchEdit.getText().toString());
                            // 검색어 저장
                            SearchHistory.getInstance(PhotoThemeActivity.this).addKeyword(input);
                            searchEdit.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // For example, with results showing and the field cleared, pressing delete
                        // calls onBackPressed, which brings back the preview.
                        if (!isHomeShown && searchEdit.getText().toString().length() == 0) {
                            onBackPressed();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        searchEdit.requestFocus();

        // Tapping the field shows a SearchFragment and leaves isHomeShown unchanged; onBackPressed
        // spots this fragment by its type.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.trace("search edit click");
                Bundle bundle = null;
                bundle = new Bundle();
                bundle.putBoolean("IS_FROM_SETTING", isFromSetting);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction tran = fm.beginTransaction();
                Fragment item = new SearchFragment();
                item.setArguments(bundle);
                tran.replace(ViewIds.fragmentContainer, item);
                tran.commit();
            }
        });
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
        // Clears the static reference so it stops holding this destroyed activity.
        super.onDestroy();
        if (activeInstance != null) {
            activeInstance = null;
        }

    }
}
