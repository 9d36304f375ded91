// TEMPORARY placeholder for my/MyFragment.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my

import androidx.fragment.app.Fragment

class MyFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = MyFragment()
    }
}
