/*
 * Looks up views in a given root, stores them into a WriteActivity's fields, and sends clicks on
 * four of those views to the activity's onClick; unbind undoes both. The constructor must run on
 * the UI thread with a root that already holds the layout. The four clickable views are also kept
 * in this object's own fields so unbind can remove their listeners. unbind may run once per
 * instance, because it clears target and a second call throws.
 */
package com.ixretor.whosfanglobal.core.common.write;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;

public class WriteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private WriteActivity target;

  /**
   * Held apart from the activity's fields so unbind can still reach the view after it nulls those
   * fields.
   */
  private View hashtagListenerView;

  private View galleryListenerView;

  private View cameraListenerView;

  private View crawlingListenerView;

  @UiThread
  public WriteActivity_ViewBinding(WriteActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteActivity_ViewBinding(final WriteActivity target, View source) {
    this.target = target;

    // Plain findViewById gives null when the id is absent, so scrImage, bottomView and
    // layoutContent may be null, while the required lookups throw instead.
    target.scrImage = source.findViewById(R.id.scr_image);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layoutImage'", LinearLayout.class);
    target.etContents = Utils.findRequiredViewAsType(source, R.id.et_write_contents, "field 'etContents'", EditText.class);
    target.bottomView = source.findViewById(R.id.fl_write_bottom);
    // The quoted text names the member in the exception Butter Knife raises if the view is
    // missing.
    View view = Utils.findRequiredView(source, R.id.imgbtn_bottom_item, "method 'onClick'");
    // castView checks that the same view found for the click handler is an ImageButton before
    // storing it.
    target.btnHashtag = Utils.castView(view, R.id.imgbtn_bottom_item, "field 'btnHashtag'", ImageButton.class);
    hashtagListenerView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so onClick is not run several
    // times by one fast tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_gallery, "method 'onClick'");
    // Stored as a plain View with no type check, unlike btnHashtag.
    target.btnGallery = view;
    galleryListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_camera, "method 'onClick'");
    target.btnCamera = view;
    cameraListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDebug = Utils.findRequiredViewAsType(source, R.id.txt_debug, "field 'txtDebug'", TextView.class);
    target.layoutContent = source.findViewById(R.id.layout_content);
    view = Utils.findRequiredView(source, R.id.layout_crawling, "method 'onClick'");
    target.layoutCrawling = view;
    crawlingListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.layoutImgCrwaling = Utils.findRequiredViewAsType(source, R.id.layout_img_crwaling, "field 'layoutImgCrwaling'", RelativeLayout.class);
    target.imgNoimg = Utils.findRequiredViewAsType(source, R.id.img_noimg, "field 'imgNoimg'", ImageView.class);
    target.txtUrl = Utils.findRequiredViewAsType(source, R.id.txt_url, "field 'txtUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteActivity target = this.target;
    // A second unbind reaches here with target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its references to the views.
    target.scrImage = null;
    target.layoutImage = null;
    target.etContents = null;
    target.bottomView = null;
    target.btnHashtag = null;
    target.btnGallery = null;
    target.btnCamera = null;
    target.txtDebug = null;
    target.layoutContent = null;
    target.layoutCrawling = null;
    target.txtTitle = null;
    target.imgThumbnail = null;
    target.layoutImgCrwaling = null;
    target.imgNoimg = null;
    target.txtUrl = null;

    // Uses the saved views, since the activity fields that pointed at them were cleared above.
    hashtagListenerView.setOnClickListener(null);
    hashtagListenerView = null;
    galleryListenerView.setOnClickListener(null);
    galleryListenerView = null;
    cameraListenerView.setOnClickListener(null);
    cameraListenerView = null;
    crawlingListenerView.setOnClickListener(null);
    crawlingListenerView = null;
  }
}
