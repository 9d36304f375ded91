/*
 * Opens the customer-service page of GreenpExtraActivity for a group whose settings are filled in
 * by hand. The SDK's API address and the HTTP/HTTPS proxy properties point at this machine, so the
 * campaign-list request fails. Once that failure has reached the main thread, the test presses
 * send as the form fills up and checks each toast in turn: a missing name, then a malformed email,
 * then, with every field valid but no campaign loaded, the campaign prompt. The four proxy
 * properties are cleared after each test.
 */
package com.belnerex.sdk.greenp.v3.ui.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.ConfigData
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.SettingData
import com.ixretor.whosfanglobal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GreenpExtraActivityTest {
    private val proxyKeys = listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort")

    /** The SDK's own server stays unreachable: its requests go to a closed port on this machine. */
    @Before
    fun pointRequestsAtThisMachine() {
        System.setProperty("greenp.api.url", server.greenp.GreenpServer.URL)
        proxyKeys.forEach { System.setProperty(it, if (it.endsWith("Host")) "127.0.0.1" else "9") }
    }

    @After
    fun restore() = proxyKeys.forEach { System.clearProperty(it) }

    @Test
    fun inquiryFormChecksItsFieldsAndCannotSendWithoutTheCampaignListFromTheServer() {
        // Filled in before the activity is built, because the activity finds the group by the code
        // passed as ARG_GROUP_CODE.
        GroupInstance.getInstanceByCode("cs-app").apply {
            groupInfo.appCode = "cs-app"
            groupInfo.userId = "u1"
            greenpSetting = ConfigData().apply {
                wallData = SettingData(AdViewType.LIST, "#a8d20f", "#ffffff", "#444444", "#f8cf1c", "#a8d20f", "#a8d20f",
                    true, "", null, true, false, "Greenp", false, true, true, true, true, true, true, true, true, "", true, false)
            }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), GreenpExtraActivity::class.java)
            .putExtra("type", GreenpExtraActivity.PageType.CS.code).putExtra("ARG_GROUP_CODE", "cs-app")
        val activity = Robolectric.buildActivity(GreenpExtraActivity::class.java, intent).setup().get()
        // Let the campaign-list request fail and its reply reach the main thread.
        repeat(40) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }

        val send = activity.findViewById<TextView>(R.id.g_cs_send_button)!!
        send.performClick()
        // The first check reached is the name, since every field is still empty.
        assertEquals("성함을 입력해주세요.", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.g_cs_name)!!.setText("홍길동")
        activity.findViewById<EditText>(R.id.g_cs_phone)!!.setText("01012345678")
        activity.findViewById<EditText>(R.id.g_cs_email)!!.setText("user@mail")
        send.performClick()
        // Name and phone now pass, but "user@mail" has no dot after the @ part, so the email check
        // stops the send.
        assertEquals("올바른 메일주소 형식이 아닙니다.", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.g_cs_email)!!.setText("user@mail.com")
        activity.findViewById<EditText>(R.id.g_cs_content)!!.setText("적립이 안 됐어요")
        activity.findViewById<CheckBox>(R.id.g_cs_agree)!!.isChecked = true
        // The inquiry-type spinner holds three entries even though the server was unreachable;
        // only the campaign choice is missing.
        assertEquals(3, activity.findViewById<Spinner>(R.id.g_cs_type)!!.count)
        send.performClick()
        assertEquals("문의할 캠페인을 선택해주세요", ShadowToast.getTextOfLatestToast())
    }
}
