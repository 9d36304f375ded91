/*
 * Robolectric tests show greenp dialog fragments in a FragmentActivity and drive their views. The
 * shared wall SettingData supplies the theme color and display flags. The profile dialog is
 * checked for its input order (birth year, then gender) and for keeping its theme after
 * recreation. The web dialog is checked for loading its privacy page and closing from its header,
 * and the warning dialog for its labels and for both button choices. After each show or click that
 * changes fragments, the main looper is idled so that the transaction commits before requireView
 * or findFragmentByTag is used.
 */
package com.belnerex.sdk.greenp.v3.ui.view.dialog

import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.belnerex.sdk.greenp.v3.model.entity.AdLayoutType
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.ui.view.listener.DialogActionListener
import com.ixretor.whosfanglobal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GreenpDialogsTest {
    private val wall = SettingData(AdLayoutType.LIST, "#a8d20f", "#ffffff", "#444444", "#f8cf1c", "#a8d20f", true, "",
        true, false, "Greenp", false, true, true, true, true, true, true, true, true, "", true, false)
    /**
     * Built once per test instance, because JUnit creates a new instance for each test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun profileDialogAsksForBirthYearAndGenderBeforeSending() {
        val sent = mutableListOf<String>()
        val dialog = GreenpProfileDialog.createBasicDialog(wall)
        dialog.setActionListener(object : DialogActionListener {
            override fun onConfirm(age: String, gender: String) { sent += "$age/$gender" }
        })
        dialog.show(activity.supportFragmentManager, "profile")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        // Tapping input with no year selected only shows a toast and does not send anything.
        root.findViewById<TextView>(R.id.g_profile_input)!!.performClick()
        assertEquals("출생년도를 선택해주세요.", ShadowToast.getTextOfLatestToast())
        val years = root.findViewById<Spinner>(R.id.g_profile_choose_birth_year_spinner)!!
        // Choosing position 1 fills the year; the next tap then asks for gender instead.
        years.setSelection(1)
        root.findViewById<TextView>(R.id.g_profile_input)!!.performClick()
        assertEquals("성별을 선택해주세요.", ShadowToast.getTextOfLatestToast())
        root.findViewById<TextView>(R.id.g_profile_gender_women)!!.performClick()
        root.findViewById<TextView>(R.id.g_profile_input)!!.performClick()
        // Exactly one send, formatted as "year/gender", with the year taken from spinner position
        // 1 and the gender from the women button.
        assertEquals(listOf("${years.getItemAtPosition(1)}/여성"), sent)
    }

    @Test
    fun profileDialogComesBackInItsThemeWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GreenpProfileDialog.createBasicDialog(wall).show(screen.get().supportFragmentManager, "profile")
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation destroys the activity and restores it; the fragment manager brings the dialog
        // back under the same tag.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = screen.get().supportFragmentManager.findFragmentByTag("profile") as GreenpProfileDialog
        val input = again.requireView().findViewById<TextView>(R.id.g_profile_input)!!
        // The restored input's tint must equal the wall's theme color, parsed with
        // Color.parseColor.
        assertEquals(android.graphics.Color.parseColor(wall.themeColor), input.backgroundTintList!!.defaultColor)
    }

    @Test
    fun privacyPageOpensTheSdkTermsPageInAWebViewAndClosesFromItsHeader() {
        // WebDialogFragment takes the v3 SettingData from a different package than wall, so a
        // separate instance is built here.
        val v3Wall = com.belnerex.sdk.greenp.v3.SettingData(com.belnerex.sdk.greenp.v3.AdViewType.LIST, "#a8d20f", "#ffffff",
            "#444444", "#f8cf1c", "#a8d20f", "#a8d20f", true, "", null, true, false, "Greenp", false, true, true, true,
            true, true, true, true, true, "", true, false)
        val page = WebDialogFragment.createBasicDialog(v3Wall)
        page.show(activity.supportFragmentManager, "privacy")
        shadowOf(Looper.getMainLooper()).idle()
        // The address comes from the SDK's own encrypted base URL and path, decrypted at run time.
        val web = page.requireView().findViewById<android.webkit.WebView>(R.id.g_privacy_info_webview)!!
        val loaded = shadowOf(web).lastLoadedUrl
        // Only the scheme of the loaded address is checked.
        assertTrue(loaded.startsWith("https://") || loaded.startsWith("http://"))
        assertTrue(web.settings.javaScriptEnabled)
        // The header icon closes the dialog; after idling, the fragment must be gone.
        page.requireView().findViewById<android.view.View>(R.id.g_header_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("privacy"))
    }

    @Test
    fun warningDialogShowsBothButtonsAndReportsTheChoice() {
        val choices = mutableListOf<Boolean>()
        val dialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.WARN, wall)
        dialog.setMessage("문의가 처리 되지 않았습니다.")
        dialog.setActionHandleListener(object : DialogActionListener {
            override fun onConfirm(flag: Boolean) { choices += flag }
        })
        dialog.show(activity.supportFragmentManager, "msg")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        assertEquals("경고", root.findViewById<TextView>(R.id.g_dialog_type_text)!!.text.toString())
        assertEquals("문의가 처리 되지 않았습니다.", root.findViewById<TextView>(R.id.g_dialog_message_text)!!.text.toString())
        // Both clicks happen before idling, since a dismiss commits only when the looper runs;
        // confirm reports true and cancel reports false.
        root.findViewById<TextView>(R.id.g_dialog_check_button)!!.performClick()
        root.findViewById<TextView>(R.id.g_dialog_cancel_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), choices)
        assertNull(activity.supportFragmentManager.findFragmentByTag("msg"))
    }
}
