/*
 * A screen implements this to show a short reward-complete banner. The implementer owns the
 * binding property. setupOverlayRewardComplete inflates and attaches the overlay once, and
 * temporarilyShowOverlay does nothing until that setup has stored the binding.
 */
package com.belnerex.sdk.greenp.v3

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.belnerex.sdk.greenp.v3.extensions.fadeIn
import com.belnerex.sdk.greenp.v3.extensions.fadeOut
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView

interface GreenpOverlayHost {
    /**
     * Stays null until setup succeeds, and also stops the overlay from being inflated a second
     * time.
     */
    var greenpCatchRewardCompleteBinding: TextItemBinding?

    fun setupOverlayRewardComplete(root: ViewGroup) {
        // Repeated calls return early, so the overlay is added to root at most once.
        if (greenpCatchRewardCompleteBinding != null) {
            return
        } else {
            // Inflated without attaching, so the binding can be built and styled before addView.
            val view = LayoutInflater.from(root.context)
                .inflate(Res.Layout.greenpCatchRewardComplete, root, false)

            // 누락된 뷰를 알리기 위해 마지막으로 조회한 id를 유지
            var missingId = Res.Id.rewardCompleteIcon

            // missingId follows the lookup in progress: a missing icon makes the exception name
            // the icon id, and a missing text view makes it name the text id.
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
                missingId = Res.Id.rewardCompleteText
                ViewBindings.findChildViewById<GreenpTextView>(view, missingId)?.let { textView1 ->
                    val binding = TextItemBinding(view as ConstraintLayout, textView1)

                    // The overlay starts hidden over a see-through scrim, translucent white in
                    // dark mode and translucent black otherwise.
                    with(binding.root) {
                        this.visibility = View.GONE
                        val colorCode = if (ColorPalette.isDarkMode) "#9Dffffff" else "#4D000000"
                        this.setBackgroundColor(Color.parseColor(colorCode))
                    }

                    greenpCatchRewardCompleteBinding = binding
                    root.addView(greenpCatchRewardCompleteBinding?.root)
                    return
                }
            }
            // Reached only when a child lookup fails; it names the last id tried.
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
    }

    /**
     * Sets the text at once. On the posted callback it fades the overlay in over 100 ms, and two
     * seconds later fades it out to GONE over 100 ms.
     */
    fun temporarilyShowOverlay(text: String) {
        if (greenpCatchRewardCompleteBinding == null) {
            return
        }

        greenpCatchRewardCompleteBinding?.apply {
            val overlayView = root
            textView.text = text

            overlayView.post {
                // 애니메이션 효과를 적용하여 화면에 나타나게 함
                overlayView.fadeIn(100)
                // 2000ms(2초) 후에 서서히 사라지면서 화면에서 사라지게 함
                overlayView.postDelayed({
                    overlayView.fadeOut(View.GONE, 100)
                }, 2000)
            }
        }
    }
}
