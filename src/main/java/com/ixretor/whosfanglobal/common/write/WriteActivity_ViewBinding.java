/*
 * Connects WriteActivity's view fields and click handling to a layout. Views found with plain
 * findViewById may stay null when the layout lacks them, while the required lookups fail on a
 * missing id. Four views send their clicks through debounced listeners to the activity's single
 * onClick. The binding keeps its own reference to each of these views so unbind can detach the
 * listeners later.
 */
package com.ixretor.whosfanglobal.common.write;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WriteActivity_ViewBinding implements Unbinder {
  private WriteActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity's own fields are not used for
   * that.
   */
  private View viewBtnHashtag;

  private View viewBtnGallery;

  private View viewBtnCamera;

  private View viewLayoutCrawling;

  @UiThread
  public WriteActivity_ViewBinding(final WriteActivity target, View source) {
    this.target = target;

    // Optional lookup: scr_image, layout_bottom and layout_content may be missing from the layout,
    // which leaves these fields null.
    target.scrImage = source.findViewById(R.id.scr_image);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", LinearLayout.class);
    target.etContents = Utils.findRequiredViewAsType(source, R.id.et_contents, "field 'etContents'", EditText.class);
    target.bottomView = source.findViewById(R.id.layout_bottom);
    View view;
    // Looked up as a required view for the click binding, then cast to ImageButton for the field;
    // the cast fails if the view is a different type.
    view = Utils.findRequiredView(source, R.id.btn_hashtag, "method 'onClick'");
    target.btnHashtag = Utils.castView(view, R.id.btn_hashtag, "field 'btnHashtag'", ImageButton.class);
    viewBtnHashtag = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and the view is passed on so onClick
    // can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'onClick'");
    target.btnGallery = view;
    viewBtnGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
    target.btnCamera = view;
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDebug = Utils.findRequiredViewAsType(source, R.id.txt_debug, "field 'txtDebug'", TextView.class);
    target.layoutContent = source.findViewById(R.id.layout_content);
    view = Utils.findRequiredView(source, R.id.layout_crawling, "method 'onClick'");
    target.layoutCrawling = view;
    viewLayoutCrawling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.layoutImgCrwaling = Utils.findRequiredViewAsType(source, R.id.layout_img, "field 'layoutImgCrwaling'", RelativeLayout.class);
    target.imgNoimg = Utils.findRequiredViewAsType(source, R.id.img_noimg, "field 'imgNoimg'", ImageView.class);
    target.txtUrl = Utils.findRequiredViewAsType(source, R.id.txt_url, "field 'txtUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    WriteActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Only the four click listeners are detached here.
    viewBtnHashtag.setOnClickListener(null);
    viewBtnGallery.setOnClickListener(null);
    viewBtnCamera.setOnClickListener(null);
    viewLayoutCrawling.setOnClickListener(null);
  }
}
