package com.ixretor.whosfanglobal.common.dialog.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R

/**
 * Bottom sheet that lists ChooserItems from its arguments. A tapped item is reported to the
 * listener and the sheet is then dismissed.
 */
class BottomChooserDialogFragment :
    BottomSheetDialogFragment(),
    View.OnClickListener {
    private var itemList: ArrayList<ChooserItem>? = null
    private var titleResId: Int = 0
    private var listener: ChooserListener<*>? = null

    fun setListener(listener: ChooserListener<*>) {
        this.listener = listener
    }

    private fun addItemViews(inflater: LayoutInflater, container: LinearLayout, parent: ViewGroup) {
        itemList?.let { list ->
            val size = list.size
            // Each row's tag holds its ChooserItem, and onClick reads the item back from that tag.
            for (i in 0 until size) {
                val item = itemList?.get(i) ?: break

                val v = inflater.inflate(R.layout.dlg_bottom_sheet_item, parent, false) as TextView

                // A zero or negative iconResId means no icon is shown.
                if (item.iconResId > 0) {
                    v.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0)
                }

                v.text = item.title
                v.setOnClickListener(this)
                v.tag = item
                container.addView(v)
            }
        } ?: kotlin.run { return }
    }

    private fun bindTitle(tvTitle: TextView) {
        // The title resource is applied only when it is positive. Otherwise the layout's own text
        // stays.
        if (titleResId > 0) {
            tvTitle.setText(titleResId)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs on every attach, so a listener found on the host context replaces one set with
        // setListener. The parent fragment is used only if none was found.
        if (context is ChooserListener<*>) {
            listener = context as ChooserListener<*>?
        }

        val parent = parentFragment

        if (listener == null && parent is ChooserListener<*>) {
            listener = parent as ChooserListener<*>?
        }
    }

    override fun onClick(v: View) {
        val item = v.tag as ChooserItem
        listener?.onItemChosen(item, tag)
        // Allows state loss so a tap that lands after the state is saved does not throw.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            titleResId = it.getInt(STR_REF_TITLE_RES)
            itemList = it.getParcelableArrayList(STR_REF_ITEM_LIST)
        }
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.dlg_bottom_sheet, container, false) as ViewGroup
        val vgList = layout.findViewById<LinearLayout>(R.id.layout_item)
        val tvTitle = layout.findViewById<TextView>(R.id.txt_title)
        bindTitle(tvTitle!!)
        addItemViews(inflater, vgList!!, layout)
        return layout
    }

    /**
     * Parcel field order (itemId, iconResId, title, nation) must match between writeToParcel and
     * the Parcel constructor.
     */
    open class ChooserItem : Parcelable {
        @JvmField
        var itemId: Int
        val iconResId: Int
        @JvmField
        var nation: String? = null
        @JvmField
        var title: String?

        constructor(itemId: Int, iconResId: Int, title: String?, nation: String?) {
            this.itemId = itemId
            this.iconResId = iconResId
            this.title = title
            this.nation = nation
        }

        /**
         * nation stays null with this constructor.
         */
        constructor(itemId: Int, iconResId: Int, title: String?) {
            this.itemId = itemId
            this.iconResId = iconResId
            this.title = title
        }

        protected constructor(`in`: Parcel) {
            itemId = `in`.readInt()
            iconResId = `in`.readInt()
            title = `in`.readString()
            nation = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(itemId)
            dest.writeInt(iconResId)
            dest.writeString(title)
            dest.writeString(nation)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ChooserItem> {
            override fun createFromParcel(parcel: Parcel): ChooserItem {
                return ChooserItem(parcel)
            }

            override fun newArray(size: Int): Array<ChooserItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * T is not used by onItemChosen, which always receives the base ChooserItem type.
     */
    interface ChooserListener<T : ChooserItem> {
        fun onItemChosen(item: ChooserItem, tag: String?)
    }

    companion object ChooserFactory {
        private const val STR_REF_TITLE_RES = "titleResId"
        private const val STR_REF_ITEM_LIST = "itemList"

        fun newInstance(
            titleRes: Int,
            itemList: ArrayList<ChooserItem>
        ): BottomChooserDialogFragment {
            val fragment = BottomChooserDialogFragment()
            val args = Bundle()
            args.putInt(STR_REF_TITLE_RES, titleRes)
            args.putParcelableArrayList(STR_REF_ITEM_LIST, itemList)
            fragment.arguments = args
            return fragment
        }
    }
}
