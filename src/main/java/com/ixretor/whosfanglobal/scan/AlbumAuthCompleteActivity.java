/*
 * Shows the result of an album authentication. createIntent packs a V3Album and an image URL
 * string into extras, and onCreate reads them back, fills in the title, artist and agency text,
 * and stamps the current local time. Glide then loads the image twice: once blurred as a backdrop
 * and once as the cover. Both buttons end this screen, and the confirm button first opens the
 * scanner in QR mode.
 */
package com.ixretor.whosfanglobal.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.V3Album;

import java.util.Calendar;

import com.ixretor.whosfanglobal.common.BaseActivity;
import com.ixretor.whosfanglobal.common.util.BlurTransformation;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.SettingsUtilsKt;
import com.ixretor.whosfanglobal.common.util.StringUtils;

public class AlbumAuthCompleteActivity extends BaseActivity {
  /**
   * The extra keys here must match the ones read back in onCreate.
   */
  public static Intent createIntent(Context context, V3Album album, String imgAlbum) {
    Intent intent = new Intent(context, AlbumAuthCompleteActivity.class);
    intent.putExtra("album_info", album);
    intent.putExtra("album_img", imgAlbum);
    return intent;
  }

  @BindView(R.id.txt_title)
  TextView txtTitle;

  @BindView(R.id.txt_artist)
  TextView txtArtist;

  @BindView(R.id.txt_entertainer)
  TextView txtEntertainer;

  @BindView(R.id.txt_date)
  TextView txtDate;

  @BindView(R.id.img_bg_album)
  ImageView imgBgAlbum;

  @BindView(R.id.pnl_img_album)
  View pnlImgAlbum;

  @BindView(R.id.img_album)
  ImageView imgAlbum;

  @OnClick(R.id.btn_auth_complete)
  public void onAddClick() {
    // A null QR result starts the scanner fresh, with no earlier scan passed along.
    startActivity(ScanActivity.createIntent(this, "scan_qr", null));
    finish();
  }

  @OnClick(R.id.btn_close)
  public void onCloseClick() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_album_auth_complete);
    // Binding has to follow setContentLayout, so that the annotated ids are searched in the layout
    // just set.
    ButterKnife.bind(this, this);
    toolbar.setDisplayShowBackEnabled(false);
    toolbar.setDisplayShowTitleEnabled(false);
    toolbar.setDisplayShowLogoEnabled(false);
    toolbar.setTitle(R.string.auth);

    RequestManager glide = Glide.with(this);

    V3Album album = getIntent().getParcelableExtra("album_info");
    String img_album = getIntent().getStringExtra("album_img");
    if (album != null) {
      if (album.getTitle() != null) {
        txtTitle.setText(album.getTitle());
      }

      // With no artist object, the artist and agency views keep the layout's text; only a present
      // artist with a null field gets an explicit empty string.
      if (album.getArtist() != null) {
        if (album.getArtist().getArtistName() != null) {
          txtArtist.setText(album.getArtist().getArtistName());
        } else {
          txtArtist.setText("");
        }

        if (album.getArtist().getEnt() != null) {
          txtEntertainer.setText(album.getArtist().getEnt());
        } else {
          txtEntertainer.setText("");
        }
      }
    }

    long millis = Calendar.getInstance().getTime().getTime();
    // The pattern gives year, month and day separated by dots, then 24-hour time with seconds.
    String dateToday = DateFormatUtils.format(millis, "yyyy.MM.dd HH:mm:ss");

    txtDate.setText(dateToday);

    // A missing "album_info" extra is treated like an album without an image, so the panel is
    // hidden.
    if(album != null && album.getImage() != null && !StringUtils.isEmpty(album.getImage())) {
      // The album's own image field decides whether the panel shows, while the pictures loaded
      // below come from the separate album_img extra.
      pnlImgAlbum.setVisibility(View.VISIBLE);
      imgBgAlbum.setScaleType(ImageView.ScaleType.CENTER_CROP);

      imgBgAlbum.setAlpha(0.9f);

      // If building the blurred request throws, the catch loads the same URL without the blur, so
      // the backdrop still gets an image.
      try {
        RequestBuilder<Drawable> requestBuilder = glide.load(img_album)
          .transform(new BlurTransformation(this, 10));
        requestBuilder.into(imgBgAlbum);

      } catch(Exception e) {
        glide.load(img_album).into(imgBgAlbum);
        e.getMessage();
        e.printStackTrace();
      }

      glide.load(img_album).into(imgAlbum);
    } else {
      // With no image, the cover panel is removed from the layout and the backdrop switches to
      // CENTER_INSIDE.
      pnlImgAlbum.setVisibility(View.GONE);
      imgBgAlbum.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
  }
}
