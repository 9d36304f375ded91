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

import h.b_2;
import h.c;

public class WriteActivity_ViewBinding implements Unbinder {
  private WriteActivity target;

  private View viewBtnHashtag;

  private View viewBtnGallery;

  private View viewBtnCamera;

  private View viewLayoutCrawling;

  /**
   * target is final so the anonymous click listeners below can call back into the activity.
   */
  @UiThread
  public WriteActivity_ViewBinding(final WriteActivity target, View source) {
    this.target = target;

    // scrImage, bottomView and layoutContent use findViewById directly, so each is null if the
    // layout lacks that id.
    target.scrImage = source.findViewById(R.id.scr_image);
    target.layoutImage = c.b(source, R.id.layout_image, "field 'layoutImage'", LinearLayout.class);
    target.etContents = c.b(source, R.id.et_contents, "field 'etContents'", EditText.class);
    target.bottomView = source.findViewById(R.id.layout_bottom);
    View view;
    // The same view fills btnHashtag and is also kept in viewBtnHashtag. Its clicks go to
    // WriteActivity.onClick.
    view = c.c(source, R.id.btn_hashtag, "method 'onClick'");
    target.btnHashtag = c.a(view, R.id.btn_hashtag, "field 'btnHashtag'", ImageButton.class);
    viewBtnHashtag = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    // Gallery, camera and crawling views follow the same pattern. All four handlers call one
    // target.onClick, passing the clicked view so it can tell them apart.
    view = c.c(source, R.id.btn_gallery, "method 'onClick'");
    target.btnGallery = view;
    viewBtnGallery = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    view = c.c(source, R.id.btn_camera, "method 'onClick'");
    target.btnCamera = view;
    viewBtnCamera = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    target.txtDebug = c.b(source, R.id.txt_debug, "field 'txtDebug'", TextView.class);
    target.layoutContent = source.findViewById(R.id.layout_content);
    view = c.c(source, R.id.layout_crawling, "method 'onClick'");
    target.layoutCrawling = view;
    viewLayoutCrawling = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = c.b(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgThumbnail = c.b(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.layoutImgCrwaling = c.b(source, R.id.layout_img, "field 'layoutImgCrwaling'", RelativeLayout.class);
    target.imgNoimg = c.b(source, R.id.img_noimg, "field 'imgNoimg'", ImageView.class);
    target.txtUrl = c.b(source, R.id.txt_url, "field 'txtUrl'", TextView.class);
  }
}
