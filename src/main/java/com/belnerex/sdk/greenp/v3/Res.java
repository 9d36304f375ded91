/*
 * Gathers the R ids that the SDK's hand-written bindings look up, grouped by kind: view ids,
 * layouts, drawables and window animations. Each constant copies one R value, so the ids still
 * come from the generated R class and change with it.
 */
package com.belnerex.sdk.greenp.v3;

import com.ixretor.whosfanglobal.R;

/** Resource ids the SDK's hand-written bindings look up. */
public final class Res {
    /**
     * Some names drop the g_ prefix of their R ids (headerIcon, itemIcon, itemText and the
     * reward-complete pair), while the others keep it.
     */
    public static final class Id {
        public static final int headerIcon = R.id.g_header_icon;
        public static final int g_item_action = R.id.g_item_action;
        public static final int g_item_common_sign = R.id.g_item_common_sign;
        public static final int g_item_common_sign_ad_imp = R.id.g_item_common_sign_ad_imp;
        public static final int g_item_common_sign_desc = R.id.g_item_common_sign_desc;
        public static final int g_item_common_sign_point_layout = R.id.g_item_common_sign_point_layout;
        public static final int g_item_common_sign_title = R.id.g_item_common_sign_title;
        public static final int g_item_feed_sign = R.id.g_item_feed_sign;
        public static final int g_item_list_sign = R.id.g_item_list_sign;
        public static final int g_item_media_card = R.id.g_item_media_card;
        public static final int g_type_background = R.id.g_type_background;
        public static final int itemIcon = R.id.g_item_icon;
        public static final int itemText = R.id.g_item_text;
        public static final int rewardCompleteIcon = R.id.g_reward_complete_icon;
        public static final int rewardCompleteText = R.id.g_reward_complete_text;
    }
    /**
     * Names do not follow the layout files here: detail_layout is g_item_list and tab_pager is
     * g_item_slide.
     */
    public static final class Layout {
        public static final int feed_item = R.layout.g_item_feed;
        public static final int detail_layout = R.layout.g_item_list;
        public static final int tab_pager = R.layout.g_item_slide;
        public static final int greenpCatchRewardComplete = R.layout.g_catch_reward_complete;
    }
    public static final class Drawable {
        /**
         * Both defaults point at the same placeholder drawable, so changing that one resource
         * changes both.
         */
        public static final int item_image_default = R.drawable.g_placeholder;
        public static final int point_icon_default = R.drawable.g_placeholder;
        public static final int loading_indicator = R.drawable.g_loading_indicator;
    }
    public static final class Animation {
        /**
         * The bottom-up pair comes from the platform's android.R.anim: slide in from the left on
         * enter, and slide out to the right on exit.
         */
        public static final int bottomUpEnter = android.R.anim.slide_in_left;
        public static final int bottomUpExit = android.R.anim.slide_out_right;
        /**
         * The replace pair is the platform's fade in and fade out.
         */
        public static final int replaceEnter = android.R.anim.fade_in;
        public static final int replaceExit = android.R.anim.fade_out;
    }
}
