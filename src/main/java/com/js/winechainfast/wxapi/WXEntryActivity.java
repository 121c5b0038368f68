/*
 * Empty activity whose behaviour comes entirely from the Umeng social library's
 * WXCallbackActivity.
 */
package com.js.winechainfast.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
