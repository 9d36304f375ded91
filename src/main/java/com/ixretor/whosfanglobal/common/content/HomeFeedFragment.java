/*
 * A home feed screen that shows a row of stars above the feed and filters the feed by the star
 * tapped. The first star refresh loads the recommended list. After that, each refresh asks for the
 * signed-in user's followed stars and falls back to the recommended list if there is no user or
 * the request fails. Choosing or clearing a star empties the adapter and restarts paging. A
 * RefreshEvent on the default event bus runs the same onRefresh.
 */
package com.ixretor.whosfanglobal.common.content;

import network.DataCallback;
import network.LikeService;
import network.ServiceLocator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import response.ApiResult;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.ItemList;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.data.star.StarList;
import com.ixretor.whosfanglobal.api.apiv4.user.UserDetail;
import com.ixretor.whosfanglobal.api.lambda.MemberApi;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.common.widget.StarListView;

import event.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HomeFeedFragment extends FeedFragment implements StarListView.OnStarClickListener {
  /**
   * Nothing in this class sets it, so onViewCreated takes the else branch and the star row goes
   * into the layout's own panel.
   */
  private static boolean useHeaderView = false;
  private ViewGroup starContainer;
  private View headerPanel;
  private StarListView starListView;
  
  /**
   * Null means the recommended list has not been stored yet; refreshStars uses this to choose
   * which request to send.
   */
  private List<Star> recommendedStars = null;
  /**
   * Kept so that a newer followed-stars request can cancel one still in flight.
   */
  private Call<ApiResult<ItemList<Star>>> starRequest;
  
  @Override
  protected int getLayoutId() {
    return R.layout.frg_home;
  }
  
  // called after the layout view is inflated
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  
    if(useHeaderView) {
      View layoutPanel = view.findViewById(R.id.pnl_feed_header);
      layoutPanel.setVisibility(View.GONE);

      LayoutInflater inflater = LayoutInflater.from(getContext());
      // The header is inflated against recyclerView with attachToRoot false, so it gets layout
      // params but is added later through the adapter.
      headerPanel = inflater.inflate(R.layout.layout_feed_header, recyclerView, false);
      starContainer = (ViewGroup) headerPanel.findViewById(R.id.scv_star);
    } else {
      headerPanel = view.findViewById(R.id.pnl_feed_header);
      starContainer = (ViewGroup) view.findViewById(R.id.scv_star);
    }
  }

  @Override
  public void onStarClick(Star star) {
    selectStar(star);
  }

	@Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This registration pairs with the unregister in onDestroy, so events arrive for the
    // fragment's whole life, not only while its view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  @Override
  public void onResume() {
    super.onResume();
  
      refreshStars();
  }
  
  @Subscribe
  public void onEvent(RefreshEvent event) {
    onRefresh();
  }
  
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    
    // Any hide or show clears the star selection, which reloads an unfiltered feed unless no star
    // was selected.
    selectStar(null);
  }
  
  @Override
  public void onRefresh() {
    super.onRefresh();
    
    refreshStars();
  }
  
  private void refreshStars() {
    // After any response, recommendedStars is non-null, even if empty, so this requests no more. A
    // later call cancels starRequest and asks again for the followed stars.
    if(recommendedStars == null) {
      requestStars();
    } else {
      if(starRequest != null) starRequest.cancel();
      // The signed-in fan's followed stars; without a sign-in, the recommended ones show.
      UserDetail user = V4AccountManager.INSTANCE.getUser();
      if(user == null || user.getUserIdx() == null) {
        showStars(null);
        return;
      }
      // The user index is held as text; parseInt throws NumberFormatException if it is not a whole
      // number.
      starRequest = ServiceLocator.getService(MemberApi.class).getFollowingStars(Integer.parseInt(user.getUserIdx()));
      starRequest.enqueue(starCallback);
    }
  }

  private void requestStars() {
    LikeService starService = ServiceLocator.getService(LikeService.class);
    starService.load(new DataCallback<ApiResult<StarList>>() {
      @Override
      protected void onSuccess(@Nullable ApiResult<StarList> result) {
    	// The reply can arrive after the fragment is detached; returning early avoids touching
    	// views and context that are gone.
    	if(!isAdded()) return;
        if(result == null) setRecommendedStars(null);
        else setRecommendedStars(result.data);
      }
    
      @Override
      protected void onError(@Nullable Throwable throwable) {
    	if(!isAdded()) return;
        setRecommendedStars(null);

      }
    });
  }
  
  private void selectStar(Star star) {
    if(star == null) {
      // Clearing removes the highlight in the star row even when the selection itself is
      // unchanged.
      if(starListView != null) starListView.clearSelection();
    }
    
    if(this.star == null && star == null) return;
    
    // Reselecting the star that is already chosen, compared by id (for example, id 5 twice), does
    // not reload the feed.
    if(this.star != null && star != null && this.star.getId() == star.getId()) return;
    
    this.star = star;
    adapter.clear();
    
    // Paging is zeroed before loadNextPage so the load starts from the first page under the new
    // filter.
    offset = 0;
    pageLimit = 0;
    loadNextPage();
  }
  
  private void showStars(List<Star> items) {
    if(!isAdded()) return;
    
    // Null means the followed list is unavailable, so the recommended stars are shown instead;
    // otherwise a copy of the given list is rendered.
    if(items == null) {
      renderStars(recommendedStars);
    } else {
      List<Star> baseList = new ArrayList<>(items);
      renderStars(baseList);
    }
  }
  
  private void setRecommendedStars(StarList list) {
    // A fresh, non-null list is built each time, so missing data at any level stores an empty list
    // rather than null.
    recommendedStars = new ArrayList<>();

    if(list != null && list.getRecommendList() != null && list.getRecommendList().getItemList() != null) {
      recommendedStars.addAll(list.getRecommendList().getItemList());
    }
    
    refreshStars();
  }
  
  private void renderStars(List<Star> items) {
    if(starContainer == null) return;
  
    // The old star row is removed before a new one is built, so rows never stack.
    starContainer.removeAllViews();

    // In header mode an empty list removes the header entirely instead of showing an empty row.
    if(useHeaderView && (items == null || items.size() == 0)) {
      adapter.setHeaderView(null);
      adapter.notifyDataSetChanged();

      return;
    }
    
    if(starContainer != null) {
      // A new StarListView is built on each render, so starListView always refers to the newest
      // row, and any earlier highlight is gone.
      starListView = new StarListView(getContext(), items);
      starListView.setOnStarClickListener(this);
      starContainer.addView(starListView);
    }

    if(useHeaderView) {
      adapter.setHeaderView(headerPanel);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Shared by every followed-stars request; showStars does the isAdded check, so these handlers
   * need none.
   */
  private DataCallback<ApiResult<ItemList<Star>>> starCallback = new DataCallback<ApiResult<ItemList<Star>>>() {
    @Override
    protected void onSuccess(@Nullable ApiResult<ItemList<Star>> result) {
      // An unsuccessful result and a network error both fall back to the recommended stars.
      if(result == null || !result.isSuccess()) showStars(null);
      else showStars(result.data.getItemList());
    }

    @Override
    protected void onError(@Nullable Throwable throwable) {
      showStars(null);
    }
  };
}
