// TEMPORARY placeholder for my/stamp/MyStampActivity.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.stamp

class MyStampActivity : androidx.appcompat.app.AppCompatActivity()
