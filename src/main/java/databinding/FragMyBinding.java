/*
 * Binds the My page: the profile panel with picture, login and nickname texts, a recommend code
 * with copy button, a credit text and a list of menu entries. One click handler, set through
 * setClickHandler or setVariable, goes on the profile panel, the edit-picture and copy buttons and
 * every menu entry. Text-only views such as the nickname or credit get no listener. The handler is
 * applied immediately, so the data binding hooks do no further work.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of frg_my: the profile panel and every menu entry send their clicks to the click handler. */
public class FragMyBinding extends ViewDataBinding {
  @NonNull public final LinearLayout pnlProfile;
  /**
   * A RoundedImageView from the com.makeramen.roundedimageview package.
   */
  @NonNull public final RoundedImageView imgProfile;
  @NonNull public final ImageView btnEditPicture;
  @NonNull public final TextView txtLogin;
  @NonNull public final TextView txtNickname;
  @NonNull public final TextView txtRecommendCode;
  @NonNull public final TextView btnCopy;
  @NonNull public final TextView txtCredit;
  @NonNull public final TextView btnMyQr;
  @NonNull public final TextView btnEditProfile;
  @NonNull public final TextView btnFollowings;
  @NonNull public final TextView btnViewMyAlbum;
  @NonNull public final TextView btnViewMyStamp;
  @NonNull public final TextView btnViewMyCert;
  @NonNull public final TextView btnViewMyCredit;
  @NonNull public final TextView btnViewMyCoins;
  @NonNull public final TextView btnViewMyCoupon;
  @NonNull public final TextView btnViewMyPost;
  @NonNull public final TextView btnNotice;
  @NonNull public final TextView btnFaq;
  @NonNull public final TextView btnCustomcenter;
  @NonNull public final TextView btnAppSettings;
  @NonNull public final TextView btnAppInfo;
  @Nullable protected View.OnClickListener mClickHandler;

  public FragMyBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Every view is found once here; the fields are final, so a layout change needs a new binding.
    pnlProfile = root.findViewById(R.id.pnl_profile);
    imgProfile = root.findViewById(R.id.img_profile);
    btnEditPicture = root.findViewById(R.id.btn_edit_picture);
    // txtLogin and txtNickname are only looked up; their text is set by whoever holds this
    // binding.
    txtLogin = root.findViewById(R.id.txt_login);
    txtNickname = root.findViewById(R.id.txt_nickname);
    txtRecommendCode = root.findViewById(R.id.txt_recommend_code);
    btnCopy = root.findViewById(R.id.btn_copy);
    txtCredit = root.findViewById(R.id.txt_credit);
    btnMyQr = root.findViewById(R.id.btn_my_qr);
    btnEditProfile = root.findViewById(R.id.btn_edit_profile);
    btnFollowings = root.findViewById(R.id.btn_followings);
    btnViewMyAlbum = root.findViewById(R.id.btn_view_my_album);
    btnViewMyStamp = root.findViewById(R.id.btn_view_my_stamp);
    btnViewMyCert = root.findViewById(R.id.btn_view_my_cert);
    btnViewMyCredit = root.findViewById(R.id.btn_view_my_credit);
    btnViewMyCoins = root.findViewById(R.id.btn_view_my_coins);
    btnViewMyCoupon = root.findViewById(R.id.btn_view_my_coupon);
    btnViewMyPost = root.findViewById(R.id.btn_view_my_post);
    btnNotice = root.findViewById(R.id.btn_notice);
    btnFaq = root.findViewById(R.id.btn_faq);
    btnCustomcenter = root.findViewById(R.id.btn_customcenter);
    btnAppSettings = root.findViewById(R.id.btn_app_settings);
    btnAppInfo = root.findViewById(R.id.btn_app_info);
  }

  /**
   * Eighteen views share this handler, so it must branch on the clicked view's id; null removes
   * clicks from all of them. A view added to the layout needs its own line here to become
   * clickable.
   */
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    mClickHandler = clickHandler;
    pnlProfile.setOnClickListener(clickHandler);
    btnEditPicture.setOnClickListener(clickHandler);
    btnCopy.setOnClickListener(clickHandler);
    btnMyQr.setOnClickListener(clickHandler);
    btnEditProfile.setOnClickListener(clickHandler);
    btnFollowings.setOnClickListener(clickHandler);
    btnViewMyAlbum.setOnClickListener(clickHandler);
    btnViewMyStamp.setOnClickListener(clickHandler);
    btnViewMyCert.setOnClickListener(clickHandler);
    btnViewMyCredit.setOnClickListener(clickHandler);
    btnViewMyCoins.setOnClickListener(clickHandler);
    btnViewMyCoupon.setOnClickListener(clickHandler);
    btnViewMyPost.setOnClickListener(clickHandler);
    btnNotice.setOnClickListener(clickHandler);
    btnFaq.setOnClickListener(clickHandler);
    btnCustomcenter.setOnClickListener(clickHandler);
    btnAppSettings.setOnClickListener(clickHandler);
    btnAppInfo.setOnClickListener(clickHandler);
  }

  @Nullable
  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The variable id is ignored: any OnClickListener becomes the click handler.
    if (variable instanceof View.OnClickListener) {
      setClickHandler((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
