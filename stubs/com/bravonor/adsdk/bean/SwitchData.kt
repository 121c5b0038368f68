// Stand-in for the bravonor ad SDK's SwitchData (ads, not rebuilt): the switch config of an ad
// position, which network (source) serves it and which one stands in when it fails (spare).
package com.bravonor.adsdk.bean

class SwitchData(
    var code: String? = null,
    var msg: String? = null,
    var uuid: String? = null,
    var source: String? = null,
    var appID: String? = null,
    var codeZoneId: String? = null,
    var spareType: String? = null,
    var spareAppID: String? = null,
    var spareCodeZoneId: String? = null,
)
