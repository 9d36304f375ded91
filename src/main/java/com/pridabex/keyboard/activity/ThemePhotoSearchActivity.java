/*
 * Runs a photo search screen: the user types or picks a keyword, the server returns photo links,
 * and the results appear in a two-column grid whose items open the photo editor. onCreate styles
 * the window, inflates the layout and calls initViews, which wires the buttons and the Enter/Back
 * key handling and starts loadKeywords for the recent and popular keyword lists. Searches from the
 * button, the Enter key or a tapped keyword all go through searchPhotos, which switches the screen
 * from the keyword view to the results view. Tapping a recent keyword goes through saveKeyword,
 * which reloads the lists when the server reports success.
 */
package com.pridabex.keyboard.activity;

import res.ViewIds;
import res.LayoutIds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PhotoAdapter;
import adapter.KeywordAdapter;

import com.pridabex.keyboard.common.PhotoEditParams;
import com.pridabex.keyboard.common.PhotoItem;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

import model.SearchKeyword;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references are looked up once in initViews, while the adapters, the photo list and the grid
 * layout manager are replaced by new instances on each load instead of being updated in place.
 */
public class ThemePhotoSearchActivity extends Activity {
    // 사진 테마 검색 화면

    private boolean editMode = false;       // 최근검색어 편집 모드 여부

    /**
     * Pixel width read once in initViews and passed to every PhotoAdapter built in searchPhotos.
     */
    private int screenWidth;                // 디바이스 가로 길이 값

    private RelativeLayout keywordContainer;        // 검색어 전체 레이아웃
    private RelativeLayout recentKeywordContainer;  // 최근검색어 전체 레이아웃
    private RecyclerView recentKeywordRecycler;     // 최근검색어 표시 리사이클러뷰
    private RecyclerView popularKeywordRecycler;    // 인기검색어 표시 리사이클러뷰
    private RecyclerView photoRecycler;             // 검색 사진 표시 리사이클러뷰
    private KeywordAdapter recentKeywordAdapter;      // 최근검색어 리사이클러뷰 어댑터
    private KeywordAdapter popularKeywordAdapter;     // 인기검색어 리사이클러뷰 어댑터
    private PhotoAdapter photoAdapter;              // 검색 사진 리사이클러뷰 어댑터
    private TextView backButton;                    // 검색 화면 종료 버튼
    private TextView editModeButton;                // 최근검색어 편집 버튼
    private RelativeLayout clearButton;                 // 검색어 삭제 버튼
    private RelativeLayout searchButton;                // 검색 버튼
    private EditText searchInput;                   // 검색어 입력창
    private GridLayoutManager gridLayoutManager;    // 검색 사진 리사이클러뷰 GridLayoutManager
    private ConstraintLayout emptyResultLayout;     // 검색 결과 실패 시 표시 레이아웃

    /**
     * Replaced by a new list on each successful response, not cleared, and then handed to the
     * newly built PhotoAdapter.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();    //검색 사진 리사이클러뷰 아이템 리스트

    /**
     * One listener serves the four buttons registered in initViews and dispatches on the view id.
     * A view whose id matches none of the branches has no effect.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == ViewIds.photo_search_exit_button) {
                // 사진 테마 검색 화면을 종료하는 동작
                finish();
            } else if(view.getId() == ViewIds.clear_recent_keyword_button) {
                // 최근검색어 편집 버튼 클릭했을때의 동작
                if(recentKeywordAdapter != null) {
                    editMode = !editMode;
                    recentKeywordAdapter.setEditMode(editMode);
                    // The flag flips first, and the label and the adapter both take the new value.
                    // The flag is toggled only when an adapter exists, so a tap before the first
                    // keyword load changes neither the label nor the mode.
                }
                editModeButton.setText(editMode ? "취소" : "삭제");
            } else if(view.getId() == ViewIds.delete_all_keyword) {
                // 검색어 입력 삭제 버튼 클릭했을때의 동작
                searchInput.setText("");
                // Switches from the results view back to the keyword view: the grid and the
                // empty-result message are hidden and both keyword containers are shown before the
                // lists are fetched again.
                photoRecycler.setVisibility(View.GONE);
                recentKeywordContainer.setVisibility(View.VISIBLE);
                keywordContainer.setVisibility(View.VISIBLE);
                emptyResultLayout.setVisibility(View.GONE);

                // Here the recent adapter is rebuilt with false, whereas a successful saveKeyword
                // rebuilds it with true.
                loadKeywords(false);
            } else if(view.getId() == ViewIds.search_button) {
                // 검색어를 이용하여 사진을 검색하는 동작
                if(searchInput != null) {
                    final String keyword = searchInput.getText().toString();

                    // The test uses the trimmed text but the search uses the raw text. For
                    // example, "  cat " passes and is sent with its spaces, while "   " trims to
                    // empty and starts no request.
                    if(!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        searchPhotos(keyword);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀 없는 화면으로 설정
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Android Marshmallow 부터 Status Bar 아이콘 색상을 검정색으로 변경할 수 있도록 변경됨
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light-status-bar flag turns the status icons dark, so no other
            // status-bar calls are made on this branch.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Below API 23 the window draws an opaque status bar itself. API 22 also gets its
            // colour set below, while API 19 stops after these two flag calls.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
            }
        }

        // 사진 테마 검색 화면을 출력한다
        setContentView(LayoutIds.activity_photo_theme_search);

        // Runs after setContentView because findViewById only finds views once the layout is
        // inflated. The no-title request above must also come before setContentView.
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the views, attaches the shared click listener, starts the first keyword fetch and
     * installs the key listener on the input.
     */
    private void initViews() {
        // 화면에서 사용될 플랫폼 각 View들의 초기 설정을 담당하는 매서드
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the full display width in pixels, which every later photo grid adapter receives.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        keywordContainer = findViewById(ViewIds.auto_suggest_container);
        recentKeywordRecycler = findViewById(ViewIds.recent_keyword_recycler);
        popularKeywordRecycler = findViewById(ViewIds.popular_keyword_recycler);
        photoRecycler = findViewById(ViewIds.search_photo_recycler);

        backButton = findViewById(ViewIds.photo_search_exit_button);
        editModeButton = findViewById(ViewIds.clear_recent_keyword_button);
        clearButton = findViewById(ViewIds.delete_all_keyword);
        searchButton = findViewById(ViewIds.search_button);
        searchInput = findViewById(ViewIds.search_theme_keyword);
        emptyResultLayout = findViewById(ViewIds.empty_result_layout);
        recentKeywordContainer = findViewById(ViewIds.recent_keyword_layout);

        // The input field is not given the click listener. It is searched through the key listener
        // below instead.
        backButton.setOnClickListener(clickListener);
        editModeButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        // The lists fill in only when the callback arrives, so recentKeywordAdapter stays null
        // until then and the edit button does nothing before that.
        loadKeywords(false);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // A press of Enter or Back is claimed here as well, so the matching release below
                // is the only event that acts.
                if(event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK;
                }
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    if(searchInput != null) {
                        // Uses the same non-blank rule as the search button: the raw text is sent
                        // only when its trimmed form is not empty.
                        final String keyword = searchInput.getText().toString();

                        if(!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                            searchPhotos(keyword);
                        }
                    }
                } else if(keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the screen even while the input has focus.
                    finish();
                }
                // Only the Enter and Back cases above are marked as handled, and they act on
                // release only; other keys reach the input as usual.
                return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Sends the keyword, rebuilds the photo list from the "data" array of the JSON reply, and sets
     * which of the grid, the empty-result message and the keyword containers are visible.
     */
    private void searchPhotos(String keyword) {
        // 검색한 키워드 값에 대한 사진 결과를 받는 매서드
        new ApiClient(this).request(keyword, new ApiClient.ApiCallback() {
            @Override
            public void onResult(boolean isSuccess, Object returnObj) {
                // A failed or empty reply changes nothing on screen, so the previous results or
                // keyword view stays as it was.
                if(isSuccess && returnObj != null) {
                    try {
                        // If the reply is not a JSONObject, the cast throws and the catch below
                        // ends this callback with the view unchanged.
                        JSONObject result = (JSONObject) returnObj;

                        JSONArray dataArray = result.optJSONArray("data");
                        if(dataArray != null && dataArray.length() > 0) {
                            // The list is filled from data when it has at least one entry. With
                            // missing or empty data, photos is emptied and the empty-result
                            // layout is shown.
                            photos = new ArrayList<>();

                            photoRecycler.setVisibility(View.VISIBLE);

                            // With data present, the "result" string only decides whether the
                            // empty-result layout is shown. For example, three items with result
                            // "fail" leave both the grid and that layout visible.
                            final String resultString = result.optString("result");
                            if("success".equals(resultString)) {
                                recentKeywordContainer.setVisibility(View.GONE);
                                keywordContainer.setVisibility(View.GONE);
                                emptyResultLayout.setVisibility(View.GONE);
                            } else {
                                emptyResultLayout.setVisibility(View.VISIBLE);
                                recentKeywordContainer.setVisibility(View.GONE);
                                keywordContainer.setVisibility(View.GONE);
                            }

                            for(int i=0; i<dataArray.length(); i++) {
                                // getJSONObject throws for an entry that is not an object. The
                                // catch then skips the adapter rebuild, and the grid keeps its
                                // previous adapter even though it was just made visible.
                                final JSONObject item = dataArray.getJSONObject(i);
                                final PhotoItem photo = new PhotoItem();

                                if(item != null) {
                                    // optString returns an empty string for a missing key, so a
                                    // photo can be added with an empty link or thumbnail.
                                    final String link = item.optString("link");
                                    final String thumbnail = item.optString("thumbnail");

                                    photo.setLink(link);
                                    photo.setThumbnail(thumbnail);

                                    photos.add(photo);
                                }
                            }
                        } else {
                            photos = new ArrayList<>();

                            photoRecycler.setVisibility(View.GONE);
                            emptyResultLayout.setVisibility(View.VISIBLE);
                            recentKeywordContainer.setVisibility(View.GONE);
                            keywordContainer.setVisibility(View.GONE);
                        }

                        // A new adapter is built on every response, including empty ones, so the
                        // grid shows exactly the photos list from this call.
                        photoAdapter = new PhotoAdapter(ThemePhotoSearchActivity.this, screenWidth, new PhotoAdapter.PhotoClickListener() {
                            @Override
                            public void onPhotoClick(PhotoItem item) {
                                // The tapped item's link and thumbnail go to the editor in a
                                // PhotoEditParams under the "IMAGE_URL" extra.
                                final Intent intent = new Intent(ThemePhotoSearchActivity.this, EditPhotoThemeActivity.class); //이미지 수정가능하도록
                                PhotoEditParams params = new PhotoEditParams(item.getLink(), item.getThumbnail(), null, -1);
                                intent.putExtra("IMAGE_URL", params);
                                startActivity(intent);
                            }
                        });

                        // A two-column grid is set up again together with the new adapter.
                        gridLayoutManager = new GridLayoutManager(ThemePhotoSearchActivity.this, 2);
                        photoRecycler.setLayoutManager(gridLayoutManager);
                        photoRecycler.setAdapter(photoAdapter);

                        photoAdapter.setItems(photos);

                        // The keyboard is hidden only when photos arrived. On an empty result it
                        // stays up so a new keyword can be typed.
                        if(photos.size() > 0) {
                            final InputMethodManager inputMethodManager =
                                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(
                                    searchInput.getWindowToken(), 0);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called from a tapped recent keyword. It sends the keyword's word and refreshes both keyword
     * lists only when the reply's "result" is true.
     */
    private void saveKeyword(final SearchKeyword keyword) {
        // 키워드 값을 서버에 전달하고 성공 시 검색어 목록을 다시 불러오는 매서드
        String searchWord = keyword.getWord();

        new ApiClient(this).requestWithPage(searchWord, "1", new ApiClient.ApiCallback() {
            @Override
            public void onResult(boolean isSuccess, Object returnObj) {
                try {
                    if(isSuccess && returnObj != null) {
                        JSONObject result = (JSONObject) returnObj;

                        // optBoolean yields false when "result" is missing, so a reply without it
                        // triggers no reload.
                        final boolean resultBool = result.optBoolean("result");
                        if(resultBool) {
                            loadKeywords(true);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the keyword lists with the same request call that searchPhotos uses, here with an
     * empty argument, then rebuilds the recent list and, when present, the popular list from
     * "recent_keyword" and "most_keyword".
     */
    private void loadKeywords(final boolean isRelativeLayoutVisible) { // 최근검색어
        // 최근검색어 및 인기검색어 결과 리스트를 받는 매서드
        new ApiClient(this).request("", new ApiClient.ApiCallback() {
            @Override
            public void onResult(boolean isSuccess, Object returnObj) {
                if(isSuccess && returnObj != null) {
                    try {
                        JSONObject result = (JSONObject) returnObj;

                        JSONArray recentDataArray = result.optJSONArray("recent_keyword");
                        JSONArray popularDataArray = result.optJSONArray("most_keyword");

                        // A non-empty array shows the recent container and uses the caller's flag
                        // for the adapter. Otherwise the empty branch hides the container and
                        // always passes false.
                        if(recentDataArray != null && recentDataArray.length() > 0) {
                            final ArrayList<SearchKeyword> keywords = new ArrayList<>();

                            for(int i=0; i<recentDataArray.length(); i++) {
                                SearchKeyword recentKeyword = new SearchKeyword();
                                JSONObject item = recentDataArray.optJSONObject(i);

                                recentKeyword.setIdx(item.optString("idx"));
                                recentKeyword.setWord(item.optString("word"));
                                // Recent keywords carry no count, so each one is set to 0, unlike
                                // popular ones, which read "cnt".
                                recentKeyword.setCount(0);

                                keywords.add(recentKeyword);
                            }

                            recentKeywordContainer.setVisibility(View.VISIBLE);

                            // The new adapter starts from the caller's flag, not from the editMode
                            // field or the edit button's label.
                            recentKeywordAdapter = new KeywordAdapter(ThemePhotoSearchActivity.this, isRelativeLayoutVisible);
                            recentKeywordAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
                                @Override
                                public void onKeywordClick(SearchKeyword keyword) {
                                    // A click leads to saveKeyword, which on success calls
                                    // loadKeywords(true) and so replaces this adapter again.
                                    saveKeyword(keyword);
                                }

                                @Override
                                public void onKeywordSelect(SearchKeyword keyword) {
                                    // Selecting a keyword fills the input and searches directly,
                                    // without the non-blank check used by the button and the Enter
                                    // key.
                                    searchInput.setText(keyword.getWord());

                                    searchPhotos(keyword.getWord());
                                }
                            });
                            recentKeywordRecycler.setLayoutManager(new FlexboxLayoutManager(ThemePhotoSearchActivity.this));
                            recentKeywordRecycler.setAdapter(recentKeywordAdapter);

                            recentKeywordAdapter.setItems(keywords);
                        } else {
                            // An adapter is still built with an empty list, so after any parsed
                            // reply recentKeywordAdapter is not null and the edit button can
                            // toggle.
                            recentKeywordContainer.setVisibility(View.GONE);

                            recentKeywordAdapter = new KeywordAdapter(ThemePhotoSearchActivity.this, false);
                            recentKeywordAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
                                @Override
                                public void onKeywordClick(SearchKeyword keyword) {
                                    saveKeyword(keyword);
                                }

                                @Override
                                public void onKeywordSelect(SearchKeyword keyword) {
                                    searchInput.setText(keyword.getWord());

                                    searchPhotos(keyword.getWord());
                                }
                            });
                            recentKeywordRecycler.setLayoutManager(new FlexboxLayoutManager(ThemePhotoSearchActivity.this));
                            recentKeywordRecycler.setAdapter(recentKeywordAdapter);

                            recentKeywordAdapter.setItems(new ArrayList<SearchKeyword>());
                        }

                        // With a missing or empty popular array this block is skipped, so any
                        // popular adapter from an earlier load stays in place.
                        if(popularDataArray != null && popularDataArray.length() > 0) {
                            ArrayList<SearchKeyword> keywords = new ArrayList<>();

                            for(int i=0; i<popularDataArray.length(); i++) {
                                SearchKeyword popularKeyword = new SearchKeyword();
                                JSONObject item = popularDataArray.optJSONObject(i);

                                popularKeyword.setIdx(item.optString("idx"));
                                popularKeyword.setWord(item.optString("word"));
                                // optInt gives 0 when "cnt" is missing or not numeric.
                                popularKeyword.setCount(item.optInt("cnt"));

                                keywords.add(popularKeyword);
                            }

                            popularKeywordAdapter = new KeywordAdapter(ThemePhotoSearchActivity.this, false);
                            popularKeywordAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
                                @Override
                                public void onKeywordClick(SearchKeyword keyword) {

                                }

                                @Override
                                public void onKeywordSelect(SearchKeyword keyword) {
                                    searchInput.setText(keyword.getWord());

                                    searchPhotos(keyword.getWord());
                                }
                            });
                            popularKeywordRecycler.setLayoutManager(new FlexboxLayoutManager(ThemePhotoSearchActivity.this));
                            popularKeywordRecycler.setAdapter(popularKeywordAdapter);

                            popularKeywordAdapter.setItems(keywords);
                        }
                    } catch(Exception e) {
                        // A failure after the recent block has finished, such as a null entry from
                        // optJSONObject, leaves the rebuilt recent list in place and skips the
                        // rest of the popular list.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
