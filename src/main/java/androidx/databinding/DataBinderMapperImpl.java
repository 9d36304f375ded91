package androidx.databinding;

import android.view.View;

import com.ixretor.whosfanglobal.R;

/** Generated mapper of the app: layout id to its binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.act_splash) return new databinding.SplashBinding(component, view);
    if (layoutId == R.layout.dlg_alert) return new databinding.AlertDialogBinding(component, view);
    if (layoutId == R.layout.dlg_queue_alert) return new databinding.QueueAlertDialogBinding(component, view);
    if (layoutId == R.layout.fragment_queue_bottom_sheet) return new databinding.FragmentQueueBottomSheetBinding(component, view);
    if (layoutId == R.layout.act_search) return new databinding.ActSearchBinding(component, view);
    if (layoutId == R.layout.frg_search_basic) return new databinding.SearchBasicFragmentBinding(component, view);
    if (layoutId == R.layout.item_search_basic_header) return new databinding.SearchBasicHeaderBinding(component, view);
    if (layoutId == R.layout.frg_content) return new databinding.FrgContentBinding(component, view);
    if (layoutId == R.layout.frg_follow) return new databinding.FrgFollowBinding(component, view);
    if (layoutId == R.layout.act_community) return new databinding.CommunityActivityBinding(component, view);
    return null;
  }
}
