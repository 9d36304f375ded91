/*
 * A ListAdapter of QRCertModel that uses SAME to let DiffUtil work out which rows changed when a
 * new list is submitted. Each row shows the certificate's certKey as its title along with its
 * dateText. A tap passes that row's model to onClick.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel

/** The rows of a certificate list; a tap hands the row's certificate to onClick. */
class CertListAdapter(private val onClick: (QRCertModel) -> Unit) :
    ListAdapter<QRCertModel, CertListAdapter.Holder>(SAME) {

    /** A row of item_my_cert: title and date; the coupon list shows its rows the same way. */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.txt_title)!!
        val date: TextView = view.findViewById<TextView>(R.id.txt_date)!!

        companion object {
            /**
             * The row is inflated against the parent without attaching it, so it gets the parent's
             * layout params while the RecyclerView still adds the view itself.
             */
            fun create(parent: ViewGroup) = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_cert, parent, false))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder.create(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.certKey
        holder.date.text = item.dateText
        holder.itemView.setOnClickListener { onClick(item) }
    }

    companion object {
        /** Rows are the same certificate when their certIdx is. */
        val SAME = object : DiffUtil.ItemCallback<QRCertModel>() {
            override fun areItemsTheSame(a: QRCertModel, b: QRCertModel) = a.certIdx == b.certIdx
            // Contents are compared with equals, so a row whose certIdx is unchanged is redrawn
            // only when equals reports a difference.
            override fun areContentsTheSame(a: QRCertModel, b: QRCertModel) = a == b
        }
    }
}
