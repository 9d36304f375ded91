/*
 * Produces an adapter over the term that ChartManager holds for the chart type and term index.
 * Term rows show the target's name, its formatted value and its image, and open the detail page
 * when tapped. CrownTerm rows show only the artist name. Each row's binding is kept in its view's
 * tag.
 */
package com.ixretor.whosfanglobal.hanteochart.vm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.api.apiv3.chart.CrownTerm
import com.ixretor.whosfanglobal.api.apiv3.chart.Term
import com.ixretor.whosfanglobal.hanteochart.manager.ChartManager
import databinding.TermChartItemBinding

/**
 * Builds the list of one chart term: a row per ranked entry of the stored term data.
 */
class TermChartViewModel {
    private val chartManager = ChartManager.getInstance()
    private val itemViewModel = TermChartItemAdapterViewModel()

    fun createAdapter(chartType: String, selectedTerm: Int): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The term is fetched once per adapter. A different term object stored later appears
            // only in a new adapter.
            private val term = chartManager.getChartTerm(selectedTerm, chartType)

            // A Term with a null list, or any other value including null, gives zero rows.
            override fun getItemCount(): Int = when (term) {
                is Term -> term.list?.size ?: 0
                is CrownTerm -> term.list.size
                else -> 0
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = TermChartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The binding is kept in the view's tag so onBindViewHolder can reach it without a
                // ViewHolder subclass.
                return object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val binding = holder.itemView.tag as TermChartItemBinding
                // Ranks are one-based, so position 0 shows 1.
                binding.rank.text = (position + 1).toString()
                if (term is Term) {
                    // getItemCount counted this same list, so position lies within it.
                    val item = term.list!![position]
                    binding.chartItemTitle.text = item.targetName
                    binding.chartItemValue.text = itemViewModel.formatChartValue(chartType, item)
                    if (item.targetImg != null) Glide.with(binding.root).load(item.targetImg).into(binding.albumimg)
                    binding.root.setOnClickListener { itemViewModel.openChartDetail(selectedTerm, position, chartType) }
                } else if (term is CrownTerm) {
                    // The localized name wins when present, otherwise the plain name is used.
                    // Nothing else is set on a CrownTerm row.
                    binding.chartItemTitle.text = term.list[position].artistNameLang ?: term.list[position].artistName
                }
            }
        }
}
