/*
 * Lets the user edit a list of hashtags and return it to the calling activity. The starting list
 * arrives in the star_hashtag_list extra and is drawn as chips in a flow layout. It grows through
 * the add button or the keyboard's Done action, both of which go through addHashtag and then clear
 * the input. Each chip's cancel button removes its tag through removeItem, which relies on
 * mHashtagList and the flow layout's children staying in the same order. The complete menu item
 * returns the list under result_hashtag with RESULT_OK.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.BaseActivity;
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils;
import com.ixretor.whosfanglobal.core.common.util.StringUtils;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class HashtagInsertActivity extends BaseActivity implements WFToolbar.OnMenuItemClickListener, TextWatcher, TextView.OnEditorActionListener {
    @BindView
    FlowLayout flowlayoutHashtag;
    @BindView
    WFToolbar toolbar;
    @BindView
    EditText edtHashtag;
    @BindView
    View btnClear;
    @BindView
    ScrollView scrHashtag;

    LayoutInflater inflater;
    /**
     * Holds the tags in display order; the index of each tag matches the index of its chip in
     * flowlayoutHashtag.
     */
    private ArrayList<String> mHashtagList = new ArrayList<>();

    @OnClick({R.id.btn_clear, R.id.btn_add})
    public void onClick(View view) {

        switch (view.getId()) {
            // Non-empty input is passed to addHashtag and the field is emptied; clear() runs even
            // when addHashtag rejects a duplicate or hits the limit.
            case R.id.btn_add: {
                String hashtag = edtHashtag.getText().toString();
                if (!StringUtils.isEmpty(hashtag)) {
                    addHashtag(hashtag);
                    clear();
                }
            }
            break;

            case R.id.btn_clear: {
                clear();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.activity_hashtag_insert);
        ButterKnife.bind(this, this);

        inflater = LayoutInflater.from(getApplicationContext());

        toolbar.setDisplayShowBackEnabled(true);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setTitle("");
        toolbar.addTextActionButton(R.string.common_button_complete, R.id.menu_complete);
        toolbar.setOnMenuItemClickListener(this);

        flowlayoutHashtag.setGravity(Gravity.LEFT);
        flowlayoutHashtag.setChildSpacing(ResourceUtils.dpToPx(getApplicationContext(),21));
        flowlayoutHashtag.setRowSpacing(ResourceUtils.dpToPx(getApplicationContext(),21));

        // Replaces the initial empty list with the caller's list before initHashTag draws it.
        mHashtagList = getIntent().getStringArrayListExtra("star_hashtag_list");
        initHashTag();

        edtHashtag.setOnEditorActionListener(this);
        edtHashtag.addTextChangedListener(this);
        edtHashtag.requestFocus();

        // Sets the clear button's starting visibility, since the watcher only fires on later text
        // changes.
        btnClear.setVisibility(StringUtils.isEmpty(edtHashtag.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        if(menuItemId == R.id.menu_cancel) {
            finish();

        } else if (menuItemId == R.id.menu_complete) {
            Intent intent = new Intent();
            // The list is returned as it stands, including the tags passed in by the caller.
            intent.putExtra("result_hashtag", mHashtagList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both callbacks apply the same rule: the clear button shows only while the field has text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        btnClear.setVisibility(StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        btnClear.setVisibility(StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is consumed even when the field is empty, so the keyboard's default Done handling
        // does not run; other actions return false and fall through.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String hashtag = edtHashtag.getText().toString();
            if (!StringUtils.isEmpty(hashtag)) {
                addHashtag(hashtag);
                clear();
            }

            return true;
        }

        return false;
    }

    /**
     * Adds one chip and its list entry. Duplicates are matched exactly, so a tag that differs only
     * in case counts as new. The limit check rejects when 10 or more tags are already held, so
     * adding stops at 10 and a toast is shown.
     */
    private void addHashtag(final String hashtag) {
        if (StringUtils.isEmpty(hashtag)) {
            return;
        }

        if (mHashtagList.contains(hashtag)) {
            return;
        }

        if (mHashtagList.size() > 9) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.community_write_hashtag_limit), Toast.LENGTH_SHORT).show();
            return;
        }

        mHashtagList.add(hashtag);
        LinearLayout listItem = (LinearLayout) inflater.inflate(R.layout.view_holder_hashtag, flowlayoutHashtag,false);
        TextView txtHashtag = listItem.findViewById(R.id.txt_hashtag);

        Button btnCancel = listItem.findViewById(R.id.btn_cancel);
        // The tag text is stored on the button so the click listener knows which tag to remove.
        btnCancel.setTag(hashtag);
        txtHashtag.setText(hashtag);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button btnCancel = (Button)view;
                String hashtag = (String)btnCancel.getTag();

                removeItem(hashtag);
            }
        });

        flowlayoutHashtag.addView(listItem);
        scrollToEnd();
    }

    /**
     * Posted so the scroll runs after the newly added chip has been laid out; scrolling at once
     * could stop short of it.
     */
    public void scrollToEnd(){
        scrHashtag.post(new Runnable() {
            @Override
            public void run() {
                scrHashtag.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Finds the first list entry equal to the tag and removes both it and the chip at the same
     * index; an unknown tag does nothing.
     */
    private void removeItem(final String hashtag) {
        int nIndex = -1;

        for (int i=0; i<mHashtagList.size(); i++) {
            if (hashtag.equals(mHashtagList.get(i))) {
                nIndex = i;
                break;
            }
        }

        if (nIndex == -1) {
            return;
        }

        mHashtagList.remove(nIndex);
        flowlayoutHashtag.removeViewAt(nIndex);
    }

    /**
     * Rebuilds all chips from mHashtagList. The first tag's cancel button is hidden and gets no
     * listener, so that tag cannot be removed here.
     */
    private void initHashTag() {
        flowlayoutHashtag.removeAllViews();

        for (int i=0; i< mHashtagList.size(); i++) {
            LinearLayout listItem = (LinearLayout) inflater.inflate(R.layout.view_holder_hashtag, flowlayoutHashtag,false);
            TextView txtHashtag = listItem.findViewById(R.id.txt_hashtag);
            Button btnCancel = listItem.findViewById(R.id.btn_cancel);

            btnCancel.setTag(mHashtagList.get(i));
            txtHashtag.setText(mHashtagList.get(i));

            if (i == 0) {
                btnCancel.setVisibility(View.GONE);

            } else {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button btnCancel = (Button)view;
                        String hashtag = (String)btnCancel.getTag();

                        removeItem(hashtag);
                    }
                });
            }


            flowlayoutHashtag.addView(listItem);
        }

        scrollToEnd();
    }

    /**
     * Empties the input; the clear button is hidden here as well as by the text watcher.
     */
    private void clear() {
        edtHashtag.setText("");
        btnClear.setVisibility(View.GONE);
    }
}
