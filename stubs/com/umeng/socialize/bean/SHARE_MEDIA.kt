// Stand-in for Umeng share's platform names (sign-in and share service, not served).
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN }
