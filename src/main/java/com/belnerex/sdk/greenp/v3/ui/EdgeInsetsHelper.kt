/*
 * Extends a view's padding or margins by window insets so its content clears the system bars, the
 * display cutout and, on bottom edges, the on-screen keyboard, but only on API 35 and above. Each
 * entry point either registers an insets listener at once, if the view has already been laid out,
 * or defers that registration to a one-shot layout-change listener. Before registering, the view's
 * current padding and margins are read and handed to the insets listener as a fixed baseline. Each
 * inset dispatch rewrites the view's padding and margins from that baseline, not from their
 * current values. The insets listener consumes the insets, so descendants of the target view
 * receive none.
 */
package com.belnerex.sdk.greenp.v3.ui

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

/**
 * Android 15 에지 투 에지 대응을 위한 유틸리티 클래스.
 *
 * API 35 이상에서 시스템 바/디스플레이 컷아웃(하단은 IME 포함) 인셋을
 * 하단/상단 에지별로 뷰의 패딩 또는 마진에 적용하는 헬퍼를 제공한다.
 */
internal object EdgeInsetsHelper {

    /** 인셋 적용 방식: margin 은 뷰에 직접 margin 을 추가, padding 은 패딩으로 적용 */
    enum class EdgeMode { MARGIN, PADDING }

    /**
     * 하나의 뷰에 대해 Android 15 에지 투 에지 인셋을 적용한다.
     *
     * - 레이아웃이 이미 완료된 경우: 즉시 `setOnApplyWindowInsetsListener` 등록 후 인셋 적용 요청
     * - 아직 레이아웃 대기 중인 경우: `OnLayoutChange` 리스너로 한 번만 실행 후 해제
     * - API < 35 이거나 Activity 를 얻을 수 없는 경우: noop
     *
     * @param targetView 인셋을 적용할 루트 뷰
     * @param topMode 상단 인셋 적용 모드 (기본 PADDING)
     * @param bottomMode 하단 인셋 적용 모드 (기본 PADDING)
     * @param activity [Activity] 인스턴스 (null 이면 [View.getContext] 에서 추출 시도)
     */
    internal fun checkInsetsVerticalEdge(
        targetView: View,
        topMode: EdgeMode = EdgeMode.PADDING,
        bottomMode: EdgeMode = EdgeMode.PADDING,
        activity: Activity? = null
    ) {
        // VANILLA_ICE_CREAM is API 35; on anything older the view is left untouched and no
        // listener is registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        // An explicitly passed activity wins; otherwise the view's context is used only if it is
        // itself an Activity, so a context that merely wraps an Activity, such as a
        // ContextThemeWrapper, yields null and the call returns without effect.
        val targetActivity = activity
            ?: targetView.context as? Activity
        if (targetActivity == null) return

        // Both checks are needed: a view can have been laid out once and still have a pending
        // layout request, in which case its padding and margins may not be settled, so
        // registration is deferred to the next layout pass.
        if (ViewCompat.isLaidOut(targetView) && !targetView.isLayoutRequested) {
            // These values become the listener's baseline, and every dispatch adds the inset to
            // them, so they should be the view's unadjusted padding; values already holding an
            // inset would get a second one on top.
            val paddingTopFixOne = targetView.paddingTop
            val paddingStartFixOne = targetView.paddingLeft
            val paddingEndFixOne = targetView.paddingRight
            val paddingBottomFixOne = targetView.paddingBottom

            // The target view's layout params must be ViewGroup.MarginLayoutParams; any other type
            // makes this cast throw ClassCastException.
            val layoutParams1 = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginOne = layoutParams1.topMargin
            val leftMarginOne = layoutParams1.leftMargin
            val rightMarginOne = layoutParams1.rightMargin
            val bottomMarginOne = layoutParams1.bottomMargin

            // With decor fitting disabled the window no longer pads its content for the system
            // bars, which leaves the insets to be dispatched to views and applied by the listener
            // registered next.
            WindowCompat.setDecorFitsSystemWindows(targetActivity.window, false)
            // Registering replaces any insets listener previously set on this view through
            // ViewCompat.
            ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                VerticalInsetsListener(
                    topMode = topMode,
                    bottomMode = bottomMode,
                    targetViewPaddingTop = paddingTopFixOne,
                    targetViewPaddingLeft = paddingStartFixOne,
                    targetViewPaddingRight = paddingEndFixOne,
                    targetViewPaddingBottom = paddingBottomFixOne,
                    targetViewMarginTop = topMarginOne,
                    targetViewMarginLeft = leftMarginOne,
                    targetViewMarginRight = rightMarginOne,
                    targetViewMarginBottom = bottomMarginOne
                )
            )

            // Asks for a fresh insets dispatch so the new listener runs now instead of waiting for
            // the next window change.
            ViewCompat.requestApplyInsets(targetView)
        } else {
            // When layout is still pending, this listener reads the baseline and registers the
            // insets listener after the next layout pass, once padding and layout params are
            // final.
            targetView.addOnLayoutChangeListener(
                VerticalLayoutChangeListener(
                    targetView = targetView,
                    activity = targetActivity,
                    topMode = topMode,
                    bottomMode = bottomMode
                )
            )
        }

        // Runs in both branches; in the deferred branch this layout pass is what triggers the
        // layout-change listener.
        targetView.requestLayout()
    }

    /**
     * Applies only the top inset, the larger of the system bars top and the cutout top, with the
     * same immediate-or-deferred registration as checkInsetsVerticalEdge; the bottom inset and the
     * keyboard are ignored, and the chosen mode decides whether the inset goes to paddingTop or
     * topMargin.
     */
    internal fun checkInsetsTopEdge(
        targetView: View,
        topMode: EdgeMode = EdgeMode.PADDING,
        activity: Activity? = null
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        val targetActivity = activity
            ?: (targetView.context as? Activity)
        if (targetActivity == null) return

        // Same settled-layout test as in checkInsetsVerticalEdge; a view that is laid out but has
        // a layout request pending still takes the deferred path.
        if (ViewCompat.isLaidOut(targetView) && !targetView.isLayoutRequested) {
            val paddingTopFixOne = targetView.paddingTop
            val paddingStartFixOne = targetView.paddingLeft
            val paddingEndFixOne = targetView.paddingRight
            val paddingBottomFixOne = targetView.paddingBottom

            val layoutParams1 = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginOne = layoutParams1.topMargin
            val leftMarginOne = layoutParams1.leftMargin
            val rightMarginOne = layoutParams1.rightMargin
            val bottomMarginOne = layoutParams1.bottomMargin

            WindowCompat.setDecorFitsSystemWindows(targetActivity.window, false)
            ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                TopInsetsListener(
                    topMode = topMode,
                    targetViewPaddingTop = paddingTopFixOne,
                    targetViewPaddingLeft = paddingStartFixOne,
                    targetViewPaddingRight = paddingEndFixOne,
                    targetViewPaddingBottom = paddingBottomFixOne,
                    targetViewMarginTop = topMarginOne,
                    targetViewMarginLeft = leftMarginOne,
                    targetViewMarginRight = rightMarginOne,
                    targetViewMarginBottom = bottomMarginOne
                )
            )

            ViewCompat.requestApplyInsets(targetView)
        } else {
            targetView.addOnLayoutChangeListener(
                TopLayoutChangeListener(
                    targetView = targetView,
                    activity = targetActivity,
                    topMode = topMode
                )
            )
        }

        // As in checkInsetsVerticalEdge, this request drives the deferred listener when layout was
        // pending.
        targetView.requestLayout()
    }

    /** 하단 에지에 인셋을 적용한다. `topMode` 는 하단 인셋 적용 모드로 쓰인다. */
    internal fun checkInsetsBottomEdge(
        targetView: View,
        topMode: EdgeMode = EdgeMode.PADDING,
        activity: Activity? = null
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        val targetActivity = activity
            ?: (targetView.context as? Activity)
        if (targetActivity == null) return

        if (ViewCompat.isLaidOut(targetView) && !targetView.isLayoutRequested) {
            val paddingTopFixOne = targetView.paddingTop
            val paddingStartFixOne = targetView.paddingLeft
            val paddingEndFixOne = targetView.paddingRight
            val paddingBottomFixOne = targetView.paddingBottom

            val layoutParams1 = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginOne = layoutParams1.topMargin
            val leftMarginOne = layoutParams1.leftMargin
            val rightMarginOne = layoutParams1.rightMargin
            val bottomMarginOne = layoutParams1.bottomMargin

            WindowCompat.setDecorFitsSystemWindows(targetActivity.window, false)
            // The bottom listener still receives every side of the baseline because it rewrites
            // all four paddings and margins on each dispatch; only the bottom values change.
            ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                BottomInsetsListener(
                    topMode = topMode,
                    targetViewPaddingBottom = paddingBottomFixOne,
                    targetViewMarginBottom = bottomMarginOne,
                    targetViewPaddingLeft = paddingStartFixOne,
                    targetViewPaddingTop = paddingTopFixOne,
                    targetViewPaddingRight = paddingEndFixOne,
                    targetViewMarginLeft = leftMarginOne,
                    targetViewMarginTop = topMarginOne,
                    targetViewMarginRight = rightMarginOne
                )
            )

            ViewCompat.requestApplyInsets(targetView)
        } else {
            targetView.addOnLayoutChangeListener(
                BottomLayoutChangeListener(
                    targetView = targetView,
                    activity = targetActivity,
                    topMode = topMode
                )
            )
        }

        targetView.requestLayout()
    }

    /**
     * 하단 인셋 적용. `paddingBottom`/`marginBottom` 에 더해 IME(키보드) 높이까지 고려한다.
     */
    class BottomInsetsListener(
        private val topMode: EdgeMode,
        private val targetViewPaddingBottom: Int,
        private val targetViewMarginBottom: Int,
        private val targetViewPaddingLeft: Int,
        private val targetViewPaddingTop: Int,
        private val targetViewPaddingRight: Int,
        private val targetViewMarginLeft: Int,
        private val targetViewMarginTop: Int,
        private val targetViewMarginRight: Int
    ) : OnApplyWindowInsetsListener {
        /**
         * Computes the bottom inset from the insets alone and rebuilds padding and margins from
         * the captured baseline, so repeated dispatches (keyboard shown, hidden, rotation) don't
         * accumulate. Example: baseline paddingBottom 16 and navigation bar 48 give 64; a later
         * dispatch with a 900 keyboard gives 916, not 964.
         */
        override fun onApplyWindowInsets(
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars())
            val displayCutout = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout())
            // Both insets are measured from the bottom window edge, so taking the larger covers
            // both; e.g. bar 48 and cutout 0 give 48.
            val bottomInset = max(
                systemBars.bottom,
                displayCutout.bottom
            )
            // The keyboard height counts only while the IME is visible; a hidden IME contributes 0
            // whatever its insets report.
            val keyboard = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            } else {
                0
            }

            // Because the larger value wins, the keyboard replaces the bar inset rather than
            // adding to it; takeIf with the elvis clamps the result to at least 0, so the baseline
            // is never reduced.
            val adjustedBottomInset = max(
                bottomInset,
                keyboard
            ).takeIf { it > 0 } ?: 0

            val paddingBottom: Int
            val marginBottom: Int

            // topMode picks which of the two receives the inset; the other is reset to its
            // baseline value on each dispatch.
            when (topMode) {
                EdgeMode.PADDING -> {
                    paddingBottom = targetViewPaddingBottom + adjustedBottomInset
                    marginBottom = targetViewMarginBottom
                }

                EdgeMode.MARGIN -> {
                    paddingBottom = targetViewPaddingBottom
                    marginBottom = targetViewMarginBottom + adjustedBottomInset
                }
            }

            // All four paddings are written, left, top and right from the baseline, so padding set
            // on the view elsewhere after registration is overwritten on the next dispatch.
            view.setPadding(
                targetViewPaddingLeft,
                targetViewPaddingTop,
                targetViewPaddingRight,
                paddingBottom
            )
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    targetViewMarginLeft,
                    targetViewMarginTop,
                    targetViewMarginRight,
                    marginBottom
                )
            }.also {
                // Reassigning layoutParams makes the view request a new layout so the changed
                // bottom margin takes effect.
                view.layoutParams = it
            }
            // Returning CONSUMED stops dispatch to the view's children, so views nested under this
            // one receive no insets.
            return WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * One-shot deferral for checkInsetsBottomEdge: on the first layout pass after registration it
     * captures the baseline and installs a BottomInsetsListener with the given mode.
     */
    class BottomLayoutChangeListener(
        private val targetView: View,
        private val activity: Activity,
        private val topMode: EdgeMode
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed before anything else so the layouts triggered later by the insets listener's
            // padding and margin changes don't re-run this code and capture an already
            // inset-adjusted baseline.
            view.removeOnLayoutChangeListener(this)

            // Read after layout, so these reflect the view's state at this moment rather than when
            // checkInsetsBottomEdge was called.
            val paddingTopFixOne = targetView.paddingTop
            val paddingStartFixOne = targetView.paddingLeft
            val paddingEndFixOne = targetView.paddingRight
            val paddingBottomFixOne = targetView.paddingBottom

            val layoutParams1 = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginOne = layoutParams1.topMargin
            val leftMarginOne = layoutParams1.leftMargin
            val rightMarginOne = layoutParams1.rightMargin
            val bottomMarginOne = layoutParams1.bottomMargin

            // Decor fitting is turned off here rather than at registration, so the window keeps
            // fitting system windows until the deferred listener actually runs.
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                BottomInsetsListener(
                    topMode = topMode,
                    targetViewPaddingBottom = paddingBottomFixOne,
                    targetViewMarginBottom = bottomMarginOne,
                    targetViewPaddingLeft = paddingStartFixOne,
                    targetViewPaddingTop = paddingTopFixOne,
                    targetViewPaddingRight = paddingEndFixOne,
                    targetViewMarginLeft = leftMarginOne,
                    targetViewMarginTop = topMarginOne,
                    targetViewMarginRight = rightMarginOne
                )
            )

            // Requests a dispatch right away so the new listener applies the current insets
            // without waiting for a later insets change.
            ViewCompat.requestApplyInsets(targetView)
        }
    }

    /** 상단 인셋 적용. `paddingTop`/`marginTop` 에 상태 바 높이를 더한다. */
    class TopInsetsListener(
        private val topMode: EdgeMode,
        private val targetViewPaddingTop: Int,
        private val targetViewMarginTop: Int,
        private val targetViewPaddingLeft: Int,
        private val targetViewPaddingRight: Int,
        private val targetViewPaddingBottom: Int,
        private val targetViewMarginLeft: Int,
        private val targetViewMarginRight: Int,
        private val targetViewMarginBottom: Int
    ) : OnApplyWindowInsetsListener {
        /**
         * Uses only the top edges of the system bars and cutout; bottom padding and margin are
         * always restored to the baseline. Example: baseline paddingTop 8, status bar 24, cutout
         * 32: PADDING gives paddingTop 40 with topMargin unchanged; MARGIN keeps paddingTop 8 and
         * adds 32 to the baseline topMargin.
         */
        override fun onApplyWindowInsets(
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val viewTop = view.top
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val statusBar = max(
                systemBars.top,
                displayCutout.top
            )
            // Same clamp as the bottom listener: a non-positive inset becomes 0 through the elvis
            // on the next line.
            val paddingTop = statusBar.takeIf { it > 0 }

            val topPadding = paddingTop ?: 0
            val marginTop = if (topMode == EdgeMode.PADDING) {
                targetViewMarginTop
            } else {
                topPadding + targetViewMarginTop
            }

            // paddingTop follows the same mode test as marginTop, so exactly one of them carries
            // the inset on every dispatch.
            view.setPadding(
                targetViewPaddingLeft,
                if (topMode == EdgeMode.PADDING) targetViewPaddingTop + topPadding else targetViewPaddingTop,
                targetViewPaddingRight,
                targetViewPaddingBottom
            )
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    targetViewMarginLeft,
                    marginTop,
                    targetViewMarginRight,
                    targetViewMarginBottom
                )
            }.also {
                view.layoutParams = it
            }
            // As in BottomInsetsListener, the insets are consumed so children of this view get
            // none.
            return WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * One-shot deferral for checkInsetsTopEdge, same sequence as BottomLayoutChangeListener:
     * detach itself, read the baseline after layout, disable decor fitting, install a
     * TopInsetsListener and request insets.
     */
    class TopLayoutChangeListener(
        private val targetView: View,
        private val activity: Activity,
        private val topMode: EdgeMode
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Detaching first keeps later layouts, including those caused by the inset
            // adjustments, from installing a second listener with an inflated baseline.
            view.removeOnLayoutChangeListener(this)

            val paddingTopFixOne = targetView.paddingTop
            val paddingStartFixOne = targetView.paddingLeft
            val paddingEndFixOne = targetView.paddingRight
            val paddingBottomFixOne = targetView.paddingBottom

            val layoutParams1 = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginOne = layoutParams1.topMargin
            val leftMarginOne = layoutParams1.leftMargin
            val rightMarginOne = layoutParams1.rightMargin
            val bottomMarginOne = layoutParams1.bottomMargin

            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                TopInsetsListener(
                    topMode = topMode,
                    targetViewPaddingTop = paddingTopFixOne,
                    targetViewMarginTop = topMarginOne,
                    targetViewPaddingLeft = paddingStartFixOne,
                    targetViewPaddingRight = paddingEndFixOne,
                    targetViewPaddingBottom = paddingBottomFixOne,
                    targetViewMarginLeft = leftMarginOne,
                    targetViewMarginRight = rightMarginOne,
                    targetViewMarginBottom = bottomMarginOne
                )
            )

            ViewCompat.requestApplyInsets(targetView)
        }
    }

    /** 상단/하단 동시 적용. */
    class VerticalInsetsListener(
        private val topMode: EdgeMode,
        private val targetViewPaddingTop: Int,
        private val targetViewMarginTop: Int,
        private val bottomMode: EdgeMode,
        private val targetViewPaddingBottom: Int,
        private val targetViewMarginBottom: Int,
        private val targetViewPaddingLeft: Int,
        private val targetViewPaddingRight: Int,
        private val targetViewMarginLeft: Int,
        private val targetViewMarginRight: Int
    ) : OnApplyWindowInsetsListener {
        /**
         * Combines the top and bottom calculations with separate modes, so the edges can differ,
         * e.g. top PADDING with bottom MARGIN. Left and right padding and margins are always reset
         * to the baseline.
         */
        override fun onApplyWindowInsets(
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // 상단(Status Bar) 패딩 설정
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val viewTop = view.top
            val statusBar = max(
                systemBars.top,
                displayCutout.top
            )
            val topPaddingInset = statusBar.takeIf { it > 0 }
            val topPadding = topPaddingInset ?: 0
            // The top padding: the baseline plus the top inset
            // when topMode is PADDING.
            val paddingTop =  if (topMode == EdgeMode.PADDING) {
                targetViewPaddingTop + topPadding
            } else {
                targetViewPaddingTop
            }
            // The top margin follows topMode, not bottomMode.
            // For example, MARGIN with a baseline of 8 and an inset of 24 gives 32.
            val marginTop = if (topMode == EdgeMode.PADDING) {
                targetViewMarginTop
            } else {
                targetViewMarginTop + topPadding
            }


            // 하단(Navigation Bar & IME) 패딩 설정
            val systemBarsBottom = systemBars.bottom
            val displayCutoutBottom = displayCutout.bottom
            // Same bottom rule as BottomInsetsListener: the larger of bar and cutout, then the
            // larger of that and the visible keyboard.
            val bottomInsetNavigationBar = max(
                systemBarsBottom,
                displayCutoutBottom
            )
            val keyboard = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            } else { 0 }
            // E.g. navigation bar 48 and visible keyboard 900 give 900; with the keyboard hidden,
            // 48.
            val adjustedBottomInset = max(
                bottomInsetNavigationBar,
                keyboard
            ).takeIf { it > 0 } ?: 0

            // Bottom padding and margin use two separate mode tests; since EdgeMode has exactly
            // two values, exactly one of them gets the inset.
            val bottomPadding = if (bottomMode == EdgeMode.PADDING) {
                targetViewPaddingBottom + adjustedBottomInset
            } else {
                targetViewPaddingBottom
            }
            val bottomMargin = if (bottomMode == EdgeMode.MARGIN) {
                targetViewMarginBottom + adjustedBottomInset
            } else {
                targetViewMarginBottom
            }

            // 뷰에 패딩 적용
            view.setPadding(
                targetViewPaddingLeft,
                paddingTop,
                targetViewPaddingRight,
                bottomPadding
            )

            // 뷰에 마진 적용
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Written together with the paddings above, so a single dispatch leaves the view
                // in a state computed only from the baseline and the current insets.
                setMargins(
                    targetViewMarginLeft,
                    marginTop,
                    targetViewMarginRight,
                    bottomMargin
                )
            }.also { layoutParams ->
                view.layoutParams = layoutParams
            }

            // Consumed as in the other listeners; children of this view get no insets.
            return WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * One-shot deferral for checkInsetsVerticalEdge, which carries both modes through to the
     * VerticalInsetsListener it installs.
     */
    class VerticalLayoutChangeListener(
        private val targetView: View,
        private val activity: Activity,
        private val topMode: EdgeMode,
        private val bottomMode: EdgeMode
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Same self-removal as in the other layout-change listeners; it must precede the
            // changes the insets listener makes.
            view.removeOnLayoutChangeListener(this)

            val paddingTopFixOne = targetView.paddingTop
            val paddingStartFixOne = targetView.paddingLeft
            val paddingEndFixOne = targetView.paddingRight
            val paddingBottomFixOne = targetView.paddingBottom

            val layoutParams1 = targetView.layoutParams as ViewGroup.MarginLayoutParams
            val topMarginOne = layoutParams1.topMargin
            val leftMarginOne = layoutParams1.leftMargin
            val rightMarginOne = layoutParams1.rightMargin
            val bottomMarginOne = layoutParams1.bottomMargin

            // Order matters: decor fitting is turned off and the listener installed before the
            // insets request, so the dispatch that request triggers reaches this listener.
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            ViewCompat.setOnApplyWindowInsetsListener(
                targetView,
                VerticalInsetsListener(
                    topMode = topMode,
                    bottomMode = bottomMode,
                    targetViewPaddingTop = paddingTopFixOne,
                    targetViewMarginTop = topMarginOne,
                    targetViewPaddingBottom = paddingBottomFixOne,
                    targetViewMarginBottom = bottomMarginOne,
                    targetViewPaddingLeft = paddingStartFixOne,
                    targetViewPaddingRight = paddingEndFixOne,
                    targetViewMarginLeft = leftMarginOne,
                    targetViewMarginRight = rightMarginOne
                )
            )

            ViewCompat.requestApplyInsets(targetView)
        }
    }
}
