package com.belnerex.sdk.greenp.v3.ui.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.model.entity.SortData
import com.belnerex.sdk.greenp.databinding.ItemSortBinding

/**
 * GreenpSortAdapter
 *
 * An adapter for displaying a list of sort data in an adapter view.
 * This adapter is responsible for populating and rendering the sort buttons' icons based on the provided `SortData` items and their associated settings.
 *
 * 1. Properties:
 *    - `context`: The context used to inflate views and access resources.
 *    - `list`: A list of `SortData` objects representing the data to be displayed.
 *    - `settingData`: Settings data used for customizing the appearance, such as theme color and font color.
 *
 * 2. Overrides:
 *    - `getCount()`: Returns the total number of items in the sort data list.
 *    - `getItem(position: Int)`: Returns the item at the specified position in the list.
 *    - `getItemId(position: Int)`: Returns the ID of the item at the specified position, derived from the `sortCode`.
 *    - `getView(position: Int, view: View?, viewGroup: ViewGroup?)`: Creates and returns a view for displaying the item at the specified position.
 *
 * 3. getView Method:
 *    - Inflates the item layout and binds the icon from the `SortData` object.
 *    - Applies color tinting to the icon and sets the background color based on the theme settings.
 */
class GreenpSortAdapter(
    private val context: Context,
    private val list: List<SortData>,
    private val settingData: SettingData
) : BaseAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids come from hash codes, so two sortCode values with the same hash give the same id.
        return list[position].sortCode.hashCode().toLong()
    }

    /**
     * convertView is never reused; a new view is inflated on every call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = ItemSortBinding.inflate(LayoutInflater.from(context), parent, false)

        // getDrawable may return null, and then setImageDrawable clears the icon. The tint is
        // applied to the drawable instance returned here.
        val icon = context.getDrawable(list[position].sortImage)?.apply {
            setTint(Color.parseColor(settingData.fontColor))
        }

        binding.icon.apply {
            setImageDrawable(icon)
            scaleType = ImageView.ScaleType.FIT_XY

            // The icon was inflated inside binding.root, so parent is always set at this point and
            // the background is always applied.
            if (binding.icon.parent != null) {
                setBackgroundColor(Color.parseColor(settingData.themeColor))
            }
        }

        return binding.root
    }
}
