package com.belnerex.sdk.greenp.v3.ui.view.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdItem as ExtraData
import com.belnerex.sdk.greenp.v3.JoinData
import com.belnerex.sdk.greenp.v3.QnaData as QnAData
import com.belnerex.sdk.greenp.v3.SettingData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixretor.whosfanglobal.R
import com.belnerex.sdk.greenp.databinding.ItemMyPageJoinBinding
import com.belnerex.sdk.greenp.databinding.ItemMyPageQnaBinding

/**
 * GreenpMyPageListAdapter
 *
 * An adapter for displaying a list of different types of data in a RecyclerView.
 * 2 types (`JoinData` and `QnAData`) to be displayed as `JoinList` and `Q&A` views respectively.
 *
 * 1. Parameters:
 *    - `itemList`: The list of items to be displayed in the RecyclerView.
 *    - `settingData`: The settings data used for customizing the display properties.
 *
 * 2. Overrides:
 *    - `getItemCount()`: Returns the total number of items in the list.
 *    - `getItemViewType(position: Int)`: Determines the type of view based on the data type at the specified position.
 *      Returns `VIEW_TYPE_JOIN_DATA` for `JoinData` and `VIEW_TYPE_QNA_DATA` for `QnAData`.
 *
 * 3. Binding:
 *    - `onBindViewHolder( )`: Binds the data to the appropriate ViewHolder based on the view type.
 *
 * 4. ViewHolder Creation:
 *    - `onCreateViewHolder( )`: Creates a new ViewHolder for different view types based on the provided `viewType`.
 *
 * 5. ViewHolder Classes:
 *    - `JoinListViewHolder`: The ViewHolder for displaying `JoinData` items.
 *    - `QnAListViewHolder`: The ViewHolder for displaying `QnAData` items, supporting expandable content.
 *
 * 6. JoinListViewHolder:
 *    - `joinListBind(item: JoinData)`: Binds `JoinData` to views, calling the base class `bind` method with the corresponding views and data.
 *
 * 7. QnAListViewHolder:
 *    - `qnaListBind(item: QnAData)`: Binds `QnAData` to views and handles the expandable content.
 *    - Includes a toggle to show or hide additional content when the root view is clicked.
*/
class GreenpMyPageListAdapter<T : ExtraData>(
    private val itemList: List<T>,
    private val settingData: SettingData
) : RecyclerView.Adapter<GreenpMyPageListAdapter.MyPageListViewHolder<T>>() {
    companion object {
        private const val VIEW_TYPE_JOIN_DATA = 1
        private const val VIEW_TYPE_QNA_DATA = 2
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Any item that is neither JoinData nor QnAData makes this throw, so the list must hold only
     * those two types.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemList[position]) {
            is JoinData -> VIEW_TYPE_JOIN_DATA
            is QnAData -> VIEW_TYPE_QNA_DATA
            else -> throw IllegalArgumentException("Unsupported data type")
        }
    }

    /**
     * Relies on getItemViewType having matched each holder type to its item type, so these casts
     * succeed.
     */
    override fun onBindViewHolder(holder: MyPageListViewHolder<T>, position: Int) {
        when (holder) {
            is JoinListViewHolder -> {
                holder.joinListBind(itemList[position] as JoinData)
            }

            is QnAListViewHolder -> {
                holder.qnaListBind(itemList[position] as QnAData)
            }
        }
    }

    /**
     * The unchecked cast is needed because each holder is typed to one concrete item type while
     * the adapter is typed to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPageListViewHolder<T> {
        return when (viewType) {
            VIEW_TYPE_JOIN_DATA -> JoinListViewHolder(
                ItemMyPageJoinBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                settingData
            )

            VIEW_TYPE_QNA_DATA -> QnAListViewHolder(
                ItemMyPageQnaBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                settingData
            )

            else -> throw IllegalArgumentException("Unknown view type")
        } as MyPageListViewHolder<T>
    }

    open class MyPageListViewHolder<T : ExtraData>(
        private val binding: View,
        private val settingData: SettingData
    ) : RecyclerView.ViewHolder(binding) {
        /**
         * Shared by both holders; the views are passed in because each layout holds them in a
         * different place.
         */
        fun <T : ExtraData> bind(
            item: T,
            icon: ImageView,
            title: TextView,
            completeDate: TextView,
            point: TextView,
            status: TextView
        ) {
            // A CustomTarget gives no automatic clearing when the holder is reused, so the earlier
            // request kept in the icon's tag is cleared before a new one starts.
            (icon.getTag(R.id.g_my_page_item_image) as? CustomTarget<*>)?.let {
                Glide.with(binding.context).clear(it)
            }
            val target = Glide.with(binding.context).load(item.getImageUrl()).placeholder(R.drawable.ic_placeholder)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        icon.setImageDrawable(placeholder)
                    }

                    override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable>?
                    ) {
                        icon.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            icon.setTag(R.id.g_my_page_item_image, target)
            // Only these two status strings count as completed; any other value is shown with the
            // gray status background.
            val isCompleted =
                item.getProgressStatus() == "\ub2f5\ubcc0\uc644\ub8cc" || item.getProgressStatus() == "\uc801\ub9bd\uc644\ub8cc"
            title.text = item.getTitle()
            // When not completed the date is cleared, so a recycled row does not keep an earlier
            // item's date.
            completeDate.text = if (isCompleted) item.getCompleteDate() else ""
            point.text = item.getRewardPrice()
            // themeColor must be a string Color.parseColor accepts, or this throws
            // IllegalArgumentException; the same holds for fontColor below.
            point.setTextColor(Color.parseColor(settingData.themeColor))
            status.text = item.getProgressStatus()
            status.setBackgroundColor(
                if (isCompleted) Color.parseColor(settingData.themeColor) else Color.parseColor(
                    "#d1d1d1"
                )
            )
            status.setTextColor(Color.parseColor(settingData.fontColor))
        }
    }

    class JoinListViewHolder(
        private val binding: ItemMyPageJoinBinding,
        private val settingData: SettingData
    ) : MyPageListViewHolder<JoinData>(binding.root, settingData) {
        fun joinListBind(item: JoinData) {
            val root = binding.root
            val icon = root.requireViewById<ImageView>(R.id.g_my_page_item_image)
            val title = root.requireViewById<TextView>(R.id.g_my_page_item_title)
            val completeDate = root.requireViewById<TextView>(R.id.g_my_page_item_date)
            val point = root.requireViewById<TextView>(R.id.g_my_page_item_point)
            val status = root.requireViewById<TextView>(R.id.g_my_page_item_status)

            super.bind(item, icon, title, completeDate, point, status)
        }
    }

    class QnAListViewHolder(
        private val binding: ItemMyPageQnaBinding,
        private val settingData: SettingData
    ) : MyPageListViewHolder<QnAData>(binding.root, settingData) {
        /**
         * Expanded state belongs to the holder, not the item, so it is reset to collapsed when the
         * holder is rebound to another row.
         */
        var toggle = false

        fun qnaListBind(item: QnAData) {
            // In this layout the shared item views sit inside the included content view, not
            // directly under the root.
            val common = binding.gIncludeQnaContent
            val icon = common.requireViewById<ImageView>(R.id.g_my_page_item_image)
            val title = common.requireViewById<TextView>(R.id.g_my_page_item_title)
            val completeDate = common.requireViewById<TextView>(R.id.g_my_page_item_date)
            val point = common.requireViewById<TextView>(R.id.g_my_page_item_point)
            val status = common.requireViewById<TextView>(R.id.g_my_page_item_status)

            super.bind(item, icon, title, completeDate, point, status)
            val extendButton = binding.gItemQnaDivButton
            val extendButtonIcon = binding.gItemQnaDivButtonArrow
            val content = binding.gItemQnaDetail
            toggle = false
            extendButton.text = "\ubcf4\uae30"
            extendButtonIcon.setBackgroundResource(R.drawable.ic_arrow_down)
            content.visibility = View.GONE
            // A new listener is set on each bind, replacing the earlier one, so the click always
            // uses the item currently bound.
            binding.root.setOnClickListener {
                if (!toggle) {
                    toggle = true
                    extendButton.text = "\ub2eb\uae30"
                    extendButtonIcon.setBackgroundResource(R.drawable.ic_arrow_up)
                    content.visibility = View.VISIBLE
                    // The content text is set only when expanding, so a collapsed row does not
                    // show its answer.
                    content.text = item.qnaContent
                } else {
                    toggle = false
                    extendButton.text = "\ubcf4\uae30"
                    extendButtonIcon.setBackgroundResource(R.drawable.ic_arrow_down)
                    // GONE, not INVISIBLE, so the collapsed row gives up the space of the content.
                    content.visibility = View.GONE
                }
            }
        }
    }
}
