/*
 * Hosts a native chat room: it reads the group and room ids from its arguments, starts the
 * activity-scoped NativeViewModel and fills a RecyclerView through the inner MessageAdapter. Older
 * pages load through LoadMessagesCoroutine when the list is scrolled to its top, and live messages
 * from messageFlow are appended at the end. While the view is at least STARTED, several collector
 * classes each watch one view model stream and act through this fragment's public members, so
 * those members are the contract they rely on. loadMore clears canLoadMore, and the scroll
 * listener starts no further load until setCanLoadMore(true) is called.
 */
package com.ixretor.whosfanglobal.chat.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.vote.LinearLayoutManagerWrapper
import databinding.FragmentMessageNativeBinding
import kotlinx.coroutines.launch
import nativechat.NativeViewModel
import util.HtmlUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A chat room shown natively: its messages, new ones as they come, the input, the room notice and invites. */
class MessageNativeFragment : Fragment() {
    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var viewModel: NativeViewModel
    /**
     * Assigned in onCreateView; the collector classes reach views through it, so they must not run
     * before then or after the view is gone.
     */
    lateinit var binding: FragmentMessageNativeBinding
    /**
     * Null until onViewCreated, and rebuilt for every new view, so the message list starts empty
     * each time.
     */
    var messageAdapter: MessageAdapter? = null
    var groupId: String? = null
    private var roomIdx: String? = null
    private var canLoadMore = true
    private var keyboardOpen = false
    val quickTapThreshold = 200L
    /**
     * Returns the view model itself, which also handles profile, link and close actions.
     */
    val listener get() = viewModel

    /**
     * The setter stores the HTML-decoded text, so the getter returns the decoded form, not the raw
     * value.
     */
    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) { binding.tvTitle.text = HtmlUtils.decode(value) }

    /** The list is at its newest message. */
    val isChatVisible: Boolean get() = !binding.recyclerView.canScrollVertically(1)

    /**
     * The keyboard counts as open when the visible frame's bottom sits more than 15% of the root
     * height above the bottom. For example, a height of 2000 and an r.bottom of 1300 give 700 >
     * 300, so it is open. The list scrolls to the newest message only on the change from closed to
     * open, so later layout passes do not keep moving it.
     */
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        binding.root.getWindowVisibleDisplayFrame(r)
        val height = binding.root.rootView.height
        val open = height - r.bottom > height * 0.15
        if (open && !keyboardOpen) scrollToBottom()
        keyboardOpen = open
    }

    /**
     * GetContent returns null when the user backs out; then nothing is sent, but the panel still
     * closes.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.sendImage(it) { SendMessageCallback(this).invoke() } }
        closePanel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = requireArguments().getString(ARG_GROUP_ID)
        roomIdx = requireArguments().getString(ARG_ROOM_IDX)
        // Scoped to the activity, so the view model outlives this fragment's view and is shared
        // with other fragments that use the same activity as owner.
        viewModel = ViewModelProvider(requireActivity())[NativeViewModel::class.java]
        // The !! requires both ids in the arguments, as newInstance puts them; a missing id throws
        // here.
        viewModel.start(groupId!!, roomIdx!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_native, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageAdapter = MessageAdapter(groupId!!)
        val layoutManager = LinearLayoutManagerWrapper(requireContext(), LinearLayoutManager.VERTICAL, false)
        with(binding) {
            inputLayout.sendButton.setOnClickListener {
                val text = messageInput.text.toString()
                // Whitespace-only text is ignored, and other text is sent as typed, without
                // trimming.
                if (text.isNotBlank()) viewModel.sendText(text, SendMessageCallback(this@MessageNativeFragment))
            }
            inputLayout.extraMenu.setOnClickListener { pickImage.launch("image/*") }
            btnClose.setOnClickListener { viewModel.close() }
            btnNotice.setOnClickListener { startActivity(WhookNoticeActivity.createIntent(requireContext())) }
            btnInvite.setOnClickListener { startActivity(InviteFriendActivity.createIntent(requireContext())) }
            // Tapping the unread preview jumps to the newest message and hides the preview.
            previewLayout.setOnClickListener { scrollToBottom(); clearUnread() }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Older messages load only when the list is at its top, the user is scrolling
                    // upward (dy < 0) and no load is pending.
                    if (!recyclerView.canScrollVertically(-1) && canLoadMore && dy < 0) loadMore()
                    if (isChatVisible) clearUnread()
                }
            })
        }
        // loadMore starts only after RecyclerSetupCoroutine.run returns, so the first page lands
        // in a list that is already set up.
        viewLifecycleOwner.lifecycleScope.launch {
            RecyclerSetupCoroutine(this@MessageNativeFragment, layoutManager).run()
            loadMore()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels every child collector when the view drops below STARTED
            // and relaunches them when it starts again, so no events are handled while the
            // fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { TitleFlowCollector(this@MessageNativeFragment).invoke() }
                launch { UserProfileEventFlowCollector(this@MessageNativeFragment).run() }
                launch { CloseEventFlowCollector(this@MessageNativeFragment).invoke() }
                launch { LinkEventFlowCollector(this@MessageNativeFragment).run() }
                launch { MessageFlowCollector(this@MessageNativeFragment).invoke() }
                launch { InputDisabledFlowCollector(this@MessageNativeFragment).run() }
                // Appends each live message and scrolls to it only while isChatVisible holds, so a
                // user reading older messages is not pulled down.
                launch { viewModel.messageFlow().collect { messageAdapter?.addMessage(it); if (isChatVisible) scrollToBottom() } }
                // Outside touches close the keyboard only when keyboardOpen says it is open.
                launch { viewModel.outsideTouches().collect { if (isKeyboardOpen()) hideKeyboard() } }
            }
        }
    }

    /**
     * canLoadMore is cleared before the launch, so scroll events during the load do not start a
     * second one.
     */
    private fun loadMore() {
        setCanLoadMore(false)
        viewLifecycleOwner.lifecycleScope.launch { LoadMessagesCoroutine(this@MessageNativeFragment).run() }
    }

    fun setCanLoadMore(can: Boolean) { canLoadMore = can }

    fun onLoadMoreStarted() { binding.loading.visibility = View.VISIBLE }

    /**
     * Scrolls to the bottom only while the list holds at most PAGE (50) items, which is the first
     * page. With 120 items, a later page leaves the reading position alone.
     */
    fun onMoreMessagesAdded() {
        binding.loading.visibility = View.GONE
        if (messageAdapter?.itemCount ?: 0 <= PAGE) scrollToBottom()
    }

    fun scrollToBottom() {
        val count = messageAdapter?.itemCount ?: 0
        // An empty list does nothing; otherwise the last index is the newest message.
        if (count > 0) binding.recyclerView.scrollToPosition(count - 1)
    }

    fun clearUnread() {
        binding.unreadBadge.visibility = View.GONE
        binding.previewText.text = ""
        binding.messageText.text = ""
    }

    fun isPanelOpen() = binding.extraPanel.visibility == View.VISIBLE
    fun closePanel() { binding.extraPanel.visibility = View.GONE }
    fun isKeyboardOpen() = keyboardOpen

    /**
     * keyboardOpen is reset at once instead of waiting for the layout listener to measure the
     * change.
     */
    fun hideKeyboard() {
        val imm = requireContext().getSystemService(InputMethodManager::class.java)!!
        imm.hideSoftInputFromWindow(binding.messageInput.windowToken, 0)
        keyboardOpen = false
    }

    override fun onDestroyView() {
        // Detaches the layout listener before the view goes away, so it no longer fires against
        // this view's binding.
        binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
    }

    /** The room's messages: the sender and the text, or a photo that opens in the image viewer. */
    inner class MessageAdapter(private val roomId: String) : RecyclerView.Adapter<MessageAdapter.Holder>() {
        /**
         * Oldest first: older pages are inserted at index 0 and live messages are appended, so the
         * last index is the newest.
         */
        private val messages = ArrayList<EMMessage>()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            // The !! makes a row layout without these ids fail as soon as the holder is created.
            val nickname: TextView = view.findViewById<TextView>(R.id.tv_nickname)!!
            val text: TextView = view.findViewById<TextView>(R.id.tv_message)!!
        }

        /**
         * Returns the group id this adapter was built with.
         */
        fun roomId() = roomId

        /** An older page goes before the messages shown. */
        fun addMessages(list: List<EMMessage>, done: () -> Unit) {
            val fresh = list.filter { m -> messages.none { it.msgId == m.msgId } }
            messages.addAll(0, fresh)
            notifyItemRangeInserted(0, fresh.size)
            done()
        }

        fun addMessage(message: EMMessage) {
            // A message already shown, matched by msgId, is ignored, so a live message cannot
            // appear twice.
            if (messages.any { it.msgId == message.msgId }) return
            messages.add(message)
            notifyItemInserted(messages.size - 1)
        }

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            // Sender and text are read from this JSON form; if it is null, both fields show empty.
            val json = HtmlUtils.toJson(message)
            holder.nickname.text = json?.optString("from")
            holder.nickname.setOnClickListener { viewModel.showProfile(message) }
            val image = message.body as? EMImageMessageBody
            // Image messages show a fixed label. A tap opens the viewer with the sender, the time
            // formatted in the device's default time zone, and empty strings for a missing remote
            // URL or local URI.
            if (image != null) {
                holder.text.text = getString(R.string.whook_photo)
                holder.text.setOnClickListener {
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(message.msgTime))
                    startActivity(ChatImageViewerActivity.createIntent(requireContext(), json?.optString("from") ?: "", time,
                        image.remoteUrl ?: "", image.localUri ?: ""))
                }
            } else {
                holder.text.text = json?.optString("message")
                val link = (message.body as? EMTextMessageBody)?.message?.takeIf { it.startsWith("whosfanglobal://") || it.startsWith("http") }
                holder.text.setOnClickListener(link?.let { l -> View.OnClickListener { viewModel.openLink(l) } })
            }
        }
    }

    companion object {
        private const val ARG_GROUP_ID = "group_id"
        private const val ARG_ROOM_IDX = "room_idx"
        private const val PAGE = 50

        /**
         * Puts in both ids that onCreate reads with !!.
         */
        fun newInstance(groupId: String, roomIdx: String) = MessageNativeFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_GROUP_ID, groupId)
                putString(ARG_ROOM_IDX, roomIdx)
            }
        }
    }
}
