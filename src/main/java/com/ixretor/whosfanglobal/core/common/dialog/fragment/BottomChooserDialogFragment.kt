/*
 * Bottom sheet that lists ChooserItem rows and reports which one was tapped. create packs a title
 * resource and the item list into the arguments, and onCreate reads them back. onCreateView then
 * inflates one text row per item and stores the item in that row's tag. A tap hands the item and
 * this fragment's tag to the OnChooseListener found in onAttach or set directly, then always
 * closes the sheet.
 */
package com.ixretor.whosfanglobal.core.common.dialog.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R

/*
* 다이얼로그 형태로 아래에 기능이 있는 창
* */
class BottomChooserDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Parcelable row data: id identifies the choice, iconResId is an optional start icon, and
     * title is the row text.
     */
    open class ChooserItem : Parcelable {
        @JvmField
        var id: Int
        var iconResId: Int
        @JvmField
        var title: String?
        @JvmField
        var nation: String? = null

        constructor(id: Int, iconResId: Int, title: String?) {
            this.id = id
            this.iconResId = iconResId
            this.title = title
        }

        constructor(id: Int, iconResId: Int, title: String?, nation: String?) {
            this.id = id
            this.iconResId = iconResId
            this.title = title
            this.nation = nation
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them, so changing one order
         * without the other corrupts items.
         */
        protected constructor(`in`: Parcel) {
            id = `in`.readInt()
            iconResId = `in`.readInt()
            title = `in`.readString()
            nation = `in`.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeInt(iconResId)
            dest.writeString(title)
            dest.writeString(nation)
        }

        /**
         * Always builds a base ChooserItem, so items read back from a parcel are of that class
         * even if a subclass was stored.
         */
        companion object CREATOR : Parcelable.Creator<ChooserItem> {
            override fun createFromParcel(parcel: Parcel): ChooserItem {
                return ChooserItem(parcel)
            }

            override fun newArray(size: Int): Array<ChooserItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    interface OnChooseListener<T : ChooserItem?> {
        fun onChoose(item: ChooserItem, tag: String?)
    }


    /**
     * Set by onAttach or setOnChooseListener; if it stays null, taps only close the sheet.
     */
    private var listener: OnChooseListener<*>? = null
    private var titleResId = 0
    private var itemList: ArrayList<ChooserItem>? = null
    private fun setItemList(inflater: LayoutInflater, layoutItem: LinearLayout, view: ViewGroup) {
        // No list means no rows.
        val size = itemList?.size ?: return
        var iconResId: Int
        var title: String?
        for (i in 0 until size) {
            val item: ChooserItem = itemList?.get(i) ?: return
            iconResId = item.iconResId
            title = item.title
            val btnItem: TextView =
                inflater.inflate(R.layout.dlg_bottom_sheet_item, view, false) as TextView
            // An id of 0 or less means no icon; a positive id is drawn at the start of the text.
            if (iconResId > 0) {
                btnItem.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
            }
            btnItem.text = title
            btnItem.setOnClickListener(this)
            // onClick reads the item back from this tag.
            btnItem.tag = item
            layoutItem.addView(btnItem)
        }
    }

    private fun setTitle(title: TextView) {
        // A value of 0, which is what an absent key gives, leaves the layout's title unchanged.
        if (titleResId > 0) {
            title.setText(titleResId)
        }
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity wins, and the parent fragment is used only when the activity does not
        // implement the interface; a listener set before attaching is replaced if the activity
        // implements it.
        if (context is OnChooseListener<*>) {
            listener = context
        }
        val parentFragment: Fragment? = parentFragment
        if (listener == null && parentFragment is OnChooseListener<*>) {
            listener = parentFragment
        }
    }

    override fun onClick(v: View) {
        val item: ChooserItem = v.tag as ChooserItem
        if (listener != null) {
            // Passes this fragment's tag so that one listener can tell several sheets apart.
            listener!!.onChoose(item, tag)
        }
        // Dismisses even without a listener, and allows state loss so that a tap arriving after
        // state is saved does not throw.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Missing keys give a title id of 0 and a null list.
            titleResId = arguments!!.getInt(ARG_TITLE_RESID)
            itemList = requireArguments().getParcelableArrayList(ARG_ITEM_LIST)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: ViewGroup = inflater.inflate(R.layout.dlg_bottom_sheet, container, false) as ViewGroup
        val layoutItem: LinearLayout = view.findViewById<View>(R.id.layout_item) as LinearLayout
        val txtTitle: TextView = view.findViewById<View>(R.id.txt_title) as TextView
        setTitle(txtTitle)
        setItemList(inflater, layoutItem, view)
        return view
    }

    fun setOnChooseListener(listener: OnChooseListener<*>) {
        this.listener = listener
    }

    companion object {
        private const val ARG_TITLE_RESID = "titleResId"
        private const val ARG_ITEM_LIST = "itemList"

        /**
         * 하단 다이얼로그 생성
         * @param titleResId int
         * @param itemList ArrayList<ChooserItem>
         * @return BottomChooserDialogFragment
         */
        @JvmStatic
        fun create(titleResId: Int, itemList: ArrayList<ChooserItem>): BottomChooserDialogFragment {
            val fragment: BottomChooserDialogFragment = BottomChooserDialogFragment()
            val bundle = Bundle()
            // The list travels as Parcelables, so every item must survive the write and read pair
            // of ChooserItem.
            bundle.putInt(ARG_TITLE_RESID, titleResId)
            bundle.putParcelableArrayList(ARG_ITEM_LIST, itemList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
