/*
 * Exercises the chat screens from start to finish: the room list page's script bridge, sending and
 * receiving in MessageActivity, friend requests and invites, the friends table behind invite
 * search, room notices, photos and member profiles. setUp starts a server, joins two accounts and
 * signs the fan in. It also resets IxretorDataBase's static instance by reflection and logs the
 * shared EMClient out, so no test inherits the last one's database or chat login. enter logs the
 * repository into chat and joins a room. buddyDevice builds a second EMClient that logs in as
 * buddy, joins the same group and records every message it receives. Tests act through views and
 * wait on ChatRoutes state or on text found in the view tree.
 */
package com.ixretor.whosfanglobal.chat.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO
import com.ixretor.whosfanglobal.chat.database.IxretorDataBase
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.ChatRepository
import server.ChatRoutes
import server.WhosfanServer
import java.util.concurrent.CopyOnWriteArrayList
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class ChatScreensTest {
    private lateinit var server: WhosfanServer
    /**
     * User indexes returned by server.join in setUp; their string forms are the chat user names,
     * as the "from" check in twoUsersChatInARoom shows.
     */
    private var fan = 0
    private var buddy = 0
    /**
     * A getter, so each use calls getInstance again instead of keeping one instance in the test.
     */
    private val repository get() = ChatRepository.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        fan = server.join("EMAIL", "fan@example.org", "Fan")
        buddy = server.join("EMAIL", "buddy@example.org", "Buddy")
        signInWithToken(server, fan, "token-fan")
        // The friends database and the chat login belong to the last test's app: start from none.
        IxretorDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EMClient.getInstance().logout(true)
        // The repository is a singleton that outlives each test, so the room left by the previous
        // test is cleared here.
        repository.currentChatRoom = null
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * visiting children in index order; it returns null when none matches, and partial matches
     * never count.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Searches only the activity's own window, so text inside a separate dialog window is not
     * found here.
     */
    private fun shows(activity: Activity, text: String) = find(activity.window.decorView, text) != null

    /**
     * The group id comes from ChatRoutes.groupOf, the same mapping the server uses when buddy's
     * device joins, so both sides end up in one group.
     */
    private fun room(roomIdx: String) = ChatRoomDTO().apply { this.roomIdx = roomIdx; groupId = ChatRoutes.groupOf(server, roomIdx) }

    /** Fan in the chat service and in the room, as the room list's join leaves them. */
    private fun enter(roomIdx: String) {
        // Set from the login callback and polled by waitFor, which lets the asynchronous login
        // finish before the room is joined.
        var done = false
        repository.requestLogin { done = it }
        waitFor("chat login") { done }
        // joinRoom is a suspend call, so it runs in its own runBlocking inside io, off the main
        // thread.
        io { runBlocking { repository.joinRoom(room(roomIdx)) } }
    }

    /** Buddy's phone on this machine, in the room's chat group. */
    private fun buddyDevice(roomIdx: String): Pair<EMClient, MutableList<EMMessage>> {
        // A separate EMClient rather than getInstance, so buddy and fan are logged in at the same
        // time on one machine.
        val device = EMClient()
        // A copy-on-write list, so the test thread can read it while the listener adds to it.
        val received = CopyOnWriteArrayList<EMMessage>()
        var done = false
        device.login(buddy.toString(), "token-buddy", object : EMCallBack {
            override fun onSuccess() { done = true }
            // Errors are ignored, so a failed login shows up only as the "buddy login" wait timing
            // out.
            override fun onError(code: Int, error: String?) {}
        })
        waitFor("buddy login") { done }
        device.groupManager().joinGroup(ChatRoutes.groupOf(server, roomIdx))
        // The listener is added after the join, so messages sent before this point are not
        // recorded.
        device.chatManager().addMessageListener(object : EMMessageListener {
            override fun onMessageReceived(messages: List<EMMessage>) { received.addAll(messages) }
        })
        return device to received
    }

    /**
     * Every message from buddy goes to the group and carries the nickname "Buddy", the text the
     * profile test later taps in the chat list.
     */
    private fun send(device: EMClient, message: EMMessage) {
        message.chatType = EMMessage.ChatType.GroupChat
        message.setAttribute("nickname", "Buddy")
        device.chatManager().sendMessage(message)
    }

    @Test
    fun roomListShowsMyRoomsAndJoiningARoomOpensTheChat() {
        // The fan creates one room and buddy creates another, so the list can be checked for
        // showing only the fan's rooms.
        ChatRoutes.createRoom(server, fan, "My Room")
        val other = ChatRoutes.createRoom(server, buddy, "Buddy Club")
        val intent = DefaultActivity.newIntentWithArgs(app, JoinedWhookListFragment::class.java, "chat",
            JoinedWhookListFragment.newInstance("https://community.fanapp.example/chatrooms").arguments)
        val activity = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)!!
        // The room list reaches the page as a javascript: URL that calls
        // setCurrentUserChatRoomList, and that URL is polled until it appears.
        waitFor("room list script") { shadowOf(web).lastLoadedUrl?.startsWith("javascript:setCurrentUserChatRoomList('") == true }
        assertTrue(shadowOf(web).lastLoadedUrl.contains("My Room"))
        assertFalse(shadowOf(web).lastLoadedUrl.contains("Buddy Club"))

        // The page joins another room: the app logs in to the chat service first, then joins and opens the room.
        val bridge = shadowOf(web).getJavascriptInterface("whosfanChatJs")!!
        // Calls the page bridge's joinGroup by reflection with the JSON the page would pass: the
        // room index and its chat group id.
        bridge.javaClass.getMethod("joinGroup", String::class.java).invoke(bridge, "{\"roomIdx\":\"$other\",\"emGroupIdx\":\"group-$other\"}")
        waitFor("chat opens") { shadowOf(activity).peekNextStartedActivity()?.component?.className == MessageActivity::class.java.name }
        assertEquals(other, shadowOf(activity).nextStartedActivity.getStringExtra("room_idx"))
        // Joining through the bridge also makes the fan a member of the room on the server, and
        // leaves the chat client logged in.
        assertTrue(ChatRoutes.membersOf(server, other).contains(fan))
        assertTrue(EMClient.getInstance().isLoggedInBefore())
    }

    @Test
    fun twoUsersChatInARoom() {
        val roomIdx = ChatRoutes.createRoom(server, buddy, "Buddy Club")
        // The fan must be logged in and in the room before MessageActivity is built and before
        // buddy's device starts sending.
        enter(roomIdx)
        val (device, received) = buddyDevice(roomIdx)
        val chat = Robolectric.buildActivity(MessageActivity::class.java,
            MessageActivity.createIntent(app, ChatRoutes.groupOf(server, roomIdx), roomIdx)).setup().get()
        waitFor("room title") { chat.findViewById<TextView>(R.id.tv_title)!!.text.toString() == "Buddy Club" }

        chat.findViewById<EditText>(R.id.message_input)!!.setText("hello buddy")
        chat.findViewById<View>(R.id.send_button)!!.performClick()
        waitFor("buddy gets it") { received.any { (it.body as? EMTextMessageBody)?.message == "hello buddy" } }
        waitFor("input cleared") { chat.findViewById<EditText>(R.id.message_input)!!.text.isEmpty() }
        // The sender seen on buddy's side is the fan's user index as a string.
        assertEquals(fan.toString(), received.first().from)

        send(device, EMMessage.createTextSendMessage("hi fan", ChatRoutes.groupOf(server, roomIdx)))
        waitFor("fan sees the answer") { shows(chat, "hi fan") }
        // After buddy's answer arrives, both sides of the exchange are visible in the fan's chat.
        assertTrue(shows(chat, "hello buddy"))
    }

    @Test
    fun friendRequestIsAcceptedAndTheFriendInvitedToTheRoom() {
        // Buddy sends the request, so it appears in the fan's received list with page argument 0.
        ChatRoutes.request(server, buddy, fan)
        val requests = Robolectric.buildActivity(DefaultActivity::class.java, DefaultActivity.newIntentWithArgs(app,
            FriendRequestListFragment::class.java, "requests", FriendRequestListFragment.newInstance(0).arguments)).setup().get()
        waitFor("request shown") { shows(requests, "Buddy") }
        // The accept button is found by its label, and the first match in view order is clicked.
        find(requests.window.decorView, app.getString(R.string.btn_accept_friend))!!.performClick()
        waitFor("friends") { ChatRoutes.areFriends(server, fan, buddy) }
        // Once the only request is answered, the list shows its empty-state message.
        waitFor("list emptied") { shows(requests, app.getString(R.string.msg_no_friends_received)) }

        val roomIdx = ChatRoutes.createRoom(server, fan, "My Room")
        // InviteFriendActivity is built with no extras, so the room it invites into is the one set
        // here on the repository.
        repository.currentChatRoom = room(roomIdx)
        val invite = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        waitFor("friend listed") { shows(invite, "Buddy") }
        // The nickname TextView is not clickable itself; the click goes to its parent row, which
        // adds the friend to the selection.
        find(invite.window.decorView, "Buddy")!!.let { (it.parent as View).performClick() }
        // One friend chosen, and the count shows "1".
        waitFor("count") { invite.findViewById<TextView>(R.id.tv_count)!!.text.toString() == "1" }
        invite.findViewById<View>(R.id.tv_invite)!!.performClick()
        waitFor("buddy in the room") { ChatRoutes.membersOf(server, roomIdx).contains(buddy) }
    }

    @Test
    fun friendsTableFeedsTheInviteSearch() {
        server.tokens["token-buddy"] = buddy
        val other = server.join("EMAIL", "carol@example.org", "Carol")
        for (u in listOf(buddy, other)) {
            ChatRoutes.request(server, u, fan)
        }
        // Both requests are answered through the repository on the IO dispatcher, with no screen
        // involved, so only the friends table feeds the invite list.
        runBlocking(Dispatchers.IO) {
            repository.redLightStore.receivedFriendList()!!.forEach { repository.answerRequest(it) }
        }
        val invite = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        waitFor("friends listed") { shows(invite, "Buddy") && shows(invite, "Carol") }
        val dao = IxretorDataBase.getDatabase(app)!!.getUserFriendDao()
        // Both accepted friends are stored in the local friends table by nickname.
        assertEquals(setOf("Buddy", "Carol"), io { dao.getAll() }.map { it.getNickname() }.toSet())

        invite.findViewById<EditText>(R.id.et_search)!!.setText("aro")
        waitFor("search narrows the list") { shows(invite, "Carol") && !shows(invite, "Buddy") }
        // "aro" matches Carol and not Buddy, both on screen and in the DAO search.
        assertEquals(listOf("Carol"), io { dao.search("aro") }.map { it.getNickname() })
        // The signed-in fan is never stored as one of their own friends.
        assertEquals(null, io { dao.find(fan.toString()) })
    }

    /**
     * Runs the block on the IO dispatcher and blocks the caller until it returns; the DAO and
     * repository calls above go through it to stay off the main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun roomMasterUpdatesTheNoticeThatMembersRead() {
        val roomIdx = ChatRoutes.createRoom(server, fan, "My Room")
        enter(roomIdx)
        val (device, _) = buddyDevice(roomIdx)
        // Loads the room into the repository first, because WhookNoticeActivity is built with no
        // extras and reads the room from there.
        io { runBlocking { repository.loadRoomInfo(roomIdx, ChatRoutes.groupOf(server, roomIdx)) } }
        val notice = Robolectric.buildActivity(WhookNoticeActivity::class.java).setup().get()
        assertEquals("My Room", notice.findViewById<TextView>(R.id.room_title_text)!!.text.toString())
        // The fan created the room, so the submit button is visible to them.
        assertEquals(View.VISIBLE, notice.findViewById<View>(R.id.submit_button)!!.visibility)

        val submit = notice.findViewById<View>(R.id.submit_button)!!
        // The first click comes before any text is entered; the update is expected only after the
        // second click, with text in place.
        submit.performClick()
        notice.findViewById<EditText>(R.id.notice_input)!!.setText("Meet at 8")
        submit.performClick()
        waitFor("updated alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The notice is read back from buddy's device, so it has reached the chat group itself,
        // not only the fan's screen.
        assertTrue(device.groupManager().fetchGroupAnnouncement(ChatRoutes.groupOf(server, roomIdx)).contains("Meet at 8"))
        // The updated time no longer shows its "-" placeholder.
        assertFalse(notice.findViewById<TextView>(R.id.updated_text)!!.text.toString() == "-")
    }

    @Test
    fun photoInTheChatOpensInTheImageViewer() {
        val roomIdx = ChatRoutes.createRoom(server, buddy, "Buddy Club")
        enter(roomIdx)
        val (device, _) = buddyDevice(roomIdx)
        val chat = Robolectric.buildActivity(MessageActivity::class.java,
            MessageActivity.createIntent(app, ChatRoutes.groupOf(server, roomIdx), roomIdx)).setup().get()
        send(device, EMMessage.createImageSendMessage("file:///sdcard/DCIM/buddy.png", true, ChatRoutes.groupOf(server, roomIdx)))
        // The photo row is recognized by the whook_photo label inside the message list, and that
        // label is what gets clicked.
        waitFor("photo in the chat") { shows(chat, app.getString(R.string.whook_photo)) && find(chat.findViewById(R.id.recycler_view)!!, app.getString(R.string.whook_photo)) != null }
        find(chat.findViewById(R.id.recycler_view)!!, app.getString(R.string.whook_photo))!!.performClick()
        // The tap opens the viewer directly; the intent it produced is reused below to build the
        // viewer.
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(ChatImageViewerActivity::class.java.name, intent.component!!.className)

        val viewer = Robolectric.buildActivity(ChatImageViewerActivity::class.java, intent).setup().get()
        // The viewer's title is the sender's nickname.
        assertEquals("Buddy", viewer.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // Each tap on the image toggles the overlay: the first hides it and the second shows it
        // again.
        viewer.findViewById<View>(R.id.image)!!.performClick()
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.constraint)!!.visibility)
        viewer.findViewById<View>(R.id.image)!!.performClick()
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.constraint)!!.visibility)
    }

    @Test
    fun profileOfAChatMemberSendsAFriendRequest() {
        val roomIdx = ChatRoutes.createRoom(server, buddy, "Buddy Club")
        enter(roomIdx)
        val (device, _) = buddyDevice(roomIdx)
        val chat = Robolectric.buildActivity(MessageActivity::class.java,
            MessageActivity.createIntent(app, ChatRoutes.groupOf(server, roomIdx), roomIdx)).setup().get()
        send(device, EMMessage.createTextSendMessage("hi fan", ChatRoutes.groupOf(server, roomIdx)))
        // The nickname "Buddy" appears in the list only once buddy's message has arrived; tapping
        // it opens that member's profile.
        waitFor("message") { find(chat.findViewById(R.id.recycler_view)!!, "Buddy") != null }
        find(chat.findViewById(R.id.recycler_view)!!, "Buddy")!!.performClick()

        // The profile sheet is a child of MessageNativeFragment under the tag
        // "UserProfileFragment", so it is looked up there and not in the activity's manager.
        val room = chat.supportFragmentManager.fragments.first { it is MessageNativeFragment }
        waitFor("profile sheet") { room.childFragmentManager.findFragmentByTag("UserProfileFragment")?.view != null }
        val sheet = room.childFragmentManager.findFragmentByTag("UserProfileFragment")!!.requireView()
        // Waits until the friend button offers "add", meaning the two are not friends yet.
        waitFor("add button") { sheet.findViewById<TextView>(R.id.btn_friend)!!.text.toString() == app.getString(R.string.btn_add_friend) }
        assertEquals("Buddy", sheet.findViewById<TextView>(R.id.txt_nickname)!!.text.toString())
        sheet.findViewById<View>(R.id.btn_friend)!!.performClick()
        // Sending the request asks for confirmation first; the dialog's OK button is found by its
        // label.
        waitFor("confirm") { ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, app.getString(R.string.ok)) != null } == true }
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.ok))!!.performClick()
        waitFor("request sent") { ChatRoutes.requested(server, fan, buddy) }
    }
}
