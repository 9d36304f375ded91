// TEMPORARY placeholder for my/post/MyFeedFragment.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.post

class MyFeedFragment : androidx.fragment.app.Fragment()
