/*
 * Binds the views of the event detail header panel into an EventDetailFragment.HeaderViewBinding
 * holder and releases them again. The constructor looks up each view by its resource id under the
 * given source view and stores it in the matching holder field. unbind first drops the held
 * reference and then nulls every holder field, so a second unbind call throws instead of running
 * again.
 */
package com.ixretor.whosfanglobal.presentation.vote.event;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.DynamicHeightImageView;

public class EventDetailFragment$HeaderViewBinding_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set in the constructor and nulled in unbind, and a null value here
   * is how a repeated unbind is detected.
   */
  private EventDetailFragment.HeaderViewBinding target;

  @UiThread
  public EventDetailFragment$HeaderViewBinding_ViewBinding(EventDetailFragment.HeaderViewBinding target, View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", DynamicHeightImageView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txtState'", TextView.class);
    target.layoutNation = Utils.findRequiredViewAsType(source, R.id.layout_nation, "field 'layoutNation'", LinearLayout.class);
    target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layout_email, "field 'layoutEmail'", LinearLayout.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.etNation = Utils.findRequiredViewAsType(source, R.id.et_nation, "field 'etNation'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.layoutPrivacyInfo = Utils.findRequiredViewAsType(source, R.id.layout_privacy_info, "field 'layoutPrivacyInfo'", LinearLayout.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtNationTitle = Utils.findRequiredViewAsType(source, R.id.txt_nation_title, "field 'txtNationTitle'", TextView.class);
    target.txtEmailTitle = Utils.findRequiredViewAsType(source, R.id.txt_email_title, "field 'txtEmailTitle'", TextView.class);
    target.txtPhoneTitle = Utils.findRequiredViewAsType(source, R.id.txt_phone_title, "field 'txtPhoneTitle'", TextView.class);
    target.txtEvent = Utils.findRequiredViewAsType(source, R.id.txt_event, "field 'txtEvent'", TextView.class);
    target.txtPrivacy = Utils.findRequiredViewAsType(source, R.id.txt_privacy, "field 'txtPrivacy'", TextView.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
    target.cbPrivacyView = Utils.findRequiredViewAsType(source, R.id.cb_privacy_view, "field 'cbPrivacyView'", CheckBox.class);
    // viewDivider, layoutSort and commentDivider are fetched as plain View through
    // findRequiredView, so only their presence is checked, not their type.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.layoutSort = Utils.findRequiredView(source, R.id.layout_sort, "field 'layoutSort'");
    target.txtSort = Utils.findRequiredViewAsType(source, R.id.txt_sort, "field 'txtSort'", TextView.class);
    target.commentDivider = Utils.findRequiredView(source, R.id.view_comment_divider, "field 'commentDivider'");
  }

  @CallSuper
  @Override
  public void unbind() {
    EventDetailFragment.HeaderViewBinding target = this.target;
    // Throwing here makes a second unbind fail loudly instead of nulling an already cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the holder even though the holder object itself lives on.
    this.target = null;

    // After these assignments the holder no longer references any header view.
    target.imgThumbnail = null;
    target.txtState = null;
    target.layoutNation = null;
    target.layoutEmail = null;
    target.layoutPhone = null;
    target.etNation = null;
    target.etEmail = null;
    target.etPhone = null;
    target.layoutPrivacyInfo = null;
    target.txtNickname = null;
    target.txtNationTitle = null;
    target.txtEmailTitle = null;
    target.txtPhoneTitle = null;
    target.txtEvent = null;
    target.txtPrivacy = null;
    target.cbPrivacy = null;
    target.cbPrivacyView = null;
    target.viewDivider = null;
    target.layoutSort = null;
    target.txtSort = null;
    target.commentDivider = null;
  }
}
