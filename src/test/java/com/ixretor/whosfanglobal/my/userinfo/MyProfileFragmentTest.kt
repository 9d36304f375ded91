/*
 * Covers the profile, withdrawal, logout and photo flows reached from the My tab, and defines
 * choose, confirm and myPage, which other screen tests import. myPage opens the main activity's My
 * tab and waits until the signed-in account is drawn. openProfile then follows the edit button's
 * for-result intent into a DefaultActivity hosting MyProfileFragment. Tests drive dialogs by their
 * fragment tags and check the outcome on the in-process server's users and tokens and on the
 * process-wide account and tracker state. The server is stopped after each test.
 */
package com.ixretor.whosfanglobal.my.userinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.MyFragment
import com.ixretor.whosfanglobal.my.openMyTab
import com.ixretor.whosfanglobal.my.signIn
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.ui.imagepicker.EXTRA_CONFIG
import com.nguyenhoanglam.imagepicker.ui.imagepicker.EXTRA_IMAGES
import com.yalantis.ucrop.UCrop
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picks entry n of the chooser sheet that the fragment shows under tag. */
fun choose(host: Fragment, tag: String, n: Int) {
    // The sheet is a DialogFragment in the host's child fragment manager, and waitFor polls until
    // it has been added. Entries are the children of layout_item in display order, so n is a
    // zero-based position.
    val sheet = waitFor(tag) { host.childFragmentManager.findFragmentByTag(tag) as DialogFragment? }
    (sheet.requireView().findViewById<LinearLayout>(R.id.layout_item)!!.getChildAt(n)).performClick()
}

/** Presses OK on the alert that the fragment shows under tag. */
fun confirm(host: Fragment, tag: String) {
    val alert = waitFor(tag) { host.childFragmentManager.findFragmentByTag(tag) as DialogFragment? }
    // Taps tv_positive, the confirming button of the alert's layout.
    alert.requireView().findViewById<View>(R.id.tv_positive)!!.performClick()
}

/** The My tab once the account shows. */
fun myPage(): Pair<com.ixretor.whosfanglobal.MainActivity, MyFragment> {
    val main = openMyTab()
    val my = main.supportFragmentManager.findFragmentByTag("MyFragment") as MyFragment
    // The picture edit button only turns visible once the page shows the account, so callers get a
    // page that is ready to click.
    waitFor("the account") { my.requireView().findViewById<View>(R.id.btn_edit_picture)!!.visibility == View.VISIBLE }
    return main to my
}

@RunWith(RobolectricTestRunner::class)
class MyProfileFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    /** The profile screen, opened with the My page's edit button. */
    private fun openProfile(): Pair<DefaultActivity, MyProfileFragment> {
        val (main, my) = myPage()
        my.requireView().findViewById<View>(R.id.btn_edit_profile)!!.performClick()
        // The edit button starts the profile for a result, so its intent is taken from the
        // for-result queue rather than from nextStartedActivity.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, intent).setup().get()
        return screen to screen.supportFragmentManager.findFragmentByTag("MyProfileFragment") as MyProfileFragment
    }

    @Test
    fun theProfileSavesANicknameOf2To20CharactersBirthdayAndGender() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        val (screen, profile) = openProfile()
        val view = profile.requireView()
        val nickname = view.findViewById<EditText>(R.id.et_nickname)!!
        assertEquals("Mina", nickname.text.toString())

        // The input is three characters but only one letter, and it is rejected as too short. So
        // surrounding spaces do not count toward the two-character minimum.
        nickname.setText(" A ")
        // The close button submits the profile. With a bad nickname it shows the error instead of
        // saving; the second tap below saves and finishes.
        screen.findViewById<View>(R.id.ab_close)!!.performClick()
        assertTrue(view.findViewById<TextView>(R.id.tv_error)!!.text.endsWith(screen.getString(R.string.msg_nickname_too_short)))
        nickname.setText("Mina Park")
        // onDateSet is called directly, with no dialog. Its month argument counts from zero, so 2
        // is stored as month 03.
        profile.onDateSet(DatePicker(screen), 1995, 2, 7)
        view.findViewById<View>(R.id.tv_gender)!!.performClick()
        // Entry 1 of the gender sheet is saved as FEMALE.
        choose(profile, "dlg_choose_gender", 1)
        screen.findViewById<View>(R.id.ab_close)!!.performClick()

        // The save is asynchronous, so the nickname change is awaited on the server before the
        // other fields are checked.
        waitFor("the saved profile") { server.users[idx]!!.nickname == "Mina Park" }
        assertEquals("1995-03-07", server.users[idx]!!.birthday)
        assertEquals("FEMALE", server.users[idx]!!.gender)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withdrawingRemovesTheAccountOnTheServer() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        val (screen, profile) = openProfile()
        profile.requireView().findViewById<View>(R.id.btn_withdraw)!!.performClick()
        // Two alerts in sequence: the first confirms the request and the second acknowledges that
        // the withdrawal is done. The account is gone from the server by this point.
        confirm(profile, "dlg_withdraw")
        confirm(profile, "dlg_withdraw_done")
        assertNull(server.users[idx])
        // Both the local sign-out and the tracker's new token happen asynchronously, so they are
        // awaited together.
        waitFor("the local sign-out") { V4AccountManager.accountDto?.userDetail == null && AnalyticsTracker.token != null }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRefusedWithdrawHidesTheLoadingAndShowsTheFailure() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        val (screen, profile) = openProfile()
        // Clearing the server's tokens under its lock invalidates the session, so the withdraw
        // request is refused and the user record stays.
        synchronized(server) { server.tokens.clear() }
        profile.requireView().findViewById<View>(R.id.btn_withdraw)!!.performClick()
        confirm(profile, "dlg_withdraw")
        val alert = waitFor("the failure") { profile.childFragmentManager.findFragmentByTag("dlg_alert") as DialogFragment? }
        assertEquals(screen.getString(R.string.msg_failed), alert.requireView().findViewById<TextView>(R.id.tv_text)!!.text.toString())
        // On failure the loading overlay must be hidden again, not left covering the screen.
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.include_loading)!!.visibility)
        assertTrue(server.users.containsKey(idx))
    }

    @Test
    fun loggingOutEndsTheSessionAndTakesAClientToken() {
        val server = AccountServer.start()
        signIn(server, "Mina")
        val (screen, profile) = openProfile()
        // Keeps the session token from before logout, so it can be checked to be gone from the
        // server afterwards.
        val token = AnalyticsTracker.token
        profile.requireView().findViewById<View>(R.id.btn_logout)!!.performClick()
        waitFor("the logout") { screen.isFinishing }
        assertFalse(server.tokens.containsKey(token))
        assertNull(V4AccountManager.accountDto?.userDetail)
        // After logout the tracker switches to a token of type client.
        waitFor("the client token") { AnalyticsTracker.tokenType == "client" }
    }

    @Test
    fun thePhotoIsPickedCroppedUploadedAndDeletedFromTheMyPage() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        val (main, my) = myPage()
        // A 64-byte file holding the bytes 0 to 63 serves as the picked photo. The crop step is
        // later checked to produce the same bytes.
        val picked = File(main.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        my.requireView().findViewById<View>(R.id.btn_edit_picture)!!.performClick()
        // Entry 0 of the picture sheet starts the gallery picker for a result.
        choose(my, "dlg_picture", 0)
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        // Feeds the picker result back as a single Image pointing at the file.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EXTRA_IMAGES, arrayListOf(Image(Uri.fromFile(picked), "picked.jpg"))))
        // Receiving the pick starts the crop screen for a result, with the picked file as its
        // input URI.
        val crop = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        // The test expects the crop activity to end its setup with RESULT_OK and an output file
        // whose bytes equal the input's.
        val cropScreen = shadowOf(Robolectric.buildActivity(UCrop.UCropActivity::class.java, crop).setup().get())
        assertEquals(Activity.RESULT_OK, cropScreen.resultCode)
        assertTrue(picked.readBytes().contentEquals(File(UCrop.getOutput(cropScreen.resultIntent)!!.path!!).readBytes()))
        // Handing the crop result to the main activity starts the upload, which sets profileImage
        // on the server.
        shadowOf(main).receiveResult(crop, cropScreen.resultCode, cropScreen.resultIntent)
        waitFor("the upload") { server.users[idx]!!.profileImage }

        my.requireView().findViewById<View>(R.id.btn_edit_picture)!!.performClick()
        // Entry 2 of the same sheet deletes the photo, clearing profileImage.
        choose(my, "dlg_picture", 2)
        waitFor("the deletion") { !server.users[idx]!!.profileImage }
    }

    @Test
    fun theCameraChoiceAsksForTheCameraPermissionBeforeThePicker() {
        val server = AccountServer.start()
        signIn(server, "Mina")
        val (main, my) = myPage()
        my.requireView().findViewById<View>(R.id.btn_edit_picture)!!.performClick()
        // Entry 1 is the camera choice. Without the permission, it requests CAMERA alone under
        // request code 333 instead of opening the picker.
        choose(my, "dlg_picture", 1)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(333, asked.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The permission request also sits in the for-result queue under this action. Reading it
        // here empties the queue, so the later read gets the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivityForResult.intent.action)

        // Once the permission is granted, the same choice skips the request and opens the picker
        // in camera-only mode.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        my.requireView().findViewById<View>(R.id.btn_edit_picture)!!.performClick()
        choose(my, "dlg_picture", 1)
        val config = shadowOf(main).nextStartedActivityForResult.intent.getParcelableExtra<ImagePickerConfig>(EXTRA_CONFIG)!!
        assertTrue(config.isCameraOnly)
    }
}
