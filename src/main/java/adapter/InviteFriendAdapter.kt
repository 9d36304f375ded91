/*
 * A RecyclerView adapter over a fixed UserFriend list whose check boxes mirror the view model's
 * inviteList of user indexes. Binding reads that list to set each box. Checking or unchecking
 * writes a new list back through setInviteList, and a tap anywhere on the row toggles the box.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.chat.vm.InviteFriendViewModel

/** My friends with a check box each; the checked ones are the invite list. */
class InviteFriendAdapter(private val viewModel: InviteFriendViewModel, private val items: List<UserFriend>) :
    RecyclerView.Adapter<InviteFriendAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nickname: TextView = view.findViewById<TextView>(R.id.tv_nickname)!!
        val check: CheckBox = view.findViewById<CheckBox>(R.id.cb_invite)!!
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_friend, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val friend = items[position]
        holder.nickname.text = friend.getNickname()
        // The listener is cleared first so the isChecked assignment below does not fire the
        // previous row's listener when a recycled holder is rebound.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = friend.getUserIdx() in viewModel.inviteList.value
        holder.check.setOnCheckedChangeListener { _, checked ->
            val list = viewModel.inviteList.value.filter { it != friend.getUserIdx() }
            // Filtering the friend out before adding it back keeps each index unique: checking
            // friend 7 when the list is [3, 7] filters to [3], then adds 7 to give [3, 7].
            viewModel.setInviteList(if (checked) list + friend.getUserIdx() else list)
        }
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }
}
