// TEMPORARY placeholder for my/follow/view/MyFollowFragment.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.follow.view

class MyFollowFragment : androidx.fragment.app.Fragment()
