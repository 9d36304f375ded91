/*
 * Shows one event and a paged list of its comments. onViewCreated wires the enter button, loads
 * the event and adds a scroll listener that asks for the next page near the end of the list. It
 * then starts the first comment page. The event detail and the enter request both go through load,
 * which parses the JSON reply in the view's lifecycle scope. Comment requests use ContentApi
 * callbacks that share offset, isLoading and totalCount. A like patches one comment in place,
 * while a delete restarts paging from offset 0.
 */
package com.ixretor.whosfanglobal.vote.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.content.Comment
import com.ixretor.whosfanglobal.api.lambda.ContentApi
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.ItemViewHolder
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.launch
import network.DataCallback
import network.ServiceLocator
import response.ApiResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A mission event: its title, text and entrants, the button that enters it (event_id is the
 * index of the event API), and its comments, which can be liked and, when one's own, deleted.
 */
class EventDetailFragment : Fragment() {
    /**
     * The same path answers GET with the event and POST with the enter attempt. Both replies come
     * back as raw JSON and are read in load.
     */
    interface EventService {
        @GET("event/{event_idx}")
        suspend fun getEventDetail(@Path("event_idx") eventIdx: Int): Response<JsonObject>

        @POST("event/{event_idx}")
        suspend fun goEnterEvent(@Path("event_idx") eventIdx: Int): Response<JsonObject>
    }

    /**
     * Lazy, so ServiceLocator is first asked for the service when onViewCreated loads the event.
     */
    private val service by lazy { ServiceLocator.getService(EventService::class.java) }
    /**
     * Read once, on first use. Missing arguments or a missing key both give 0, and event 0 is then
     * requested.
     */
    private val eventId by lazy { arguments?.getInt("event_id") ?: 0 }
    private val contentApi by lazy { ServiceLocator.getService(ContentApi::class.java) }
    /**
     * Created with the fragment, so it outlives a recreated view; refreshComment in onViewCreated
     * clears it again.
     */
    private val adapter = EventCommentListAdapter()
    /**
     * Sent as the order of every comment request. Nothing here changes it, so it is always "new".
     */
    private var commentOrder = COMMENT_ORDER_TYPE_NEW
    /** Next offset for paging; reset to 0 by refreshComment and advanced in commentCompleted. */
    private var offset = 0
    /** Set while a page is under way, so a fast fling asks for one page at a time. */
    private var isLoading = false
    /** The server's comment count; the next page is asked for while fewer are loaded. */
    private var totalCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frg_event_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_enter)!!.setOnClickListener { onEventEnterClick() }
        // The event load and the comment paging run at the same time, and neither waits for the
        // other.
        load { service.getEventDetail(eventId) }
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The cast relies on the LinearLayoutManager set just above.
                    val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // A totalCount of zero or less means the server total is not known yet. With
                    // VISIBLE_THRESHOLD 5 and 25 loaded comments, the next page is asked for once
                    // comment 20 is visible.
                    if (totalCount <= 0) return
                    // totalCount is set only by a successful page, so the first page always comes
                    // from refreshComment, never from scrolling.
                    val curLoadCount = adapter.getDataCount()
                    if (!isLoading && curLoadCount <= lastVisibleItem + VISIBLE_THRESHOLD && curLoadCount < totalCount) {
                        loadData()
                    }
                }
            })
        }
        // Starts the first page; every later page comes from the scroll listener.
        refreshComment()
    }

    fun onEventEnterClick() {
        // Entering goes through load, so a reply that carries data redraws the title, the entrant
        // count and the button just like a detail reply.
        load { service.goEnterEvent(eventId) }
    }

    /** Shows the event the call answers with, or the server's state when it refuses. */
    private fun load(call: suspend () -> Response<JsonObject>) = viewLifecycleOwner.lifecycleScope.launch {
        // A thrown call, a non-2xx reply, whose Retrofit body is null, and an empty body all end
        // here with nothing shown.
        val body = runCatching { call().body() }.getOrNull() ?: return@launch
        // The reply can arrive after the view is gone, and then nothing is touched.
        val root = view ?: return@launch
        // A missing state counts as success. Only a state that is present and not exactly
        // "SUCCESS" (case-sensitive) is shown, and then it replaces the state text.
        val state = body.get("state")?.asString
        if (state != null && state != "SUCCESS") {
            root.findViewById<TextView>(R.id.txt_state)!!.text = state
            return@launch
        }
        // A successful reply without a data object changes nothing.
        val event = body.getAsJsonObject("data") ?: return@launch
        root.findViewById<TextView>(R.id.txt_title)!!.text = event.get("title")?.asString
        // On success the state view shows the entrant count, and a missing entrants value shows as
        // 0.
        root.findViewById<TextView>(R.id.txt_state)!!.text = getString(R.string.event_entrants, event.get("entrants")?.asInt ?: 0)
        // The button is disabled only when entered is true; it stays enabled when entered is false
        // or missing.
        root.findViewById<Button>(R.id.btn_enter)!!.isEnabled = event.get("entered")?.asBoolean != true
    }

    /** Restarts paging from the first page; used after loading the event and deleting a comment. */
    private fun refreshComment() {
        // offset goes back to 0 so that the next request asks for the first page. totalCount keeps
        // its old value until that page answers.
        offset = 0
        adapter.clear()
        adapter.notifyDataSetChanged()
        loadData()
    }

    private fun loadData() {
        // isLoading is cleared when an answer or an error arrives.
        isLoading = true
        // Asks for LIMIT comments starting at offset, in commentOrder. After two full pages, for
        // example, offset is 50.
        contentApi.getEventComments(eventId, commentOrder, offset, LIMIT).enqueue(object : DataCallback<ApiResult<ItemList<Comment>>>() {
            override fun onSuccess(result: ApiResult<ItemList<Comment>>?) {
                isLoading = false
                // A failed answer adds nothing, so the existing list stays unchanged.
                val list = result?.takeIf { it.isSuccess }?.data?.itemList ?: return
                // Every successful page refreshes totalCount, so a total that changes on the
                // server moves the point where paging stops.
                totalCount = result.data!!.totalCount
                // offset grows by what came back, not by LIMIT. A page of 12 comments moves it
                // from 25 to 37.
                offset += list.size
                adapter.addItems(list)
                adapter.notifyDataSetChanged()
            }

            // An error leaves offset and totalCount unchanged, so the next qualifying scroll asks
            // for the same page again.
            override fun onError(e: Throwable?) {
                isLoading = false
            }
        })
    }

    /**
     * The account stores userIdx as a string. A missing or non-numeric value gives null, which the
     * like and delete checks treat as logged out.
     */
    private fun myUserIdx(): Int? = V4AccountManager.accountDto?.userDetail?.userIdx?.toIntOrNull()

    /** Toggles a like: a liked comment (likeYN 1) is unliked; only a successful reply changes the model. */
    private fun likeComment(c: Comment) {
        // Taps from a user who is not logged in do nothing.
        if (myUserIdx() == null) return
        // Any likeYN other than 1 makes the tap a like.
        val like = c.likeYN != 1
        // like is fixed before the call, so the reply is applied to the state the user saw when
        // tapping.
        val call = if (like) contentApi.likeEventComment(eventId, c.id) else contentApi.unLikeEventComment(eventId, c.id)
        call.enqueue(object : DataCallback<ApiResult<State>>() {
            override fun onSuccess(result: ApiResult<State>?) {
                if (result?.isSuccess == true) {
                    c.likeYN = if (like) 1 else 0
                    // Count moves by one and is clamped at 0.
                    c.likeCount = maxOf(0, c.likeCount + if (like) 1 else -1)
                }
                // Every row is redrawn even when the reply failed; the row then shows its
                // unchanged state again.
                adapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable?) = adapter.notifyDataSetChanged()
        })
    }

    private fun showConfirmDeleteDialog(c: Comment) {
        // The comment is deleted only after OK; cancel just closes the dialog.
        AlertDialog.Builder(requireContext()).setMessage(R.string.event_comment_delete_confirm)
            .setPositiveButton(R.string.ok) { _, _ -> deleteComment(c) }
            .setNegativeButton(R.string.cancel, null).show()
    }

    /** Only a SUCCESS state reloads the comments; other states fail without a message. */
    private fun deleteComment(c: Comment) {
        contentApi.deleteEventComment(eventId, c.id).enqueue(object : DataCallback<ApiResult<State>>() {
            override fun onSuccess(result: ApiResult<State>?) {
                // The envelope must report success, and the state is compared ignoring case, so
                // "success" also counts.
                if (result?.isSuccess == true && "SUCCESS".equals(result.data?.state, true)) refreshComment()
            }

            // Errors are dropped and the list stays as it was.
            override fun onError(e: Throwable?) {}
        })
    }

    /** Comment rows; the delete (more) button shows only on the user's own comments. */
    private inner class EventCommentListAdapter : ItemListAdapter<Comment, ItemViewHolder>() {
        /**
         * Rows are plain ItemViewHolders, and their views are looked up again on every bind.
         */
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_event_comment, parent, false))

        override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
            // A position with no item leaves the recycled row as it was.
            val c = getItem(position) ?: return
            val row = holder.itemView
            row.findViewById<TextView>(R.id.txt_content)!!.text = c.comment
            row.findViewById<Button>(R.id.btn_like)!!.apply {
                text = c.likeCount.toString()
                isSelected = c.likeYN == 1
                // The listener captures this bind's comment, so a recycled row acts on the comment
                // it now shows.
                setOnClickListener { likeComment(c) }
            }
            row.findViewById<View>(R.id.btn_more)!!.apply {
                // A row is the user's own when its author id equals myUserIdx, which is read again
                // on every bind.
                val mine = c.author != null && c.author!!.id == myUserIdx()
                visibility = if (mine) View.VISIBLE else View.GONE
                // The listener is set even on hidden buttons, but a GONE view takes no clicks.
                setOnClickListener { showConfirmDeleteDialog(c) }
            }
        }
    }

    companion object {
        /** Page size for comment requests; offset advances by the number of comments actually returned. */
        private const val LIMIT = 25
        private const val COMMENT_ORDER_TYPE_NEW = "new"
        private const val VISIBLE_THRESHOLD = 5
    }
}
