package com.belnerex.sdk.greenp.v3;

import com.ixretor.whosfanglobal.R;

/** Resource ids the SDK's hand-written bindings look up. */
public final class Res {
    public static final class Id {
        public static final int headerIcon = R.id.g_header_icon;
        public static final int itemIcon = R.id.g_item_icon;
        public static final int itemText = R.id.g_item_text;
        public static final int rewardCompleteIcon = R.id.g_reward_complete_icon;
        public static final int rewardCompleteText = R.id.g_reward_complete_text;
    }
    public static final class Layout {
        public static final int greenpCatchRewardComplete = R.layout.g_catch_reward_complete;
    }
    public static final class Drawable {
        public static final int loading_indicator = R.drawable.g_loading_indicator;
    }
    public static final class Animation {
        public static final int bottomUpEnter = android.R.anim.slide_in_left;
        public static final int bottomUpExit = android.R.anim.slide_out_right;
        public static final int replaceEnter = android.R.anim.fade_in;
        public static final int replaceExit = android.R.anim.fade_out;
    }
}
