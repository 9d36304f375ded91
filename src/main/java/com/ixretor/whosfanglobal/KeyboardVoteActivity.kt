/*
 * Shows the keyboard-vote screen by inflating its layout, and adds no further behaviour.
 */
package com.ixretor.whosfanglobal

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class KeyboardVoteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboard_vote2)
    }
}
