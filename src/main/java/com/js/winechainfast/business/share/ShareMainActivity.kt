package com.js.winechainfast.business.share

import android.os.Bundle
import android.view.View
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/** 邀请好友: BannerRouter's "InviteFriends"; its button opens the invitation posters to share. */
class ShareMainActivity : BaseTitleBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_share_main

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText(R.string.invite_friends)
        findViewById<View>(R.id.tv_share_poster).setOnClickListener {
            SharePicActivity.launch(this, shareType = SHARE_TYPE_INVITE)
        }
    }

    companion object {
        /** Share/GetShareImage's Type of the invitation posters. */
        const val SHARE_TYPE_INVITE = 1
    }
}
