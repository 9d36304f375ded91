/*
 * A RecyclerView row that shows one chart term: a title, a subtitle, an inner list and an info
 * button, plus empty-state art picked by chart type. bind sets that art and a layout manager, then
 * branches on whether chartType equals CROWN's name. Crown rows expect a CrownTerm from the shared
 * ChartManager and show a year. Other rows expect a Term and show a label from termLabels and the
 * term's resultDatetime. bindClickListeners takes the same branch: subtitle clicks emit a path
 * onto ChartManager's titleFlow, and the info button either emits onto emptyFlow or opens a
 * TermChartPopup.
 */
package com.ixretor.whosfanglobal.hanteochart.recyclerview.viewholder

import android.annotation.SuppressLint
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv3.chart.CrownTerm
import com.ixretor.whosfanglobal.api.apiv3.chart.Term
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTermEnum
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.enums.CrownTermEnum
import com.ixretor.whosfanglobal.hanteochart.manager.ChartManager
import com.ixretor.whosfanglobal.hanteochart.vm.TermChartViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.TermChartBinding
import com.ixretor.whosfanglobal.hanteochart.view.popup.TermChartPopup

class TermChartViewHolder(
    private val chartType: String,
    private val binding: TermChartBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private val chartManager = ChartManager.getInstance()
    private val viewModel: TermChartViewModel = TermChartViewModel()
    /**
     * Nullable because the application context may be null; the crown title then falls back to an
     * empty string.
     */
    private val resources = WFApplication.context?.resources

    /**
     * Each call builds a new adapter from the view model and replaces whatever adapter the inner
     * list had.
     */
    private fun bindAdapter(selectedTerm: Int) {
        val adapter = viewModel.createAdapter(
            chartType = chartType,
            selectedTerm = selectedTerm
        )
        binding.recyclerView.adapter = adapter
    }

    /**
     * Only GLOBAL and STAR set an image and text; for any other chart type, CROWN included, these
     * views are left unchanged.
     */
    private fun bindEmptyState() {
        if (chartType == ChartTypeEnum.GLOBAL.name) {
            binding.imageView.setImageResource(R.drawable.bg_global_callerr)
            binding.explainText.setText(R.string.explain_nocollect_global)
        } else if (chartType == ChartTypeEnum.STAR.name) {
            binding.imageView.setImageResource(R.drawable.bg_star_callerr)
            binding.explainText.setText(R.string.explain_nocollect_artist)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindCrownTerm(selectedTerm: Int) {
        // A missing term hides the info button and returns before the title, subtitle or adapter
        // are set.
        val term = chartManager.getChartTerm(
            selectedTerm,
            chartType
        ) ?: run {
            binding.infoButton.visibility = View.GONE
            return
        }

        // A term of the wrong subtype returns without touching the views, so the info button keeps
        // its current visibility.
        if (term !is CrownTerm) {
            return
        }

        binding.apply {
            // The subtitle is the year that CrownTermEnum maps this position to, followed by " >".
            subtitleText.text =
                "${CrownTermEnum.fromPosition(selectedTerm).year} >"
            titleText.text =
                resources?.getString(R.string.definition_ranking_crwon) ?: ""
            rankingView.visibility = View.GONE
            infoButton.visibility = View.VISIBLE
        }

        bindAdapter(selectedTerm)
    }

    private fun setCrownClickListeners(selectedTerm: Int) {
        binding.subtitleText.setOnClickListener {
            onCrownTermClick(selectedTerm)
        }

        binding.infoButton.setOnClickListener {
            onCrownInfoClick()
        }
    }

    private fun onCrownTermClick(selectedTerm: Int) {
        // Emitting in a new IO scope keeps the click handler from suspending. The value has the
        // form "<chartType>/<year>/".
        CoroutineScope(Dispatchers.IO).launch {
            chartManager.titleFlow.emit(
                "${chartType}/${
                    CrownTermEnum.fromPosition(
                        selectedTerm
                    ).year
                }/"
            )
        }
    }

    private fun onCrownInfoClick() {
        CoroutineScope(Dispatchers.IO).launch {
            // For crown terms, the info button only sends true on emptyFlow and opens no popup.
            chartManager.emptyFlow.emit(true)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTerm(selectedTerm: Int) {
        val term = chartManager.getChartTerm(
            selectedTerm,
            chartType
        ) ?: run {
            binding.infoButton.visibility = View.GONE
            return
        }

        if (term !is Term) {
            return
        }

        binding.apply {
            // termLabels is indexed directly by selectedTerm, so the position must lie within its
            // range.
            subtitleText.text =
                "${chartManager.termLabels[selectedTerm]} >"
            titleText.text = term.resultDatetime
            rankingView.visibility = View.GONE
            infoButton.visibility = View.VISIBLE
        }

        bindAdapter(selectedTerm)
    }

    private fun setNormalClickListeners(selectedTerm: Int) {
        binding.subtitleText.setOnClickListener {
            onNormalTermClick(selectedTerm)
        }

        binding.infoButton.setOnClickListener {
            onNormalInfoClick(selectedTerm, it)
        }
    }

    private fun onNormalTermClick(selectedTerm: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Here the enum value itself is interpolated, so its string form goes into the path
            // rather than a year as in the crown branch.
            chartManager.titleFlow.emit(
                "${chartType}/${
                    ChartTermEnum.fromPosition(
                        selectedTerm
                    )
                }/"
            )
        }
    }

    /**
     * view is the clicked info button, which serves as both the popup's context source and its
     * anchor.
     */
    private fun onNormalInfoClick(selectedTerm: Int, view: View?) {
        TermChartPopup(
            context = view?.context,
            anchorView = view,
            selectedTerm = selectedTerm,
            chartType = chartType,
        ).show()
    }

    fun bind(selectedTerm: Int) {
        bindEmptyState()
        // A fresh layout manager is set on every bind, before the term branch attaches the
        // adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)

        if (chartType == ChartTypeEnum.CROWN.name) {
            bindCrownTerm(selectedTerm)
        } else {
            bindTerm(selectedTerm)
        }
    }

    fun bindClickListeners(selectedTerm: Int) {
        // This branches on the same string comparison as bind, so both calls should get the same
        // selectedTerm.
        if (chartType == ChartTypeEnum.CROWN.name) {
            setCrownClickListeners(selectedTerm)
        } else {
            setNormalClickListeners(selectedTerm)
        }
    }
}
