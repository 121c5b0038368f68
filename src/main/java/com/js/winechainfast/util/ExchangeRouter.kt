/*
 * Opens the target of an exchange item's redirect. Type 2 passes the redirect data to
 * WebViewActivity as webTypeKey, and type 4 opens the web view only when the data equals UserVip.
 * A null redirectInfo or any other type opens nothing.
 */
package com.js.winechainfast.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.entity.ExchangeInfoEntity

object ExchangeRouter {

    fun openRedirect(context: Context, exchangeInfo: ExchangeInfoEntity){
        when(exchangeInfo.redirectInfo?.type){
            1->{//原生路由

            }
            2->{//外部路由
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("webTypeKey", exchangeInfo.redirectInfo?.data)
                context.startActivity(intent)
            }
            3->{//一元云购

            }
            4->{//内部路由
                if (TextUtils.equals(exchangeInfo.redirectInfo?.data,"UserVip")){
                    val intent = Intent(context, WebViewActivity::class.java)
                    // A fixed key is sent here in place of the redirect data.
                    intent.putExtra("webTypeKey", "8100d567bf7d4970af40d61b94f5a92d")
                    context.startActivity(intent)
                }
            }
        }
    }


}
