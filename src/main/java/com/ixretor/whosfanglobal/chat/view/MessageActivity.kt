/*
 * Hosts a chat room screen. The caller builds the intent with createIntent, and onCreate reads the
 * group and room ids back out, locks portrait with a resizing keyboard, gets the two view models
 * and then puts one of two chat fragments in the container. A stored preference picks which
 * fragment is shown. Touches that land outside the focused view are reported through the native
 * view model's outside-touch flow. Back presses reach the message view model after the default
 * handling.
 */
package com.ixretor.whosfanglobal.chat.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.chat.vm.MessageViewModel
import com.ixretor.whosfanglobal.global.AppPreferences
import binding.ChatActivityBinding
import nativechat.NativeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageActivity : BaseActivity() {

    private lateinit var viewModel: MessageViewModel
    private lateinit var nativeViewModel: NativeViewModel


    private var groupId: String? = null
    private var roomIdx: String? = null

    private fun readIntentExtras() {
        with(intent) {
            roomIdx = getStringExtra(EXTRA_ROOM_IDX)
            groupId = getStringExtra(EXTRA_GROUP_ID)
        }
    }

    private fun showChatFragment() {

        // With the preference unset or false the native fragment is used, and only a stored true
        // selects MessageFragment. Both branches throw if either extra was absent, because the ids
        // are asserted non-null.
        val fragment: Fragment = if (!AppPreferences.getInstance(applicationContext).getBoolean("is_whook_web", false)) {
            MessageNativeFragment.newInstance(groupId!!, roomIdx!!)
        } else {
            MessageFragment.newInstance(groupId!!, roomIdx!!)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.tag)
            .commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Tell the chat when a touch lands outside the focused view
        currentFocus?.let { view ->
            val outRect = Rect()
            view.getGlobalVisibleRect(outRect)
            ev?.let {
                if (!outRect.contains(it.x.toInt(), it.y.toInt())) {
                    // emit is a suspending call, so each outside touch starts its own main-thread
                    // coroutine instead of blocking touch dispatch.
                    CoroutineScope(Dispatchers.Main).launch {
                        nativeViewModel.outsideTouches().emit(true)
                    }
                }
            }
        }

        // The event is still dispatched normally, so the outside-touch signal never consumes the
        // touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default handling, which may already have finished the activity.
        viewModel.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before showChatFragment, which reads the ids filled in here.
        readIntentExtras()

        @Suppress("SourceLockedOrientationActivity")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        // The binding itself is not kept, and the apply block only serves to fetch the
        // activity-scoped MessageViewModel.
        DataBindingUtil.setContentView<ChatActivityBinding>(this, R.layout.activity_chat)
            .apply {
                this@MessageActivity.viewModel = ViewModelProvider(this@MessageActivity).get(MessageViewModel::class.java); }

        nativeViewModel = ViewModelProvider(this@MessageActivity).get(NativeViewModel::class.java)

        showChatFragment()
    }

    companion object {
        private const val EXTRA_ROOM_IDX = "room_idx"
        private const val EXTRA_GROUP_ID = "group_id"

        fun createIntent(context: Context, groupId: String, roomIdx: String): Intent =
            with(Intent(context, MessageActivity::class.java)) {
                putExtra(EXTRA_ROOM_IDX, roomIdx)
                putExtra(EXTRA_GROUP_ID, groupId)
            }
    }
}
