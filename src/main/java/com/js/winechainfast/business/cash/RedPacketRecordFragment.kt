package com.js.winechainfast.business.cash

/** 红包记录: the red-packet account's balance and records, as [MyCashFragment] shows the cash account. */
class RedPacketRecordFragment : MyCashFragment() {
    override val accountType = 3

    companion object {
        @JvmStatic
        fun newInstance() = RedPacketRecordFragment()
    }
}
