// TEMPORARY placeholder for snsauth/SNSAuthInfo.java (part "login and My"); delete it when that file leaves
// build-tools/excluded.txt.
package com.ixretor.whosfanglobal.snsauth;

public class SNSAuthInfo {
}
