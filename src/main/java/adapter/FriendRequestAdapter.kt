/*
 * A RecyclerView adapter over a nullable UserFriend list that shows each nickname and one action
 * button. The button reads accept for a RECEIVED request and cancel for any other state. A tap
 * disables the button and hands the friend to ChatRepository.answerRequest on an IO coroutine.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.chat.model.UserFriend
import friend.FriendRequestState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.ChatRepository

/** Friend requests: one that reached me can be accepted, one I sent can be withdrawn. */
class FriendRequestAdapter(private var items: List<UserFriend>?) : RecyclerView.Adapter<FriendRequestAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nickname: TextView = view.findViewById<TextView>(R.id.tv_nickname)!!
        val action: Button = view.findViewById<Button>(R.id.btn_action)!!
    }

    /**
     * The list is swapped without notifying the RecyclerView, so the caller has to trigger the
     * refresh, and a null list shows no rows.
     */
    fun setItems(list: List<UserFriend>?) { items = list }

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_friend_request, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val friend = items!![position]
        holder.nickname.text = friend.getNickname()
        holder.action.setText(if (friend.getFriendStatus() == FriendRequestState.RECEIVED) R.string.btn_accept_friend else R.string.btn_cancel_request)
        // The button is re-enabled on every bind because holders are recycled; otherwise a button
        // disabled by an earlier tap would stay disabled on whichever row is bound to it next.
        holder.action.isEnabled = true
        holder.action.setOnClickListener {
            holder.action.isEnabled = false
            CoroutineScope(Dispatchers.IO).launch { ChatRepository.getInstance().answerRequest(friend) }
        }
    }
}
