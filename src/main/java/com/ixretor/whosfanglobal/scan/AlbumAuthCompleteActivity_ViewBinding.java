/*
 * Connects an AlbumAuthCompleteActivity to its layout. The constructor looks up seven views under
 * the root and assigns them to the activity's fields, then hooks the close and confirm buttons to
 * onCloseClick and onAddClick. Those two buttons are held here so that unbind can remove their
 * listeners. unbind clears every reference and throws if it is called a second time.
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

public class AlbumAuthCompleteActivity_ViewBinding implements Unbinder {
  private AlbumAuthCompleteActivity target;

  private View viewBtnClose;

  private View viewBtnAuthComplete;

  @UiThread
  public AlbumAuthCompleteActivity_ViewBinding(final AlbumAuthCompleteActivity target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtArtist = Utils.findRequiredViewAsType(source, R.id.txt_artist, "field 'txtArtist'", TextView.class);
    target.txtEntertainer = Utils.findRequiredViewAsType(source, R.id.txt_entertainer, "field 'txtEntertainer'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.imgBgAlbum = Utils.findRequiredViewAsType(source, R.id.img_bg_album, "field 'imgBgAlbum'", ImageView.class);
    // pnlImgAlbum is typed as a plain View, so it is looked up without a cast check, and any view
    // type with this id is accepted.
    target.pnlImgAlbum = Utils.findRequiredView(source, R.id.pnl_img_album, "field 'pnlImgAlbum'");
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'imgAlbum'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
    viewBtnClose = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth_complete, "method 'onAddClick'");
    viewBtnAuthComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumAuthCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail the check above.
    this.target = null;

    target.txtTitle = null;
    target.txtArtist = null;
    target.txtEntertainer = null;
    target.txtDate = null;
    target.imgBgAlbum = null;
    target.pnlImgAlbum = null;
    target.imgAlbum = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnAuthComplete.setOnClickListener(null);
    viewBtnAuthComplete = null;
  }
}
