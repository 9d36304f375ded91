/*
 * Binds one ProductStatus to a row. It loads an icon with Glide from a URL built from the goods
 * index and shows the name. It then formats the value compactly, with two decimals and a K, M or B
 * suffix.
 */
package com.ixretor.whosfanglobal.presentation.vote.filter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus

class PopUpViewHolder (itemView: View):
        RecyclerView.ViewHolder(itemView) {
    private val coin_icon: ImageView = itemView.findViewById(R.id.icon_gold)!!
    private val txt_tickets: TextView = itemView.findViewById(R.id.txt_tickets)!!
    private val txt_tickets_value: TextView = itemView.findViewById(R.id.txt_tickets_value)!!
    private val TICKET_ICON_URL: String = "https://webview.app.example/vote/contents/product/"

    fun setBind(product: ProductStatus?, context: Context){
        Glide.with(context)
                .load(TICKET_ICON_URL + product?.getGoodsIdx().toString()+".png")
                .into(coin_icon)

        val ticket_value = product?.getValue()
        val devide_by: Int
        val str_devide: String

        txt_tickets.text = product?.getName()

        // A null value, including one from a null product, returns here after the icon and name
        // are set and before txt_tickets_value is written.
        if(ticket_value == null) return
        // Each divisor is the unit divided by 100, so the later /100 leaves two decimals. For
        // example, 1,230,000 is at least a million, 1,230,000 / 10,000 = 123, and 123 / 100 =
        // 1.23, which is shown as "1.23M".
        when{
            //십억
            ticket_value >= 1_000_000_000 -> {
                devide_by = 10_000_000
                str_devide = "B"
            }
            //백만
            ticket_value >= 1_000_000 -> {
                devide_by = 10_000
                str_devide = "M"
            }
            //천
            ticket_value >= 1_000 -> {
                devide_by = 10
                str_devide = "K"
            }
            else -> {
                devide_by = 1
                str_devide = ""
            }
        }

        // Values below 1000 skip the divisor and show as plain numbers, so 999 stays "999".
        if(ticket_value>=1000)
            txt_tickets_value.text = ((ticket_value/devide_by).toDouble()/100).toString() + str_devide
        else
            txt_tickets_value.text = ticket_value.toString()

    }

}
