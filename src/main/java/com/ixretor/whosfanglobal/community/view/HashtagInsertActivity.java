/*
 * Screen for editing a list of hashtags. It starts from the list passed in under
 * "star_hashtag_list", lets the user add tags from the text field with the register button or the
 * keyboard's Done action, and shows each tag as a chip in a FlowLayout. The hashtags list and the
 * FlowLayout's children stay in the same order, so a tag's list index is also its chip's child
 * index, which removeHashtag relies on. The toolbar's insert button returns the list under
 * "result_hashtag" with RESULT_OK, while back closes without a result.
 */
package com.ixretor.whosfanglobal.community.view;

import android.app.Activity;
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

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.BaseActivity;
import com.ixretor.whosfanglobal.common.util.DisplayUtil;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class HashtagInsertActivity extends BaseActivity
        implements WFToolbar.OnMenuItemClickListener, TextWatcher, TextView.OnEditorActionListener{

    @BindView(R.id.flow_layout_hashtag) FlowLayout flowlayoutHashtag;
    @BindView(R.id.edt_hashtag) EditText edtHashtag;
    @BindView(R.id.scr_hashtag) ScrollView scrHashtag;
    @BindView(R.id.toolbar) WFToolbar toolbar;
    @BindView(R.id.btn_clear) View btnClear;

    /**
     * Created in onCreate before renderHashtags, which needs it to inflate the chips.
     */
    LayoutInflater inflater;
    /**
     * Replaced in onCreate by the list from the intent, then changed in place by add and remove.
     */
    private ArrayList<String> hashtags = new ArrayList<>();

    @Override
    public void onMenuItemClick(@IdRes int itemId) {

        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED.
        if (itemId == R.id.ab_back) {
            finish();
        }
        else if (itemId == R.id.ab_close) {
            Intent intent = new Intent();
            intent.putExtra("result_hashtag",hashtags);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @OnClick({R.id.btn_clear, R.id.txt_register})
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.btn_clear:
                clearInput();
                break;
            case R.id.txt_register:
                // Same path as the Done action: empty input is ignored, and the field is cleared
                // only after a tag is added.
                String hasgtag = edtHashtag.getText().toString();
                if (!StringUtils.isEmpty(hasgtag)) {
                    addHashtag(hasgtag);
                    clearInput();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both change callbacks update the clear button, so it shows while the field has text and
        // hides when the field is empty.
        btnClear.setVisibility(StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        btnClear.setVisibility(StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    private void addHashtag(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        // 이미 존재하는 해시태그인 경우, 무시
        if (hashtags.contains(tag)) {
            return;
        }

        // Checked before adding, so a list of 10 rejects an eleventh tag with a toast; duplicates,
        // matched exactly and case-sensitively, were already skipped above.
        if(hashtags.size()>9){
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msg_tag_over_limit), Toast.LENGTH_SHORT).show();
            return;
        }

        hashtags.add(tag);
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_hashtag_insert, flowlayoutHashtag, false);
        TextView txt_hashtag = item.findViewById(R.id.txt_hashtag);
        View btn_delete = item.findViewById(R.id.btn_delete);
        // The tag is stored on its delete button so the shared click handler knows which tag to
        // remove.
        btn_delete.setTag(tag);
        txt_hashtag.setText(tag);
        btn_delete.setVisibility(View.VISIBLE);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeHashtag((String) view.getTag());
            }
        });
        flowlayoutHashtag.addView(item);
        scrollToBottom();
    }

    private void clearInput() {
        edtHashtag.setText("");
        btnClear.setVisibility(View.GONE);
    }

    private void renderHashtags() {
        // Rebuilds every chip from the list. The first tag gets no delete button here, so it
        // cannot be removed on this screen.
        flowlayoutHashtag.removeAllViews();
        for (int i = 0; i < hashtags.size(); i++) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_hashtag_insert, flowlayoutHashtag, false);
            TextView txt_hashtag = item.findViewById(R.id.txt_hashtag);
            Button btn_delete = item.findViewById(R.id.btn_delete);
            btn_delete.setTag(hashtags.get(i));
            txt_hashtag.setText(hashtags.get(i));
            if (i == 0) {
                btn_delete.setVisibility(View.GONE);
            } else {
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeHashtag((String) view.getTag());
                    }
                });
            }
            flowlayoutHashtag.addView(item);
        }
        scrollToBottom();
    }

    private void removeHashtag(String tag) {
        int position = -1;
        for (int i = 0; i < hashtags.size(); i++) {
            // The first match is the only one, because addHashtag refuses duplicates.
            if (tag.equals(hashtags.get(i))) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        hashtags.remove(position);
        // Same index as in the list, because chips are added and removed in step with it.
        flowlayoutHashtag.removeViewAt(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_hashtag);

        // Binding must come before the toolbar calls below, which use the bound fields.
        ButterKnife.bind(this, HashtagInsertActivity.this);
        inflater = LayoutInflater.from(getApplicationContext());
        toolbar.setDisplayShowBackEnabled(true);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setTitle("");
        toolbar.addTextMenuButton(R.string.insert, R.id.ab_close  /* itemId */);
        toolbar.setOnMenuItemClickListener(HashtagInsertActivity.this);
        flowlayoutHashtag.setGravity(Gravity.LEFT);
        flowlayoutHashtag.setChildSpacing(DisplayUtil.dpToPx(getApplicationContext().getResources(), 21));
        flowlayoutHashtag.setRowSpacing(DisplayUtil.dpToPx(getApplicationContext().getResources(), 21));
        // Rendered right after the list is replaced so the chips match the incoming tags.
        hashtags = getIntent().getStringArrayListExtra("star_hashtag_list");
        renderHashtags();
        edtHashtag.setOnEditorActionListener(this);
        edtHashtag.addTextChangedListener(this);
        edtHashtag.requestFocus();
        btnClear.setVisibility(StringUtils.isEmpty(edtHashtag.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String hasgtag = edtHashtag.getText().toString();
            if (!StringUtils.isEmpty(hasgtag)) {
                addHashtag(hasgtag);
                clearInput();
            }
            // Done is consumed even for empty input, so the editor's default Done handling is
            // skipped.
            handled = true;
        }
        return handled;
    }

    public void scrollToBottom() {
        // Posted so the scroll runs after the new chip has been laid out and the content height
        // includes it.
        scrHashtag.post(new Runnable() {
            @Override
            public void run() {
                scrHashtag.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
