/*
 * Runs the inquiry flow end to end against a local GreenpServer that holds one offer, 7.
 * filledForm starts the server, sets up the qna-app group and records a join of offer 7 for dev-1
 * through the server's join address. It then opens the CS page and waits until the campaign
 * spinner shows that offer before filling every field and ticking the agreement box. One test
 * sends the form and then opens My Page's inquiry tab to read back the stored inquiry and its
 * waiting status. The other stops the server before sending and checks that confirming the failure
 * dialog leaves the activity open with the text intact.
 */
package com.belnerex.sdk.greenp.v3.ui.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.ConfigData
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment
import com.ixretor.whosfanglobal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.greenp.GreenpServer
import java.net.URL
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor

@RunWith(RobolectricTestRunner::class)
class GreenpInquiryTest {
    /**
     * A new server for each test instance, stopped after each test.
     */
    private val server = GreenpServer()

    @After
    fun stop() = server.stop()


    /**
     * setup() creates, starts and resumes the page; both page types look up the same qna-app
     * group.
     */
    private fun open(type: GreenpExtraActivity.PageType) = Robolectric.buildActivity(GreenpExtraActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GreenpExtraActivity::class.java)
            .putExtra("type", type.code).putExtra("ARG_GROUP_CODE", "qna-app")).setup().get()

    /** The CS form, filled in about offer 7, which the device joined (as the product page does). */
    private fun filledForm(): GreenpExtraActivity {
        System.setProperty("greenp.api.url", GreenpServer.URL)
        server.offers += GreenpServer.Offer("7", "Install Alpha", "APP", 1, 300)
        server.start()
        GroupInstance.getInstanceByCode("qna-app").apply {
            groupInfo.appCode = "qna-app"; groupInfo.userId = "u1"; groupInfo.deviceId = "dev-1"
            greenpSetting = ConfigData().apply {
                wallData = SettingData(AdViewType.LIST, "#a8d20f", "#ffffff", "#444444", "#f8cf1c", "#a8d20f", "#a8d20f",
                    true, "", null, true, false, "Greenp", false, true, true, true, true, true, true, true, true, "", true, false)
            }
        }
        // A plain HTTP GET on the test thread, made before the page opens, so the campaign list
        // the form fetches already contains offer 7.
        URL(GreenpServer.URL + "join?ads_idx=7&deviceid=dev-1").readText()
        val form = open(GreenpExtraActivity.PageType.CS)
        val campaign = form.findViewById<Spinner>(R.id.g_cs_campaign)!!
        // Polls until the server's reply has filled the spinner and the offer title is selected;
        // filling the fields earlier could race with that reply.
        waitFor { campaign.count > 0 && campaign.selectedItem?.toString() == "Install Alpha" }
        form.findViewById<EditText>(R.id.g_cs_name)!!.setText("홍길동")
        form.findViewById<EditText>(R.id.g_cs_phone)!!.setText("01012345678")
        form.findViewById<EditText>(R.id.g_cs_email)!!.setText("user@mail.com")
        form.findViewById<EditText>(R.id.g_cs_content)!!.setText("적립이 안 됐어요")
        form.findViewById<CheckBox>(R.id.g_cs_agree)!!.isChecked = true
        return form
    }

    @Test
    fun anInquiryPostedFromTheFormShowsInMyPagesInquiryTab() {
        val form = filledForm()
        form.findViewById<TextView>(R.id.g_cs_send_button)!!.performClick()
        waitFor { server.inquiries.isNotEmpty() }
        // The posted inquiry carries the selected campaign's offer index as ads_idx.
        assertEquals("7", server.inquiries[0]["ads_idx"])

        // My Page: the inquiry tab lists what the server stored, not the join history
        val myPage = open(GreenpExtraActivity.PageType.MY_PAGE)
        // Switching tabs starts a fetch; idle runs the queued main-thread work, and waitFor then
        // needs both an item count and laid-out children so getChildAt(0) exists.
        myPage.findViewById<TextView>(R.id.g_my_page_qna_tab)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = myPage.findViewById<RecyclerView>(R.id.g_my_page_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        // Exactly one row: the stored inquiry, and not the earlier join of offer 7.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("답변대기", list.getChildAt(0).findViewById<TextView>(R.id.g_my_page_item_status)!!.text.toString())
    }

    @Test
    fun afterASendFailsConfirmingKeepsTheFormOpenToGoOnWriting() {
        val form = filledForm()
        // The server is gone, so the send fails and the form asks whether to keep writing
        server.stop()
        form.findViewById<TextView>(R.id.g_cs_send_button)!!.performClick()
        // The dialog sits in the child fragment manager of the activity's first fragment. The
        // lambda reads it again on each call, so it shows later dismissals.
        val dialogs = { form.supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<AlertDialogFragment>() }
        waitFor { dialogs().isNotEmpty() }
        // single() also requires that exactly one dialog is shown; the idle that follows lets the
        // dismissal run before the checks.
        dialogs().single().requireView().findViewById<TextView>(R.id.g_alert_check_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialogs().isEmpty())
        assertFalse(form.isFinishing)
        assertEquals("적립이 안 됐어요", form.findViewById<EditText>(R.id.g_cs_content)!!.text.toString())
    }
}
