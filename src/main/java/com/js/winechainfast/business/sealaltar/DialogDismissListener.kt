/*
 * Closes its ConfirmDialog when the dialog's button is clicked, and does nothing else.
 */
package com.js.winechainfast.business.sealaltar

import com.js.winechainfast.widget.ConfirmDialog

class DialogDismissListener(private val dialog: ConfirmDialog) : ConfirmDialog.ButtonClickListener {
    
    override fun onClick() {
        dialog.dismiss()
    }
}
