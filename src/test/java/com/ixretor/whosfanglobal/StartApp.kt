/*
 * Runs the app from its manifest launcher through at most five activity hops. In each hop it
 * builds the activity, then repeatedly idles the main looper and calls actAsUser until the
 * activity starts another one or 15 s pass. The activity that is current at the end is reported:
 * its shown texts are collected depth-first into target/screen.txt and stderr, and when its decor
 * view has a size, a PNG is drawn from it. The answered set persists across hops, so each
 * permission request is granted only once.
 */
package com.ixretor.whosfanglobal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the launcher activity from the manifest under Robolectric, lets its looper run,
 * with the app's server stand-in (stubs/server) on this machine, acts as a first-time user (allows a permission,
 * accepts a dialog, pages through the tutorial and enters), follows the screens it opens, then prints the screen that shows with its visible texts and writes a screenshot.
 * Run with: mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = server.WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Takes the first activity that answers a MAIN/LAUNCHER intent in the app's own package,
        // and fails when the manifest has none.
        val info = app.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo
            ?: error("no launcher activity in the manifest")
        var intent: Intent? = Intent(launcher).setClassName(app, info.name)
        var activity: Activity? = null
        var hops = 0
        // hops++ < 5 stops after five activities, so screens that keep starting each other cannot
        // loop forever.
        while (intent != null && hops++ < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Cleared so the inner loop waits for a start made by this activity and not by the one
            // before it.
            intent = null
            val end = System.currentTimeMillis() + 15_000
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                actAsUser(activity)
                intent = shadowOf(activity).nextStartedActivity
                // A permission prompt is answered by actAsUser, not followed.
                if (intent?.action == android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS) intent = null
                // The 50 ms pause lets background threads advance between polls.
                if (intent == null) Thread.sleep(50)
            }
            // An intent without a component targets something outside the app, which cannot be
            // built here, so the run stops on the current screen.
            if (intent != null && intent.component == null) {
                System.err.println("Opens outside the app: $intent")
                intent = null
            }
        }
        // Never null here, because the launcher intent is non-null and hops starts at 0, so the
        // loop body runs at least once.
        val shown = activity!!
        val texts = ArrayList<String>()
        collectTexts(shown.window.decorView, texts)
        val out = StringBuilder("Screen: ${shown.javaClass.name}\n")
        texts.forEach { out.append("  text: ").append(it).append('\n') }
        val root = shown.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so the screenshot is skipped when
        // the decor view was never laid out.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The screenshot system property can override the path, and a relative path resolves
            // against the working directory.
            val file = File(System.getProperty("screenshot", "target/screen.png")).absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            out.append("Screenshot: ").append(file).append('\n')
        }
        File("target/screen.txt").writeText(out.toString())
        System.err.print(out)
        server.stop()
    }

    /**
     * Holds the permission requests already granted. lastRequestedPermission keeps returning the
     * same request on every poll, and without this set the grant and its result callback would
     * repeat every pass.
     */
    private val answered = HashSet<Any>()

    /** What a first-time user does: allows a permission prompt, accepts a dialog, pages through the tutorial and enters. */
    private fun actAsUser(activity: Activity) {
        val shadow = shadowOf(activity)
        // add returns false for a request seen before, so takeIf drops it and the grant runs once
        // per request.
        shadow.lastRequestedPermission?.takeIf { answered.add(it) }?.let { request ->
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        }
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // getLatestAlertDialog can return a dialog that has already closed, hence the isShowing
        // check. Dialogs without a positive button are left open.
        if (dialog != null && dialog.isShowing) dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
        // The tutorial: "next" page by page (the pager scrolls as frames are drawn), then "enter" on the last page.
        val next = activity.resources.getIdentifier("btn_next", "id", activity.packageName)
        activity.findViewById<View>(next)?.takeIf { it.isShown }?.let { button ->
            button.performClick()
            // A 1x1 bitmap is enough because the drawing only drives the pager's scroll. Sixty 16
            // ms frames advance about 0.96 s of animation per click.
            val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
            repeat(60) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
                activity.window.decorView.draw(canvas)
            }
        }
        val enter = activity.resources.getIdentifier("btn_enter", "id", activity.packageName)
        activity.findViewById<View>(enter)?.takeIf { it.isShown }?.performClick()
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
