package com.belnerex.sdk.greenp.v3.ui.view.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.ui.view.fragment.BridgePageFragment
import com.ixretor.whosfanglobal.R

/**
 * Host of an ad's product (bridge) page; the intent's extras (ARG_GROUP_CODE, ARG_AD_DATA) become the page's
 * arguments, and the page returns ARG_PRODUCT_RESULT_DATA to the wall. An ad with a package to install
 * is of the install type: the page waits for that package to be added.
 */
class GreenpProductActivity : AppCompatActivity() {

    /** Answers of the check made before an ad's page opens. */
    abstract class JoinCheckCallback {
        open fun onAccessible() {}
        open fun onAccessibleMultiReward(url: String) {}
        open fun onBlock(msg: String) {}
    }

    companion object {
        /** The join itself is checked by the product page's join request, so the page may open. */
        fun setAlreadyJoinCheck(item: AdData, identity: Identity, callback: JoinCheckCallback) {
            callback.onAccessible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.g_product_container }
        setContentView(container)
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction()
            .replace(container.id, BridgePageFragment.newInstance(
                (intent.getSerializableExtra("ARG_AD_DATA") as? AdData)?.packageName.isNullOrEmpty().not(), intent.extras)).commit()
    }
}
