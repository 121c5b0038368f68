/*
 * Dials a fixed customer-service number whenever the attached view is clicked.
 */
package com.js.winechainfast.business.pay

import android.view.View
import com.js.library.common.util.PhoneUtils

internal object CallServiceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PhoneUtils.dial("000-12345678")
    }
}
