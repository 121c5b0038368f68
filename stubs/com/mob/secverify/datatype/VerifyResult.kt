// Stand-in for MobTech SecVerify's VerifyResult (one-key sign-in, not rebuilt): what the carrier
// hands the app for the server to exchange for the phone number.
package com.mob.secverify.datatype

class VerifyResult(val token: String, val opToken: String, val operator: String)
