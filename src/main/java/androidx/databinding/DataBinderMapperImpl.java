/*
 * Creates the binding object for an inflated layout. The data binding library passes in the layout
 * resource id and the root view, and this method returns a new binding of the class that belongs
 * to that layout. Each branch builds its binding directly on the given view with the caller's
 * component. Nothing is cached, so every call makes a fresh binding. A layout that is not listed
 * gets null. To add a layout to data binding, add a branch whose binding class matches that
 * layout's views.
 */
package androidx.databinding;

import android.view.View;

import com.ixretor.whosfanglobal.R;

/** Generated mapper of the app: layout id to its binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Compares layoutId with each known layout in turn and returns at the first match. The checks
   * are plain equality, so their order does not change the result as long as each id appears only
   * once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each match constructs a new binding object; no instance is reused between calls.
    if (layoutId == R.layout.act_splash) return new databinding.SplashBinding(component, view);
    if (layoutId == R.layout.dlg_alert) return new databinding.AlertDialogBinding(component, view);
    if (layoutId == R.layout.dlg_queue_alert) return new databinding.QueueAlertDialogBinding(component, view);
    if (layoutId == R.layout.fragment_queue_bottom_sheet) return new databinding.FragmentQueueBottomSheetBinding(component, view);
    if (layoutId == R.layout.act_main) return new databinding.ActMainBinding(component, view);
    // vote, chart and web
    if (layoutId == R.layout.frg_chart_native) return new databinding.ChartNativeBinding(component, view);
    if (layoutId == R.layout.fragment_term_chart) return new databinding.FragmentTermChartBinding(component, view);
    if (layoutId == R.layout.fragment_ixretor_vote) return new databinding.FragmentHanteoVoteBinding(component, view);
    if (layoutId == R.layout.fragment_vote_banner) return new databinding.FragmentVoteBannerBinding(component, view);
    // Each tutorial page layout has its own binding class, so a new page needs its own branch.
    if (layoutId == R.layout.fragment_tutorial1) return new databinding.Tutorial1Binding(component, view);
    if (layoutId == R.layout.fragment_tutorial2) return new databinding.Tutorial2Binding(component, view);
    if (layoutId == R.layout.fragment_tutorial3) return new databinding.Tutorial3Binding(component, view);
    if (layoutId == R.layout.frg_webview) return new databinding.LoginWebViewBinding(component, view);
    if (layoutId == R.layout.activity_whosfan_join) return new databinding.ActivityWhosfanJoinBinding(component, view);
    if (layoutId == R.layout.fragment_whosfan_login) return new databinding.FragmentWhosfanLoginBinding(component, view);
    if (layoutId == R.layout.activity_c_s_bottom_sheet) return new databinding.ActivityCSBottomSheetBinding(component, view);
    // scan
    if (layoutId == R.layout.activity_hatsbase) return new databinding.ActivityHatsBaseBinding(component, view);
    if (layoutId == R.layout.fragment_scan) return new databinding.FragmentScanBinding(component, view);
    if (layoutId == R.layout.fragment_album_auth) return new databinding.FragmentAlbumAuthBinding(component, view);
    if (layoutId == R.layout.fragment_album_auth_complete) return new databinding.AlbumAuthCompleteBinding(component, view);
    if (layoutId == R.layout.act_search) return new databinding.ActSearchBinding(component, view);
    if (layoutId == R.layout.frg_search_basic) return new databinding.SearchBasicFragmentBinding(component, view);
    // This one is an item layout, not a screen: the search list's header row also gets its binding
    // through this mapper.
    if (layoutId == R.layout.item_search_basic_header) return new databinding.SearchBasicHeaderBinding(component, view);
    // Both frg_content and frg_home below produce FrgContentBinding, so frg_home must carry the
    // view ids that this binding class expects.
    if (layoutId == R.layout.frg_content) return new databinding.FrgContentBinding(component, view);
    // the home feed (a FeedFragment) on frg_content's views with its star row above
    if (layoutId == R.layout.frg_home) return new databinding.FrgContentBinding(component, view);
    if (layoutId == R.layout.frg_follow) return new databinding.FrgFollowBinding(component, view);
    if (layoutId == R.layout.act_community) return new databinding.CommunityActivityBinding(component, view);
    if (layoutId == R.layout.act_login) return new databinding.ActLoginBinding(component, view);
    if (layoutId == R.layout.frg_rcmd) return new databinding.FragmentRecommenderBinding(component, view);
    if (layoutId == R.layout.frg_service_agree) return new databinding.FragmentServiceAgreeBinding(component, view);
    // chat
    if (layoutId == R.layout.activity_chat) return new binding.ChatActivityBinding(component, view);
    if (layoutId == R.layout.fragment_message_native) return new databinding.FragmentMessageNativeBinding(component, view);
    if (layoutId == R.layout.activity_invite_friend) return new databinding.ActivityInviteFriendBinding(component, view);
    if (layoutId == R.layout.fragment_invite_friend) return new databinding.FragmentInviteFriendBinding(component, view);
    if (layoutId == R.layout.fragment_friend_request_list) return new databinding.FragmentFriendRequestListBinding(component, view);
    if (layoutId == R.layout.fragment_user_profile) return new databinding.FragmentUserProfileBinding(component, view);
    if (layoutId == R.layout.fragment_whook_notice) return new databinding.FragmentWhookNoticeBinding(component, view);
    if (layoutId == R.layout.activity_chat_image_viewer) return new databinding.ActivityChatImageViewerBinding(component, view);
    // login and My
    if (layoutId == R.layout.frg_my) return new databinding.FragMyBinding(component, view);
    if (layoutId == R.layout.act_credit) return new databinding.CreditBinding(component, view);
    if (layoutId == R.layout.act_stamp) return new databinding.ActStampBinding(component, view);
    if (layoutId == R.layout.frg_my_profile) return new databinding.FrgMyProfileBinding(component, view);
    // scan (older flow)
    if (layoutId == R.layout.activity_scan_custom) return new databinding.ScanBinding(component, view);
    if (layoutId == R.layout.frg_my_follow) return new databinding.FrgMyFollowBinding(component, view);
    if (layoutId == R.layout.fragment_my_cert) return new databinding.FragmentMyCertBinding(component, view);
    if (layoutId == R.layout.fragment_my_cert_list) return new databinding.FragmentMyCertListBinding(component, view);
    if (layoutId == R.layout.frg_my_cert_detail) return new databinding.FrgMyCertDetailBinding(component, view);
    // Binding class names do not always mirror their layout names. To find which binding a layout
    // gets, look it up in this table.
    if (layoutId == R.layout.frg_album) return new databinding.FragmentAlbumBinding(component, view);
    if (layoutId == R.layout.fragment_my_coupon) return new databinding.FragmentMyCouponBinding(component, view);
    // Null for any id not listed above, so a layout that is missing from this chain gets no
    // binding from this mapper.
    return null;
  }
}
