/*
 * Edits one memo, or creates one when the launching intent carries none, and stores it through
 * KeyboardSettings. onCreate fills the title and content fields from the MemoModel extra. It also
 * sets the favorite button's image, preferring the current theme's drawables and otherwise using
 * built-in resources. The shared click listener saves, deletes, closes or toggles favorite, and
 * the favorite field carries the toggle state from onCreate to the save. Each click on save, close
 * or delete ends by finishing the activity, even when a toast has refused the save.
 */
package com.pridabex.keyboard.activity;

import res.DrawableIds;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.MemoModel;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;

public class Keyboard_EditMemo_Activity extends Activity {
	private EditText titleEdit, contentEdit;
	private ImageView saveButton, closeButton, deleteButton, favoriteButton;
	private MemoModel memoModel;
	/**
	 * Favorite state written on save as "Y" or "N"; onCreate sets it from the memo, and
	 * toggleFavorite flips it.
	 */
	private boolean favorite = false;
	
	/**
	 * Theme images for the favorite button; both stay null when no theme name is stored or no
	 * theme model is found, and each image update then uses the DrawableIds resources.
	 */
	private Drawable onDrawable, offDrawable;
	
	/**
	 * Flips only the flag; callers must update the button image themselves.
	 */
	private void toggleFavorite() {
		favorite = !favorite;
	}
	
	@Override
	public void onBackPressed() {
		// Leaves without saving; edits in the fields are dropped.
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_edit_memo);
		if(getIntent() != null) {
			// An intent with no extras leaves memoModel null, which opens the screen for a new
			// memo.
			memoModel = (MemoModel)getIntent().getParcelableExtra("MEMO_MODEL");
		}
		
		KeyboardSettings SETTING = new KeyboardSettings(Keyboard_EditMemo_Activity.this);
		String themeName = SETTING.getThemeName();
		if(!TextUtils.isEmpty(themeName)) {
			ThemeModel themeModel = ThemeUtils.getThemeModel(themeName, 3);
			if(themeModel != null) {
				String onImg = themeModel.getFavoriteOnImage(), offImg = themeModel.getFavoriteOffImage();
				onDrawable = ThemeUtils.getDrawable(onImg);
				offDrawable = ThemeUtils.getDrawable(offImg);
			}
		}
		
		titleEdit = (EditText)findViewById( ViewIds.memo_title );
		contentEdit = (EditText)findViewById( ViewIds.memo_content );
		saveButton = (ImageView)findViewById( ViewIds.memo_save );
		closeButton = (ImageView)findViewById( ViewIds.memo_close );
		deleteButton = (ImageView)findViewById( ViewIds.memo_delete );
		favoriteButton = (ImageView)findViewById(ViewIds.memo_favorite);

		saveButton.setOnClickListener( clickListener );
		closeButton.setOnClickListener( clickListener );
		deleteButton.setOnClickListener( clickListener );
		favoriteButton.setOnClickListener( clickListener );
		
		if(memoModel != null) {
			String title = memoModel.getTitle(), content = memoModel.getContent();
			if(!TextUtils.isEmpty(title)) titleEdit.setText(title);
			if(!TextUtils.isEmpty(content)) {
				contentEdit.setText(content);
				// Places the cursor after the last character so typing continues the existing
				// text.
				contentEdit.setSelection(contentEdit.getText().length());
			}
			// Delete is only offered for an existing memo, which is what lets the delete handler
			// use memoModel without a null check.
			deleteButton.setVisibility(View.VISIBLE);
			
			// Only an exact "N" counts as not favorite; any other value, null included, shows the
			// memo as favorite.
			if("N".equals(memoModel.getFavorite())) {
				favorite = false;
				if(offDrawable == null) {
					favoriteButton.setBackgroundResource(DrawableIds.memo_favorite_off);
				} else
					favoriteButton.setBackgroundDrawable(offDrawable);
			} else {
				favorite = true;
				if(onDrawable == null)
					favoriteButton.setBackgroundResource(DrawableIds.memo_favorite_on);
				else
					favoriteButton.setBackgroundDrawable(onDrawable);
			}
		} else {
			deleteButton.setVisibility(View.GONE);
			favorite = false;
			if(offDrawable == null) {
				favoriteButton.setBackgroundResource(DrawableIds.memo_favorite_off);
			} else
				favoriteButton.setBackgroundDrawable(offDrawable);
		}
		
		contentEdit.requestFocus();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == ViewIds.memo_save) {
				// Returns without finishing, the only save path that leaves the screen open.
				if(contentEdit == null || titleEdit == null) return;
				String content = contentEdit.getText().toString();
				String title = titleEdit.getText().toString();
				if(TextUtils.isEmpty(title)) title = "";
				if(!TextUtils.isEmpty(content)) {
					// The new time stamp is the current epoch milliseconds as a string, or "0" if
					// reading it throws; it becomes part of the key that deleteMemo matches later.
					String curTime = "";
					try {
						long cur = System.currentTimeMillis();
						Logger.e("curTime :: " + cur);
						curTime = String.valueOf(cur);
					}
					catch(Exception e) {
						e.printStackTrace();
						curTime = "0";
					}
					Logger.e("currentTime :: " + curTime);
					
					KeyboardSettings SETTING = new KeyboardSettings(Keyboard_EditMemo_Activity.this);
					//보상형 메모 저장 
					int rewardMemoNum = SETTING.getMemoCount();
					// At or above 30 stored memos, new memos are refused and only edits of an
					// existing memo go on; for example, count 30 with memoModel null shows
					// memo_limit and saves nothing.
					if(rewardMemoNum >= 30) {
						if(memoModel == null) {
							Toast.makeText(Keyboard_EditMemo_Activity.this, getResources().getString(StringRes.memo_limit), Toast.LENGTH_SHORT).show();
						} else {
							// A duplicate check on content that skips the memo itself, so an edit
							// with unchanged content is saved.
							if(SETTING.hasMemo(content) && !content.equals(memoModel.getContent())) {
								Toast.makeText(Keyboard_EditMemo_Activity.this, getResources().getString(StringRes.memo_duplicate), Toast.LENGTH_SHORT).show();
							} else {
								String mFavorite = favorite ? "Y" : "N";
								// The old entry is removed before the new one is added, so an edit
								// replaces the memo rather than adding a second copy.
								SETTING.deleteMemo(memoModel.getContent(), memoModel.getTime());
								SETTING.addMemo(title, content, curTime, mFavorite);
								Intent intent = new Intent("MEMO_SAVED");
								// MEMO_GUBUN is 0 for a save and 1 for a delete, telling receivers
								// which change happened.
								intent.putExtra("MEMO_GUBUN", 0);
								Logger.log("MEMO_SAVED 1");
								sendBroadcast(intent);
								Intent intent2 = new Intent("POINT_CHARGE");
								sendBroadcast(intent2);
							}
						}

					} else {
						// Saves when no memo has this content, or when the content equals the
						// edited memo's own; editing "abc" and keeping "abc" passes the second
						// clause even though hasMemo is true.
						if(!SETTING.hasMemo(content) || (memoModel != null && content.equals(memoModel.getContent()))) {
							if(memoModel != null) {
								SETTING.deleteMemo(memoModel.getContent(), memoModel.getTime());
							}
							String mFavorite = favorite ? "Y" : "N";
							SETTING.addMemo(title, content, curTime, mFavorite);
							Intent intent = new Intent("MEMO_SAVED");
							intent.putExtra("MEMO_GUBUN", 0);
							// CALLED is sent only from this below-limit path, not from the
							// at-limit edit path.
							intent.putExtra("CALLED", true);
							Logger.log("MEMO_SAVED 2");
							sendBroadcast(intent);
							Intent intent2 = new Intent("POINT_CHARGE");
							sendBroadcast(intent2);
						} else {
							Toast.makeText(Keyboard_EditMemo_Activity.this, getResources().getString(StringRes.memo_duplicate), Toast.LENGTH_SHORT).show();
						}
					}


				}
				else Toast.makeText(Keyboard_EditMemo_Activity.this, "저장할 내용이 없습니다.", Toast.LENGTH_SHORT).show();
				
			} else if(v.getId() == ViewIds.memo_close) {
				
			} else if(v.getId() == ViewIds.memo_delete) {
				// The entry to delete is matched by the memo's content and time, the same pair
				// used when editing.
				new KeyboardSettings(Keyboard_EditMemo_Activity.this).deleteMemo(memoModel.getContent(), memoModel.getTime());
				Intent intent = new Intent("MEMO_SAVED");
				intent.putExtra("MEMO_GUBUN", 1);
				Logger.log("MEMO_SAVED 3");
				sendBroadcast(intent);
			} else if(v.getId() == ViewIds.memo_favorite) {
				toggleFavorite();
				if(favorite) {
					if(onDrawable != null)
						favoriteButton.setBackgroundDrawable(onDrawable);
					else
						favoriteButton.setBackgroundResource(DrawableIds.memo_favorite_on);
				} else {
					if(offDrawable != null)
						favoriteButton.setBackgroundDrawable(offDrawable);
					else
						favoriteButton.setBackgroundResource(DrawableIds.memo_favorite_off);
				}
				// Returns so the screen stays open after a favorite toggle.
				return;
			} else {
				return;
			}
			// Reached by save, close and delete.
			finish();
		}
	};
}
