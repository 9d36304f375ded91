/*
 * Makes one row per entry of terms. Each holder gets the chart type when it is created and only
 * the position when it is bound. terms contributes nothing but its size, so the holder works out
 * its term, list and click targets from the index.
 */
package com.ixretor.whosfanglobal.hanteochart.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.hanteochart.recyclerview.viewholder.TermChartViewHolder
import databinding.TermChartBinding

/**
 * One row per chart term (real, daily, weekly, monthly, yearly); each row shows that term's list.
 */
class ChartAdapter(private val chartType: String, private val terms: MutableList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TermChartViewHolder(chartType, TermChartBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TermChartViewHolder).apply {
            bind(position)
            bindClickListeners(position)
        }
    }

    override fun getItemCount(): Int = terms.size

    override fun getItemId(position: Int): Long = position.toLong()
}
