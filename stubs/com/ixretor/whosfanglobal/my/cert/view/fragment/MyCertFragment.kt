// TEMPORARY placeholder for my/cert/view/fragment/MyCertFragment.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.cert.view.fragment

class MyCertFragment : androidx.fragment.app.Fragment()
