// TEMPORARY placeholder for my/credit/MyCreditActivity.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.credit

class MyCreditActivity : androidx.appcompat.app.AppCompatActivity()
