/*
 * Wires an AlbumAuthActivity to its layout. The constructor looks up each required view under the
 * given root, stores the text and image views in the activity's fields, and attaches click
 * listeners that forward birthday, gender and completion taps to the activity's handlers. The
 * clickable views are also kept in this object's own fields, so that unbind can detach their
 * listeners after clearing the activity's references. The constructor must run before the activity
 * reads those fields, and unbind may be called only once.
 */
package com.ixretor.whosfanglobal.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlbumAuthActivity_ViewBinding implements Unbinder {
  private AlbumAuthActivity target;

  private View viewTxtBirthday;

  private View viewTxtGender;

  private View viewBtnAuthComplete;

  @UiThread
  public AlbumAuthActivity_ViewBinding(final AlbumAuthActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when this id is missing from the
    // layout, so a layout without the view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday' and method 'onBirthdayClick'");
    target.txtBirthday = Utils.castView(view, R.id.txt_birthday, "field 'txtBirthday'", TextView.class);
    viewTxtBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_gender, "field 'txtGender' and method 'onGenderClick'");
    target.txtGender = Utils.castView(view, R.id.txt_gender, "field 'txtGender'", TextView.class);
    viewTxtGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGenderClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtEntertainer = Utils.findRequiredViewAsType(source, R.id.txt_entertainer, "field 'txtEntertainer'", TextView.class);
    target.txtArtist = Utils.findRequiredViewAsType(source, R.id.txt_artist, "field 'txtArtist'", TextView.class);
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'imgAlbum'", ImageView.class);
    // The complete button is only listened to and never assigned to the activity, so
    // viewBtnAuthComplete is the only reference to it.
    view = Utils.findRequiredView(source, R.id.btn_auth_complete, "method 'onCompleteClick'");
    viewBtnAuthComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCompleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumAuthActivity target = this.target;
    // Because target is nulled right below, a second call finds null here and throws instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBirthday = null;
    target.txtGender = null;
    target.txtTitle = null;
    target.txtEntertainer = null;
    target.txtArtist = null;
    target.imgAlbum = null;

    viewTxtBirthday.setOnClickListener(null);
    viewTxtBirthday = null;
    viewTxtGender.setOnClickListener(null);
    viewTxtGender = null;
    viewBtnAuthComplete.setOnClickListener(null);
    viewBtnAuthComplete = null;
  }
}
