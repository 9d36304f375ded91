/*
 * Fills one crown-chart row. setCrownChartItemView asks ChartManager for the term at termPosition
 * under the "CROWN" type and stops unless it is a CrownTerm. It then writes the rank number from
 * position and passes the list entry to the setters for name and colors, artist image with crown,
 * entertainment name and total score. The crown image, its background and the text colors are
 * taken from the layout when the holder is built, so rows ranked below three can restore them when
 * a holder is reused.
 */
package com.ixretor.whosfanglobal.presentation.hanteochart.recyclerview.viewholder

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.data.api.apiv3.chart.CrownChartList
import com.ixretor.whosfanglobal.data.api.apiv3.chart.CrownTerm
import com.ixretor.whosfanglobal.databinding.CrownChartItemBinding
import com.ixretor.whosfanglobal.domain.ChartManager
import com.ixretor.whosfanglobal.domain.global.WFApplication
import java.text.DecimalFormat
import java.util.Locale

class CrownItemViewHolder(private val binding: CrownChartItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val lang = Locale.getDefault().language
    private val glide =
        Glide.with(binding.root.context)
    private val manager = ChartManager.getInstance()
    /**
     * Set in init from the global application context; it is null when that context is null, and
     * setBgImg then clears the crown border instead of setting it.
     */
    private val resources: Resources?
    private val decimalFormat = DecimalFormat("###,###")
    /**
     * Read before any bind changes the views, so these hold the layout's own drawables and colors
     * for restoring rows ranked below three.
     */
    private val defaultCrownImg = binding.crownimg.drawable
    private val defaultCrownBg = binding.crwonImgBg.background
    private val defaultTitleColors = binding.chartItemTitle.textColors
    private val defaultRankColors = binding.rank.textColors

    init {
        val app = WFApplication.globalApplicationContext
        resources = app?.resources
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setArtistImage(item: CrownChartList) {
        val albumimg = binding.albumimg
        val url = "https://www.hanteochart.com/image/artist/SH" + item.artistIdx + ".jpg"
        glide.load(url).into(albumimg)

        // The oval background gives the view an oval outline, and clipping to that outline shows
        // the artist image as a circle.
        val drawable = ShapeDrawable(OvalShape())
        albumimg.setBackground(drawable)
        albumimg.setClipToOutline(true)


        // Only ranks 1 to 3 get a crown and a border; other ranks get back the layout's crownimg
        // and crwonImgBg.
        when (item.rank) {
            1 -> {
                setBgImg(this, R.drawable.first_crown, R.drawable.crown_first_border)
            }
            2 -> {
                setBgImg(this, R.drawable.second_crown, R.drawable.crown_second_border)
            }
            3 -> {
                setBgImg(this, R.drawable.third_crown, R.drawable.crown_third_border)
            }
            else -> {
                // Cancels any crown load still pending from an earlier bind of this holder, so it
                // cannot replace the default image afterwards.
                glide.clear(binding.crownimg)
                binding.crownimg.setImageDrawable(defaultCrownImg)
                binding.crwonImgBg.background = defaultCrownBg
            }

        }
    }

    /**
     * Called only with this holder. The crown drawable goes through Glide, while the border is set
     * straight on crwonImgBg.
     */
    private fun setBgImg(holder: CrownItemViewHolder, crownRes: Int, bgRes: Int) {
        holder.glide.load(crownRes).into(holder.binding.crownimg)
        holder.binding.crwonImgBg.background = holder.resources?.getDrawable(bgRes,null)
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private fun setArtistName(item: CrownChartList) {
        val title = binding.chartItemTitle
        // Throws if rank is null. Top three titles and rank digits turn red; lower ranks get back
        // the layout's text colors.
        if (item.rank!! <= 3) {
            title.setTextColor(title.resources.getColor(R.color.red, null))
            binding.rank.setTextColor(title.resources.getColor(R.color.red, null))
        } else {
            title.setTextColor(defaultTitleColors)
            binding.rank.setTextColor(defaultRankColors)
        }

        if (lang == "ko")
            title.setText(item.artistName)
        else
            title.setText(item.artistNameLang)
    }

    private fun setEntertainmentName(item: CrownChartList) {
        val ent = binding.chartItemEnt
        ent.setText(item.entertainmentName)
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private fun setTotalScore(item: CrownChartList) {
        val num = decimalFormat.format(item.total) //여기 점수
        val salesVolumeDiff = binding.beforeSalesVolumeDiff
        salesVolumeDiff.setText(num)
        salesVolumeDiff.setTextColor(salesVolumeDiff.resources.getColor(R.color.red, null))
    }

    /**
     * Needs API 23 for getColor with a theme argument.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun setCrownChartItemView(termPosition: Int, position: Int) {
        val term: Any? = manager.checkChartType(termPosition, "CROWN")

        if (term !is CrownTerm) {
            return
        } else {
            // The displayed number comes from the position, so position 0 shows 1, while the red
            // color and the crown follow item.rank.
            val num = position + 1
            binding.rank.setText(num.toString())


            // There is no size check here, so a position past the end of the list throws.
            val item = (term as CrownTerm).list[position]
            setArtistName(item)
            setArtistImage(item)
            setEntertainmentName(item)

            setTotalScore(item)
        }
    }
}
