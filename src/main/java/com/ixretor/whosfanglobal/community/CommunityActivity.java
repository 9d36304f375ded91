/*
 * Shows one star's community screen: a header with name, brand image, points, follower count and a
 * follow button, above a pager of feed tabs. loadStarFromIntent reads the launch extras. With a
 * Star parcel it binds and builds tabs at once and then refreshes from StarApi; with only an id it
 * waits for starCallback, which binds the star and sets up tabs. Follow, write and scan need an
 * account: without one a login dialog carries a nextAction string, and a later LoginEvent with
 * that string clicks the same button again. The activity is registered with EventBus from onCreate
 * until onDestroy.
 */
package com.ixretor.whosfanglobal.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.Author;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.lambda.LambdaApi;
import com.ixretor.whosfanglobal.api.lambda.StarApi;
import com.ixretor.whosfanglobal.common.content.FeedFragment;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.write.WriteActivity;
import com.ixretor.whosfanglobal.community.schedule.ScheduleFragment;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.login.LoginActivity;
import com.ixretor.whosfanglobal.scan.ScanActivity;
import com.ixretor.whosfanglobal.search.view.activity.SearchActivity;
import com.ixretor.whosfanglobal.community.view.ContentFragment;

import addstar.AddStarDialog;

import callback.ApiCallback;
import callback.ApiException;

import response.ApiResponse;

import content.StarProvider;

import databinding.CommunityActivityBinding;

import dialog.AlertDialogBuilder;

import event.LoginEvent;
import event.RefreshEvent;

import follow.FollowResultHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.common.util.StringUtils;

public class CommunityActivity extends AppCompatActivity implements AlertDialogFragment.AlertDialogListener {
   private CommunityActivityBinding binding;
   private RequestManager glideManager;
   private TabPagerAdapter tabAdapter;
   private Star star;
   private int unfollowedColor;
   private int followingColor;
   private int initialTab = 0;
   private boolean openWrite = false;
   private String initTags = null;
   private String starName;

   ApiCallback<ApiResponse<Star>> starCallback;
   private AppBarLayout.OnOffsetChangedListener offsetListener;
   private TabLayout.OnTabSelectedListener tabListener;
   ActivityResultLauncher<Intent> activityLauncher;

   public CommunityActivity() {
      // Result launchers must be registered before the activity is created, hence the constructor;
      // the result of the write screen is ignored.
      this.activityLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
         @Override
         public void onActivityResult(ActivityResult result) {
         }
      });
   }

   @Override
   @SuppressLint({"SourceLockedOrientationActivity"})
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      this.binding = DataBindingUtil.setContentView(this, R.layout.act_community);
      this.binding.setActivity(this);
      super.onCreate(savedInstanceState);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      EventBus.getDefault().register(this);
      this.glideManager = Glide.with(this);
      this.unfollowedColor = this.getResources().getColor(R.color.white);
      this.followingColor = this.getResources().getColor(R.color.color_222222);
      this.setSupportActionBar(this.findViewById(R.id.anim_toolbar));
      // offsetListener and tabListener are assigned in the instance initializer block at the end
      // of the class, which runs during construction, so they are already non-null here.
      this.binding.appBar.addOnOffsetChangedListener(this.offsetListener);
      this.binding.tabLayout.addOnTabSelectedListener(this.tabListener);
      this.loadStarFromIntent(this.getIntent());
   }

   @Override
   protected void onDestroy() {
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Subscribe
   public void onEvent(RefreshEvent e) {
      this.loadStarFromIntent(this.getIntent());
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null) {
         this.loadStarFromIntent(intent);
      }

      // With the stored intent cleared, a later RefreshEvent hands null to loadStarFromIntent,
      // which then does nothing.
      this.setIntent(null);
   }

   private void readIntentExtras(Intent intent) {
      // Overwritten on every load, falling back to tab 0, no auto-write and no tags when an extra
      // is absent.
      this.initialTab = intent.getIntExtra("tab", 0);
      this.openWrite = intent.getBooleanExtra("open_write", false);
      this.initTags = intent.getStringExtra("init_tags");
   }

   private void loadStarFromIntent(Intent intent) {
      if (intent != null) {
         Star tempStar = intent.getParcelableExtra("star");
         int tempStarId = intent.getIntExtra("star_id", 0);
         this.readIntentExtras(intent);
         // The parcel wins over star_id. With neither present the screen closes, and a parcel
         // whose id is 0 also closes it below.
         if (tempStar != null || tempStarId != 0) {
            int targetStarId = 0;
            if (tempStar != null) {
               targetStarId = tempStar.getId();
            } else if (tempStarId != 0) {
               targetStarId = tempStarId;
            }

            if (targetStarId == 0) {
               this.finish();
            } else if (this.star != null && this.star.getId() == targetStarId) {
               if (this.binding.viewPager.getCurrentItem() != this.initialTab) {
                  this.binding.viewPager.setCurrentItem(this.initialTab);
               }

            } else {
               this.binding.loading.progress.setVisibility(View.VISIBLE);
               // A parcel is shown immediately and still refetched; starCallback then rebinds and
               // calls setupTabs again, which keeps the adapter because the id is unchanged.
               if (tempStar != null) {
                  this.starName = tempStar.getName();
                  this.bindStar(tempStar);
                  this.setupTabs();
                  LambdaApi.create(StarApi.class).getStar(tempStar.getId()).enqueue(this.starCallback);
               } else if (tempStarId > 0) {
                  LambdaApi.create(StarApi.class).getStar(tempStarId).enqueue(this.starCallback);
               }

               this.binding.appBar.setExpanded(true);
            }
         } else {
            this.finish();
         }
      }
   }

   /**
    * Does nothing until a star is bound. The first call builds fan (type 4), video (3) and news
    * (1) at positions 0, 1 and 2, so the "tab" extra indexes this list.
    */
   private void setupTabs() {
      if (this.star != null) {
         if (this.tabAdapter != null) {
            // An existing adapter is re-attached only when the star id changed, which makes the
            // repeat call from starCallback cheap.
            if (this.tabAdapter.getStar().getId() != this.star.getId()) {
               this.tabAdapter.setStar(this.star);
               this.binding.viewPager.setAdapter(this.tabAdapter);
            }
         } else {
            ArrayList<TabInfo> tabInfos = new ArrayList<>();
            tabInfos.add(new TabInfo(this.getString(R.string.fan), 4));
            tabInfos.add(new TabInfo(this.getString(R.string.video_tab), 3));
            tabInfos.add(new TabInfo(this.getString(R.string.news), 1));
            this.tabAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabInfos, this.star);
            this.binding.viewPager.setAdapter(this.tabAdapter);
            this.binding.tabLayout.setupWithViewPager(this.binding.viewPager);
         }

         this.binding.viewPager.setCurrentItem(this.initialTab);
         // openWrite is cleared only once WriteActivity starts, so the second setupTabs call for a
         // parcel does not open it twice. Without an account it stays set, and the login dialog is
         // shown instead.
         if (this.openWrite) {
            if (V4AccountManager.INSTANCE.getAccountDto() == null) {
               this.showLoginDialog("next_write");
            } else {
               this.startActivityForResult(WriteActivity.createIntent(this, this.star, this.initTags), 555);
               this.openWrite = false;
            }
         }
      }

   }

   private void bindStar(Star tempStar) {
      // A finishing activity only hides the spinner and binds nothing.
      if (this.isFinishing()) {
         this.binding.loading.progress.setVisibility(View.GONE);
      } else {
         // A null star or id 0 counts as "star not found": the message is shown, then an add-star
         // dialog tagged dlg_addstar, and both its positive click and its dismissal finish the
         // activity.
         if (tempStar == null || tempStar.getId() == 0) {
            this.binding.loading.progress.setVisibility(View.GONE);
            CommonUtils.showMessage(this, R.string.msg_failed);
            AddStarDialog listener = new AddStarDialog(StringUtils.isEmpty(this.starName) ? "" : this.starName, this, this.getSupportFragmentManager());
            AlertDialogFragment addStarDialog = (new AlertDialogBuilder())
            .setTitle(R.string.add_star_title)
            .setPositiveButton(R.string.ok)
            .build();
            addStarDialog.setCustomView(listener);
            addStarDialog.setListener(listener.getListener());
            addStarDialog.show(this.getSupportFragmentManager(), "dlg_addstar");
         } else {
            this.star = tempStar;
            if (!StringUtils.isEmpty(this.star.getButtonColor())) {
               // The star's button colour replaces the default following colour. Color.parseColor
               // throws IllegalArgumentException on a string it cannot parse.
               this.followingColor = Color.parseColor(this.star.getButtonColor());
            }

            this.binding.txtName.setText(tempStar.getName());
            if (!StringUtils.isEmpty(tempStar.getBackgroundColor())) {
               this.binding.headerBackground.setBackgroundColor(Color.parseColor(tempStar.getBackgroundColor()));
            }

            // The spinner is hidden here at once when there is no brand image; otherwise
            // imageListener hides it when Glide succeeds or fails.
            if (tempStar.getBrand() != null && !StringUtils.isEmpty(tempStar.getBrand().getImageUrl())) {
               this.glideManager.load(tempStar.getBrand().getImageUrl()).listener(this.imageListener).into(this.binding.imgBrand);
            } else {
               this.binding.loading.progress.setVisibility(View.GONE);
            }

            V4AccountManager manager = V4AccountManager.INSTANCE;
            if (manager.getAccountDto() != null) {
               this.updateFollowButton(manager.isFollowing(tempStar));
            } else {
               this.binding.btnFollow.setImageResource(R.drawable.btn_follow_p);
               this.binding.btnFollow.setBackgroundColor(this.unfollowedColor);
            }

            this.binding.txtPoint.setText(DateFormatUtils.formatCount(tempStar.getPoint()));
            this.binding.txtFollowCount.setText(DateFormatUtils.formatCount(tempStar.getFollowCount()));
         }

      }
   }

   /**
    * Both callbacks return false so that Glide still applies the drawable or its error handling
    * itself.
    */
   private RequestListener<Drawable> imageListener = new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
         binding.loading.progress.setVisibility(View.GONE);
         return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
         binding.loading.progress.setVisibility(View.GONE);
         return false;
      }
   };

   public void onClick(View v) {
      V4AccountManager manager = V4AccountManager.INSTANCE;
      switch(v.getId()) {
         case R.id.btn_back:
            this.setResult(Activity.RESULT_OK);
            this.finish();
            break;
         case R.id.btn_follow:
            // Each login-gated branch passes a nextAction that onEvent(LoginEvent) maps back to
            // the same button, so the action resumes after login.
            if (manager.getAccountDto() == null) {
               this.showLoginDialog("next_follow");
            } else if (this.star != null) {
               if (manager.isFollowing(this.star)) {
                  this.unfollow();
               } else {
                  this.follow();
               }
            }
            break;
         case R.id.btn_write:
            // With no star bound there is nothing to write about, so the click is ignored before
            // any login check.
            if (this.star == null) {
               return;
            }

            if (manager.getAccountDto() == null) {
               this.showLoginDialog("next_write");
            } else {
               Intent intent = WriteActivity.createIntent(this, this.star, this.initTags);
               this.activityLauncher.launch(intent);
            }
            break;
         case R.id.btn_qrcode:
            if (manager.getAccountDto() == null) {
               this.showLoginDialog("next_scan_community");
            } else {
               this.startActivity(ScanActivity.createIntent(this, "scan_qr", null));
            }
            break;
         case R.id.btn_search:
            this.startActivity(new Intent(this, SearchActivity.class));
      }

   }

   @Override
   public void onPositiveClick(Dialog dialog, String tag, @Nullable Bundle bundle) {
      dialog.dismiss();
      // The bundle comes from the dialog arguments set in showLoginDialog, and its nextAction is
      // forwarded to LoginActivity.
      if ("dlg_login".equalsIgnoreCase(tag)) {
         this.startActivity(LoginActivity.Companion.createIntentWithAction(this, bundle.getString("nextAction")));
      } else if ("dlg_addstar".equalsIgnoreCase(tag)) {
         this.finish();
      }

   }

   @Override
   public void onDismissed(Dialog dialog, String tag) {
      dialog.dismiss();
      // Closing the add-star dialog also leaves the screen, so the activity never stays open
      // without a valid star.
      if ("dlg_addstar".equalsIgnoreCase(tag)) {
         this.finish();
      }

   }

   public void showLoginDialog(String nextAction) {
      Bundle bundle = new Bundle();
      bundle.putString("nextAction", nextAction);
      (new AlertDialogBuilder()).setMessage(R.string.msg_login_required).setPositiveButton(R.string.ok).setArguments(bundle).build().show(this.getSupportFragmentManager(), "dlg_login");
   }

   @Subscribe
   public void onEvent(LoginEvent event) {
      // Unknown or null actions fall through with no effect.
      if ("next_scan_community".equals(event.nextAction)) {
         this.binding.btnQrcode.performClick();
      } else if ("next_follow".equals(event.nextAction)) {
         this.binding.btnFollow.performClick();
      } else if ("next_write".equals(event.nextAction)) {
         this.binding.btnWrite.performClick();
      }

   }

   private void follow() {
      V4AccountManager manager = V4AccountManager.INSTANCE;
      if (manager.getAccountDto() != null) {
         ArrayList<String> starIds = new ArrayList<>();
         starIds.add(String.valueOf(this.star.getId()));
         // The star id goes out as a one-element string list. The spinner is shown only if send
         // reports a request was started, and FollowCallback hides it again.
         if (new FollowCallback(this.getSupportFragmentManager(), this.star, true).send(starIds)) {
            this.binding.loading.progress.setVisibility(View.VISIBLE);
         }
      }
   }

   private void unfollow() {
      // Unlike follow, the spinner is shown before sending whatever send returns.
      this.binding.loading.progress.setVisibility(View.VISIBLE);
      V4AccountManager manager = V4AccountManager.INSTANCE;
      if (manager.getAccountDto() != null) {
         ArrayList<String> starIds = new ArrayList<>();
         starIds.add(String.valueOf(this.star.getId()));
         if (new FollowCallback(this.getSupportFragmentManager(), this.star, false).send(starIds)) {
            this.binding.loading.progress.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * The selected state, the image and the background all switch together; followingColor may have
    * been replaced by the star's own button colour in bindStar.
    */
   private void updateFollowButton(boolean following) {
      this.binding.btnFollow.setSelected(following);
      if (following) {
         this.binding.btnFollow.setImageResource(R.drawable.btn_following);
         this.binding.btnFollow.setBackgroundColor(this.followingColor);
      } else {
         this.binding.btnFollow.setImageResource(R.drawable.btn_follow_p);
         this.binding.btnFollow.setBackgroundColor(this.unfollowedColor);
      }

   }

   public static Intent newIntentForStarId(Context context, int starId) {
      Intent intent = new Intent(context, CommunityActivity.class);
      intent.putExtra("star_id", starId);
      return intent;
   }

   /**
    * starTab is a pager position (0 fan, 1 video, 2 news), and openWrite with initTags asks
    * setupTabs to open the write screen.
    */
   public static Intent newIntentForTab(Context context, int starId, int starTab, boolean openWrite, String initTags) {
      Intent intent = new Intent(context, CommunityActivity.class);
      intent.putExtra("star_id", starId);
      intent.putExtra("tab", starTab);
      intent.putExtra("open_write", openWrite);
      intent.putExtra("init_tags", initTags);
      return intent;
   }

   public static Intent newIntentForStar(Context context, Star star) {
      Intent intent = new Intent(context, CommunityActivity.class);
      intent.putExtra("star", star);
      return intent;
   }

   /**
    * These static helpers let the anonymous and inner callbacks below call the private methods.
    */
   static void invokeSetupTabs(CommunityActivity instance) {
      instance.setupTabs();
   }

   static void invokeBindStar(CommunityActivity instance, Star star) {
      instance.bindStar(star);
   }

   static void invokeUpdateFollowButton(CommunityActivity instance, boolean following) {
      instance.updateFollowButton(following);
   }
   {
      this.starCallback = new ApiCallback<ApiResponse<Star>>() {
         @Override
         protected void onFailure(@Nullable Throwable error) {
            binding.loading.progress.setVisibility(View.GONE);
            // A non-API failure while the network is up is treated as a missing star and leads to
            // the add-star dialog. API errors or no connection instead drop the adapter and show
            // error dialog 2.
            if (!(error instanceof ApiException) && NetworkUtils.isConnected(CommunityActivity.this)) {
               bindStar(null);
            } else {
               tabAdapter = null;
               CommonUtils.showErrorDialog(CommunityActivity.this, 2);
            }

         }

         @Override
         protected void onSuccess(@Nullable ApiResponse<Star> response) {
            // A null body, or one that is neither success nor error, is also treated as a missing
            // star.
            if (response == null) {
               bindStar(null);
            } else if (response.isSuccess()) {
               CommunityActivity.invokeBindStar(CommunityActivity.this, response.getData());
               CommunityActivity.invokeSetupTabs(CommunityActivity.this);
            } else if (response.isError()) {
               binding.loading.progress.setVisibility(View.GONE);
               CommonUtils.handleResponseError(CommunityActivity.this);
            } else {
               bindStar(null);
            }

         }
      };
      this.offsetListener = new AppBarLayout.OnOffsetChangedListener() {
         @Override
         public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Header alpha fades with the collapse: with a scroll range of 300, an offset of -150
            // gives 0.5, and -300 gives 0.
            binding.headerContent.setAlpha(1.0F - Math.abs((float)verticalOffset / (float)appBarLayout.getTotalScrollRange()));
         }
      };
      this.tabListener = new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {
         }

         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null) {
               int position = tab.getPosition();
               TabInfo info = tabAdapter == null ? null : tabAdapter.getTabInfo(position);
               if (info != null) {
                  // The write button is shown only on the fan tab. A schedule tab (type 2)
                  // collapses the app bar, although setupTabs never adds one.
                  if (info.type == 4) {
                     binding.btnWrite.show();
                  } else {
                     binding.btnWrite.hide();
                  }

                  if (info.type == 2) {
                     binding.appBar.setExpanded(false);
                  }
               }

               binding.viewPager.setCurrentItem(position);
            }

         }
      };
   }

   /**
    * FragmentPagerAdapter keeps its fragments in the FragmentManager, so instantiateItem may
    * return an existing fragment still bound to an older star.
    */
   private static class TabPagerAdapter extends FragmentPagerAdapter {
      private List<TabInfo> tabs;
      private Star star;

      TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs, Star star) {
         super(fm);
         this.tabs = tabs;
         this.star = star;
      }

      TabInfo getTabInfo(int position) {
         try {
            // An out-of-range position yields null instead of an exception, which the tab listener
            // checks for.
            return this.tabs.get(position);
         } catch (Exception e) {
            return null;
         }
      }

      Star getStar() {
         return this.star;
      }

      void setStar(Star star) {
         this.star = star;
      }

      @Override
      public int getCount() {
         return this.tabs == null ? 0 : this.tabs.size();
      }

      @Override
      @NonNull
      public Fragment getItem(int position) {
         // Any type outside 0–4 falls back to the community home feed.
         int type = this.tabs.get(position).type;
         if (type == 0) {
            return FeedFragment.newInstance("type_community_home", this.star, null);
         } else if (type == 3) {
            return ContentFragment.Companion.create("type_community", this.star);
         } else if (type == 1) {
            return FeedFragment.newInstance("type_commnuity_news", this.star, null);
         } else if (type == 2) {
            return ScheduleFragment.newInstance(this.star);
         } else {
            return type == 4 ? FeedFragment.newInstance("type_community_fan", this.star, null) : FeedFragment.newInstance("type_community_home", this.star, null);
         }
      }

      @Override
      @Nullable
      public CharSequence getPageTitle(int position) {
         return this.tabs.get(position).title;
      }

      @Override
      @NonNull
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
         Object item = super.instantiateItem(container, position);
         if (item instanceof StarProvider) {
            StarProvider starProvider = (StarProvider)item;
            Author star = starProvider.getStar();
            // A reused fragment that already holds a different star is given the adapter's current
            // one. A fragment whose star is still null is left as is.
            if (star != null && this.star.getId() != star.getId()) {
               starProvider.setStar(this.star);
            }
         }

         return item;
      }
   }

   /**
    * Extends the shared follow handler so that a success also updates the account's followed stars
    * and the header button.
    */
   private class FollowCallback extends FollowResultHandler {
      public FollowCallback(FragmentManager fragmentManager, Star star, boolean favoriting) {
         super(fragmentManager, star, favoriting);
      }

      @Override
      protected void onSuccess(Star star, boolean favoriting) {
         super.onSuccess(star, favoriting);
         V4AccountManager manager = V4AccountManager.INSTANCE;
         if (manager.getAccountDto() != null) {
            manager.setStarFollowed(star, favoriting);
            // The button is redrawn from the manager's state after the update, not from the
            // requested value.
            CommunityActivity.invokeUpdateFollowButton(CommunityActivity.this, manager.isFollowing(star));
         }

         if (!CommunityActivity.this.isFinishing()) {
            CommunityActivity.this.binding.loading.progress.setVisibility(View.GONE);
         }

      }

      @Override
      protected void onFailure(Star star, int favoriting) {
         super.onFailure(star, favoriting);
         if (!CommunityActivity.this.isFinishing()) {
            CommunityActivity.this.binding.loading.progress.setVisibility(View.GONE);
         }

      }
   }

   public static class TabInfo {
      public String title;
      // 0 home, 1 news, 2 schedule, 3 video, 4 fan
      public int type;

      TabInfo(String title, int type) {
         this.title = title;
         this.type = type;
      }
   }
}
