/*
 * Binds the community screen: an app bar header with brand, name, points and follower count,
 * toolbar buttons, tabs with a ViewPager, a write button and a loading panel. Unlike most bindings
 * here, clicks are applied in executeBindings, which setActivity and invalidateAll call at once.
 * All five clickable buttons share the activity's onClick, which has to tell them apart by the
 * view it receives.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.community.CommunityActivity;

/** Binding of act_community: the header and toolbar buttons call the activity's onClick. */
public class CommunityActivityBinding extends ViewDataBinding {
  @NonNull public final AppBarLayout appBar;
  @NonNull public final FrameLayout headerBackground;
  @NonNull public final LinearLayout headerContent;
  @NonNull public final ImageView imgBrand;
  @NonNull public final TextView txtName;
  @NonNull public final TextView txtPoint;
  @NonNull public final TextView txtFollowCount;
  @NonNull public final ImageButton btnFollow;
  @NonNull public final ImageButton btnBack;
  @NonNull public final ImageButton btnQrcode;
  @NonNull public final ImageButton btnSearch;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ViewPager viewPager;
  @NonNull public final FloatingActionButton btnWrite;
  @NonNull public final Loading loading;
  @Nullable protected CommunityActivity mActivity;

  /** The included pnl_community_loading. */
  public static class Loading {
    /**
     * Found inside the included loading layout, not across the whole screen.
     */
    @NonNull public final View progress;
    Loading(View root) { progress = root.findViewById(R.id.progress); }
  }

  public CommunityActivityBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    appBar = root.findViewById(R.id.app_bar);
    headerBackground = root.findViewById(R.id.header_background);
    headerContent = root.findViewById(R.id.header_content);
    imgBrand = root.findViewById(R.id.img_brand);
    txtName = root.findViewById(R.id.txt_name);
    txtPoint = root.findViewById(R.id.txt_point);
    txtFollowCount = root.findViewById(R.id.txt_follow_count);
    btnFollow = root.findViewById(R.id.btn_follow);
    btnBack = root.findViewById(R.id.btn_back);
    btnQrcode = root.findViewById(R.id.btn_qrcode);
    btnSearch = root.findViewById(R.id.btn_search);
    tabLayout = root.findViewById(R.id.tab_layout);
    viewPager = root.findViewById(R.id.view_pager);
    btnWrite = root.findViewById(R.id.btn_write);
    loading = new Loading(root.findViewById(R.id.loading));
  }

  public void setActivity(@Nullable CommunityActivity activity) {
    mActivity = activity;
    // Runs synchronously, so the listeners are in place as soon as this returns.
    executeBindings();
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other value, including null, is refused without changing the current activity.
    if (!(variable instanceof CommunityActivity)) return false;
    setActivity((CommunityActivity) variable);
    return true;
  }
  /**
   * Re-applies the listeners for the activity already stored.
   */
  @Override public void invalidateAll() { executeBindings(); }
  /**
   * Nothing is deferred, so no binding is ever pending.
   */
  @Override public boolean hasPendingBindings() { return false; }

  @Override protected void executeBindings() {
    final CommunityActivity activity = mActivity;
    // With no activity the listener is null, which clears click handling from all five buttons;
    // otherwise a method reference to this activity's onClick is used.
    View.OnClickListener click = activity == null ? null : activity::onClick;
    // btnWrite is a FloatingActionButton and the others are ImageButtons; all are Views, so one
    // listener fits them all.
    for (View v : new View[] {btnBack, btnFollow, btnWrite, btnQrcode, btnSearch}) v.setOnClickListener(click);
  }
}
