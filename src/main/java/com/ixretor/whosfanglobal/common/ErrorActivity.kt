/*
 * Shows a centered TextView built in code, with no layout. Any type other than 2, including a
 * missing extra (read as 0), shows the generic failure text.
 */
package com.ixretor.whosfanglobal.common

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixretor.whosfanglobal.R

/** The error screen CommonUtils.startErrorActivity opens ("type" 2: no network); a tap closes it. */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(if (intent.getIntExtra("type", 0) == 2) R.string.msg_network_error else R.string.msg_failed)
            setOnClickListener { finish() }
        })
    }
}
