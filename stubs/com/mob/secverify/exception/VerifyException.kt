// Stand-in for MobTech SecVerify's VerifyException (one-key sign-in, not rebuilt).
package com.mob.secverify.exception

class VerifyException(val code: Int, message: String) : Exception(message)
