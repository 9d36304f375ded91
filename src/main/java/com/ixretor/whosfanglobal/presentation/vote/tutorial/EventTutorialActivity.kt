/*
 * Hosts the event tutorial as a vertically paged ViewPager2 in a portrait, full-screen window. The
 * tutorial fragments reach the public viewPager field to advance pages, and the last page finishes
 * the activity.
 */
package com.ixretor.whosfanglobal.presentation.vote.tutorial

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.ixretor.whosfanglobal.R

class EventTutorialActivity : AppCompatActivity() {
    var viewPager: ViewPager2? = null
    var tutorialVPAdapter: TutorialVPAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        actionBar?.hide()

        setContentView(R.layout.activity_event_tutorial)

        viewPager = findViewById(R.id.tutorial_viewpager)

        tutorialVPAdapter = TutorialVPAdapter(this)
        viewPager?.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = tutorialVPAdapter
        }
    }

    /**
     * Back is swallowed without calling super, so the back button cannot dismiss the tutorial.
     */
    override fun onBackPressed() {
        return
    }
}
