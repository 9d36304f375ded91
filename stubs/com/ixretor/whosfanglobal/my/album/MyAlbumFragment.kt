// TEMPORARY placeholder for my/album/MyAlbumFragment.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.album

class MyAlbumFragment : androidx.fragment.app.Fragment()
