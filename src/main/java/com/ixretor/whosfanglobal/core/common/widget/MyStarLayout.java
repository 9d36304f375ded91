/*
 * Shows a horizontal row of round star icons, one child per Star, with each child tagged with its
 * Star. Each child's click behaviour depends on isSelectable. Outside selection mode a click opens
 * that star's community screen. In selection mode a click runs goSelect, which records the chosen
 * index and plays chained star and border animations. The StarClickListener is notified only when
 * the star animation ends. setLongClickMode switches the children's selection visuals, and clear()
 * resets the chosen index and leaves selection mode.
 */
package com.ixretor.whosfanglobal.core.common.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils;
import com.ixretor.whosfanglobal.core.common.util.ViewUtils;
import com.ixretor.whosfanglobal.data.api.data.star.Star;
import com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyStarLayout extends LinearLayout {

    /**
     * Milliseconds the star image stays visible after its animation ends, here 3 seconds.
     */
    static final int STAR_REMAIN_TIME = 3000;

    private StarClickListener listener;

    /**
     * Read by each child's click handler at click time, so a mode change applies to children that
     * already exist.
     */
    boolean isSelectable = false;

    /**
     * The value -1000 means nothing is chosen. It can never equal a child index, so the first
     * goSelect always proceeds.
     */
    private int mPos = -1000;

    private RequestManager glide;

    public MyStarLayout(Context context, List<Star> stars) {
        super(context);
        setOrientation(HORIZONTAL);
        glide = Glide.with(context);
        init(context, stars);

        int px20 = ResourceUtils.dpToPx(context.getResources(), 20f);
        setPadding(px20, 0, px20, 0);

    }

    /**
     * Finds the child whose tagged Star has the same id as the clicked view's Star.
     */
    private void goSelect(View v) {

        int pos;
        final Animation starAnim = AnimationUtils.loadAnimation(getContext(), 2130772024);
        final Animation starBorderAnim = AnimationUtils.loadAnimation(getContext(), 2130772023);
        for (pos = 0; pos < getChildCount(); pos++) {
            Star image = (Star) getChildAt(pos).getTag();
            if (image.getId() == ((Star) v.getTag()).getId()) {
                break;
            }
        }
        // not found: fall back to the first position
        if (pos >= getChildCount()) {
            pos = 0;
        }

        // 현재 선택된 포지션을 클릭시 pass
        if (mPos == pos) {
            return;
        } else {
            mPos = pos;
        }

        // Passing isPreSelect = true hides every child's border and filter but keeps the stored
        // isSelectable, so the row stays in selection mode.
        setLongClickMode(false, true);

        final View starImageView = v.findViewById(R.id.myicon_star);
        final View borderImageView = v.findViewById(R.id.myicon_border);
        final View bgImageView = v.findViewById(R.id.myicon_bg);


        // Animation chain: the star animation's start launches the border animation, the border
        // animation's end shows the background, and the star animation's end hides the star later
        // and notifies the listener.
        starImageView.startAnimation(starAnim);

        starAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                starImageView.setVisibility(View.VISIBLE);
                borderImageView.startAnimation(starBorderAnim);
                borderImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A Handler created here posts to this thread's looper, so the star hides
                // STAR_REMAIN_TIME (3000 ms) after the animation ends.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        starImageView.setVisibility(View.INVISIBLE);
                    }
                }, STAR_REMAIN_TIME);

                borderImageView.clearAnimation();
                borderImageView.setVisibility(View.VISIBLE);

                if (listener != null) {
                    // The listener receives the clicked view's Star after the animation ends, not
                    // at the moment of the click.
                    listener.onClickComplete((Star) v.getTag());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        starBorderAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Resetting mPos lets the next goSelect run for any star, and passing isPreSelect = false
     * leaves selection mode.
     */
    public void clear() {
        mPos = -1000;
        setLongClickMode(false, false);
    }


    /**
     * Appends one child per star without removing existing children, so each further call adds
     * more icons.
     */
    public void init(final Context context, List<Star> stars) {

        isSelectable = false;

        int resId;
        resId = 2131558733;

        View v;
        LayoutInflater inflater = LayoutInflater.from(context);

        // round border size 1dp
        int px1 = ResourceUtils.dpToPx(context.getResources(), 1f);

        // A single pixel size is used for both the width and height of each image load.
        int layoutSize = (int) context.getResources().getDimensionPixelSize(2131166810);

        for (int i = 0; i < stars.size(); i++) {
            final Star star = stars.get(i);

            v = inflater.inflate(resId, this, false);

            v.findViewById(2131362904);

            RoundedImageView img = (RoundedImageView) v.findViewById(R.id.myicon_image);
            v.setTag(star);

            if (star.getProfile() != null) {

                // A 1dp border is drawn only when drawLogoBorder is non-null and nonzero.
                if (star.getProfile().getDrawLogoBorder() == null || star.getProfile().getDrawLogoBorder() == 0) {
                    img.setBorderWidth(0f);
                } else {
                    img.setBorderWidth((float) px1);
                }

                ViewUtils.setImage(glide, img, layoutSize, layoutSize, star.getProfile(), 0);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 내가 좋아하는 스타를 고를 수 있고
                    if (isSelectable) {
                        goSelect(v);
                    }
                    // 선택할 수 없다면, 스타 활동 공간으로 이동
                    else {
                        context.startActivity(CommunityActivity.Companion.createIntent(context, star));
                    }

                }
            });

            addView(v);
        }
    }

    /**
     * When isPreSelect is true, the stored mode is left unchanged and only the visuals for the
     * given flag are applied.
     */
    public void setLongClickMode(boolean isSelectable, boolean isPreSelect) {
        if (!isPreSelect) {
            this.isSelectable = isSelectable;
        }

        View child;
        // One animation instance is shared by every child's border.
        final Animation anim = AnimationUtils.loadAnimation(getContext(), 2130772022);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child must contain the background, myicon_border, myicon_bg and filter_img
            // views.
            child = getChildAt(i).findViewById(R.id.background);

            View border = child.findViewById(R.id.myicon_border);
            View selected = child.findViewById(R.id.myicon_bg);
            View imageFilter = child.findViewById(R.id.filter_img);

            // This is the parameter, which shadows the field, so the visuals follow the argument
            // even when the field was not updated.
            if (isSelectable) {
                border.setVisibility(VISIBLE);
                selected.setVisibility(View.INVISIBLE);
                imageFilter.setVisibility(View.VISIBLE);
                border.startAnimation(anim);
            } else {
                border.setVisibility(View.INVISIBLE);
                imageFilter.setVisibility(View.INVISIBLE);
                border.clearAnimation();
                selected.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnStarClickListener(StarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the chosen Star once its selection animation finishes.
     */
    public interface StarClickListener {
        void onClickComplete(Star star);
    }

}
