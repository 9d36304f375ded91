/*
 * Supplies rows for a spinner of sort options from a fixed list, inflating a new ItemSortBinding
 * on every call without reusing convertView. Only the first option shows the sort icon. In the
 * drop-down, that icon is also turned half a turn when its rotation is 90 degrees.
 */
package com.belnerex.sdk.greenp.v3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

internal class SortListAdapter(
    private val context: Context,
    private val list: List<SortData>,
    private val settingData: SettingData
) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    /**
     * Ids come from the sortCode hash, so two options with equal codes share an id.
     */
    override fun getItemId(position: Int): Long = list[position].sortCode.hashCode().toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
        val binding = ItemSortBinding.inflate(LayoutInflater.from(context), viewGroup, false)

        val sortData = list[position]
        binding.sortText.setTextColor(ColorPalette.gr4_text_main)
        binding.sortText.text = sortData.sortName
        if (position == 0) binding.sortIcon.visibility = View.VISIBLE
        else binding.sortIcon.visibility = View.INVISIBLE
        binding.sortIcon.drawable.setTint(ColorPalette.gr4_text_main)

        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = ItemSortBinding.inflate(LayoutInflater.from(context), parent, false)


        val sortData = list[position]
        binding.sortText.text = sortData.sortName

        binding.sortIcon.drawable.setTint(ColorPalette.gr4_text_main)

        // Keeps the rotation in 0 to 360 even when it is negative. For example, -270 gives ((-270
        // % 360) + 360) % 360 = 90.
        val rotation = ((binding.sortIcon.rotation % 360) + 360) % 360
        if (position == 0) {
            binding.sortIcon.visibility = View.VISIBLE
            if (rotation == 90f) {
                binding.sortIcon.animate()
                    .rotationBy(180f)
                    .setDuration(300)
                    .start()
            }
        }
        else binding.sortIcon.visibility = View.INVISIBLE

        return binding.root
    }

}
