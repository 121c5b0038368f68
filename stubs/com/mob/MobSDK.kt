// Stand-in for MobTech's MobSDK (sign-in service, not rebuilt): it records the user's privacy grant.
package com.mob

object MobSDK {
    var policyGranted = false
        private set

    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean, callback: Any?) {
        policyGranted = granted
    }
}
