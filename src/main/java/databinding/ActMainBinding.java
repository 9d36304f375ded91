/*
 * Data binding for the main screen. The constructor looks up the layout's twelve views by id.
 * setActivity sets click listeners on the four tab buttons and the promotion button, and each one
 * calls MainActivity. The other views, such as the toolbar and the content frame, are only exposed
 * as fields for the activity. All wiring happens at once, so the ViewDataBinding hooks stay empty.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ixretor.whosfanglobal.MainActivity;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;

/** Binding of act_main: the tab buttons and the promotion button call the activity. */
public class ActMainBinding extends ViewDataBinding {
  @NonNull public final CoordinatorLayout rootLayout;
  @NonNull public final LinearLayout mainLinear;
  @NonNull public final AppBarLayout appBar;
  @NonNull public final FrameLayout toolbarContainer;
  @NonNull public final WFToolbar toolbar;
  @NonNull public final FrameLayout pnlContent;
  @NonNull public final ImageButton btnPromotion;
  @NonNull public final LinearLayout tabBar;
  @NonNull public final TextView btnChart;
  @NonNull public final TextView btnVote;
  @NonNull public final TextView btnNews;
  @NonNull public final TextView btnMy;
  /**
   * Kept so that getActivity can return the last activity that was set.
   */
  @Nullable protected MainActivity mActivity;

  public ActMainBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Every id must exist in the inflated layout, because findViewById returns null for a missing
    // one.
    rootLayout = root.findViewById(R.id.root_layout);
    mainLinear = root.findViewById(R.id.main_linear);
    appBar = root.findViewById(R.id.app_bar);
    toolbarContainer = root.findViewById(R.id.toolbar_container);
    toolbar = root.findViewById(R.id.toolbar);
    pnlContent = root.findViewById(R.id.pnl_content);
    btnPromotion = root.findViewById(R.id.btn_promotion);
    tabBar = root.findViewById(R.id.tab_bar);
    btnChart = root.findViewById(R.id.btn_chart);
    btnVote = root.findViewById(R.id.btn_vote);
    btnNews = root.findViewById(R.id.btn_news);
    btnMy = root.findViewById(R.id.btn_my);
  }

  public void setActivity(@Nullable MainActivity activity) {
    mActivity = activity;
    // All five listeners are replaced together; with null they are removed, which drops the
    // lambdas' references to the activity.
    btnChart.setOnClickListener(activity == null ? null : v -> activity.showChartTab());
    btnVote.setOnClickListener(activity == null ? null : v -> activity.showVoteTab());
    btnNews.setOnClickListener(activity == null ? null : v -> activity.showNewsTab());
    btnMy.setOnClickListener(activity == null ? null : v -> activity.showMyTab());
    btnPromotion.setOnClickListener(activity == null ? null : v -> activity.onPromotionClick());
  }

  @Nullable
  public MainActivity getActivity() {
    return mActivity;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any MainActivity is accepted whatever variableId holds; null does not match instanceof, so
    // it returns false without clearing anything.
    if (variable instanceof MainActivity) {
      setActivity((MainActivity) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  /**
   * No binding is ever queued, because setActivity applies its changes directly.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
