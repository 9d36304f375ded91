/*
 * Connects the views of a MyProfileFragment layout to the fragment's fields and routes taps on
 * seven views to its handler methods. The constructor must run once the layout exists, because
 * each required lookup fails with an exception when its id is absent. The seven clickable views
 * are kept in fields so that unbind can detach their listeners later.
 */
package com.ixretor.whosfanglobal.my.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Only views that carry a click listener are held here, since unbind needs them to detach those
   * listeners.
   */
  private View imgProfileView;

  private View txtBirthdayView;

  private View txtGenderView;

  private View btnRecommendView;

  private View btnEditPictureView;

  private View btnLogoutView;

  private View btnWithdrawView;

  @UiThread
  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    View view;
    // The description string names the handler and field and is used in the error raised when the
    // id is missing. castView also checks that the view is a RoundedImageView.
    view = Utils.findRequiredView(source, R.id.img_profile, "method 'onEditPictureClick'");
    target.imgProfile = Utils.castView(view, R.id.img_profile, "field 'imgProfile'", RoundedImageView.class);
    imgProfileView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first one is handled,
    // so the handler does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditPictureClick();
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept for
    // unbind.
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", EditText.class);
    target.txtNicknameMessage = Utils.findRequiredViewAsType(source, R.id.txt_nickname_msg, "field 'txtNicknameMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_birthday, "method 'onBirthdayClick'");
    target.txtBirthday = Utils.castView(view, R.id.txt_birthday, "field 'txtBirthday'", TextView.class);
    txtBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_gender, "method 'onGenderClick'");
    target.txtGender = Utils.castView(view, R.id.txt_gender, "field 'txtGender'", TextView.class);
    txtGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenderClick();
      }
    });
    target.etRecommender = Utils.findRequiredViewAsType(source, R.id.et_recommend, "field 'etRecommender'", EditText.class);
    target.txtRecommendDate = Utils.findRequiredViewAsType(source, R.id.txt_recommend_date, "field 'txtRecommendDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recommend, "method 'onRecommendClick'");
    target.btnRecommend = Utils.castView(view, R.id.btn_recommend, "field 'btnRecommend'", Button.class);
    btnRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommendClick();
      }
    });
    target.txtJoinType = Utils.findRequiredViewAsType(source, R.id.txt_join_type, "field 'txtJoinType'", TextView.class);
    // progress uses a plain lookup, so the field is null when the layout has no such id, and the
    // fragment must allow for that.
    target.progress = source.findViewById(R.id.progress);
    // This is the second view wired to onEditPictureClick. The image and this button open the same
    // picture editor.
    view = Utils.findRequiredView(source, R.id.btn_edit_picture, "method 'onEditPictureClick'");
    btnEditPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onWithdrawClick'");
    btnWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawClick();
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    // Each listener is cleared before its reference is dropped. A second call to unbind throws
    // NullPointerException, because the fields are already null.
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    txtBirthdayView.setOnClickListener(null);
    txtBirthdayView = null;
    txtGenderView.setOnClickListener(null);
    txtGenderView = null;
    btnRecommendView.setOnClickListener(null);
    btnRecommendView = null;
    btnEditPictureView.setOnClickListener(null);
    btnEditPictureView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
  }
}
