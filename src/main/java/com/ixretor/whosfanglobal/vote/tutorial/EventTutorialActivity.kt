/*
 * Hosts the event tutorial as a full-screen, portrait-locked screen whose pages scroll vertically
 * through a ViewPager2 fed by TutorialPagerAdapter. The pager is exposed read-only so the tutorial
 * fragments can switch pages, and the back key is swallowed.
 */
package com.ixretor.whosfanglobal.vote.tutorial

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.ixretor.whosfanglobal.R
import adapter.TutorialPagerAdapter

class EventTutorialActivity : AppCompatActivity() {
    private var pagerAdapter: TutorialPagerAdapter? = null
    /**
     * Public getter lets TutorialFragment1 and TutorialFragment2 move to a given page index; it
     * stays null until onCreate has run.
     */
    var pager: ViewPager2? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        val actionBar = this.actionBar
        actionBar?.hide()

        setContentView(R.layout.activity_event_tutorial)

        pager = findViewById(R.id.tutorial_viewpager)

        pagerAdapter = TutorialPagerAdapter(this)
        pager?.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = pagerAdapter
        }
    }

    override fun onBackPressed() {
        // Empty function to override default back button action.
    }
}
