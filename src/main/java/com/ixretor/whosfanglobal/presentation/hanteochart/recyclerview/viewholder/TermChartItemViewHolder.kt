/*
 * Fills one row of a term chart whose type is passed as chartType, for example "STAR".
 * setChartItemView asks ChartManager for the term at termPosition under that type and writes the
 * rank number from position. When the list holds that position, it also fills the title, album
 * image, rank change, artist name, entertainment name and a sales value that
 * TermChartItemAdapterViewModel produces. setViewClickListener sends taps on the row to the same
 * view model's openChartDetail with the term index, row index and type.
 */
package com.ixretor.whosfanglobal.presentation.hanteochart.recyclerview.viewholder

import android.content.res.Resources
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.data.api.apiv3.chart.Term
import com.ixretor.whosfanglobal.data.api.apiv3.chart.TermChartList
import com.ixretor.whosfanglobal.databinding.TermChartItemBinding
import com.ixretor.whosfanglobal.domain.ChartManager
import com.ixretor.whosfanglobal.domain.global.WFApplication
import com.ixretor.whosfanglobal.presentation.hanteochart.vm.TermChartItemAdapterViewModel
import java.util.Locale

class TermChartItemViewHolder(private val viewModel: TermChartItemAdapterViewModel, private var binding: TermChartItemBinding):RecyclerView.ViewHolder(binding.root) {
    private val lang = Locale.getDefault().language
    private val glide = Glide.with(binding.root.context)
    private val manager = ChartManager.getInstance()
    /**
     * Taken from the global application context; when it is null, setRankView leaves the
     * rank-change text color unchanged.
     */
    private val resources: Resources?

    init {
        val app = WFApplication.globalApplicationContext
        resources = app?.resources
    }
    private fun setAlbumImage(item: TermChartList) {

        binding.albumimg.setClipToOutline(true)
        glide.load(Uri.parse("https://www.hanteochart.com" + item.targetImg))
            .into(binding.albumimg)


    }


    private fun setArtistName(chartType: String, item: TermChartList) {
        val title = binding.chartItemArtist

        // STAR rows always use artistNameLang; other types use artistName only when the device
        // language is Korean.
        if (chartType == "STAR") {
            title.setText(item.detail?.artistNameLang)
        } else {
            if (lang == "ko")
                title.setText(item.detail?.artistName)
            else
                title.setText(item.detail?.artistNameLang)
        }
    }
    private fun setEntertainmentName(item: TermChartList) {
        val ent = binding.chartItemEnt
        ent.setText(item.detail?.entertainment)
    }
    private fun setRank(item: TermChartList){
        with(binding){
            // A null rankDiff, like no change, hides the rank-change layout.
            if(item.rankDiff!=null){
                // A rise such as 2 shows "2" with the uppoint image in red.
                if(item.rankDiff!!>0){
                    setRankView(R.drawable.uppoint,item.rankDiff.toString(),R.color.red)
                }
                else if(item.rankDiff!!<0){
                    // Splitting "-3" on "-" gives ["", "3"], so index 1 holds the size of the
                    // drop, which is shown with upperpoint in blue.
                    val rankString = Regex("-").split(item.rankDiff.toString())
                    setRankView(R.drawable.upperpoint,rankString[1].toString(),R.color.blue)
                }
                else{
                    // No change hides the whole rank-diff layout; setRankView shows it again.
                    rankdifflayout.visibility = View.GONE
                }

            }
            else rankdifflayout.visibility = View.GONE
        }
    }
    private fun setRankView(resource:Int, rank:String, color:Int){
        with(binding){
            glide.load(resource).into(binding.rankdiffimg)
            rankdiff.setText(rank)
            rankdifflayout.visibility = View.VISIBLE
            // Every change that is shown hides nodiffimg; the GONE paths in setRank leave it as it
            // is.
            nodiffimg.visibility = View.GONE
            resources?.let {
                val c = resources.getColor(color,null)
                rankdiff.setTextColor(c) }
        }
    }

    private fun setSalesVolumeValue(chartType: String, item:TermChartList) {
        val salesVolumeDiff = binding.beforeSalesVolumeDiff
        val num = viewModel.getSalesVolumeValue(chartType, item)

        salesVolumeDiff.setText(num)
    }
    private fun setTitle(item: TermChartList){
        val title = binding.chartItemTitle
        title.setText(item.targetName)
    }

    fun setChartItemView(termPosition: Int, position: Int, chartType:String) {
        val term: Any? = manager.checkChartType(termPosition, chartType)
        if (term is Term){
                val num = position + 1
                binding.rank.setText(num.toString())
                // Throws if list is null. When position is at or past the list size, only the rank
                // number is written.
                val size = (term as Term).list?.size!!
                if (size>position) {
                    val item = (term as Term).list!![position]
                    setTitle(item)
                    setAlbumImage(item)
                    setRank(item)
                    setArtistName(chartType, item)
                    setEntertainmentName(item)
                    setSalesVolumeValue(chartType, item)
                }


        }
    }

    /**
     * The listener keeps the positions given at this call; openChartDetail takes termPosition
     * before position.
     */
    fun setViewClickListener(position: Int, termPosition: Int, chartType: String) {
        binding.root.setOnClickListener(View.OnClickListener {
            viewModel.openChartDetail(termPosition, position, chartType)
        })
    }

}
