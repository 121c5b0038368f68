/*
 * An SMS confirmation dialog. Its title, amount, phone and button text come from the arguments
 * that show sets before showing it. A tap on get-code asks AccountViewModel to send a code. On
 * success a 60-second resend countdown starts on that button, and on failure its message is
 * toasted. The confirm tap passes the trimmed code and the dialog to the listener, which then
 * closes it.
 */
package com.js.winechainfast.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.business.mine.ResendCodeCountDownTimer
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory

/**
 * Confirms an operation by SMS: shows its title and amount, sends a code to the user's phone
 * (Common/GetSmsCodePost) and hands the typed code to [SmsCodeListener.onConfirm] with confirm
 * type 2; the listener closes the dialog.
 */
class SmsVerificationDialog : DialogFragment() {

    interface SmsCodeListener {
        fun onConfirm(dialog: Dialog?, type: Int, phone: String?, code: String?)
    }

    /**
     * Set only by show and not kept in the arguments, so a recreated fragment has no listener and
     * its confirm tap calls nothing.
     */
    private var listener: SmsCodeListener? = null
    private var timer: ResendCodeCountDownTimer? = null
    /**
     * The view model belongs to this fragment, so each dialog instance observes its own code
     * results.
     */
    private val viewModel: AccountViewModel by viewModels { AccountViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_sms_verification, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // A missing phone becomes "", which is then both shown and sent with the code request.
        val phone = args.getString(KEY_PHONE, "")
        view.findViewById<TextView>(R.id.tv_sms_title).text = args.getString(KEY_TITLE)
        view.findViewById<TextView>(R.id.tv_sms_amount).text = args.getString(KEY_AMOUNT)
        view.findViewById<TextView>(R.id.tv_sms_phone).text = getString(R.string.sms_verification_send_to, phone)
        val getCode = view.findViewById<TextView>(R.id.tv_get_code)
        getCode.setOnClickListener { viewModel.getSmsCodePost(phone, SMS_TYPE_CONFIRM) }
        viewModel.smsCodeResult.observe(viewLifecycleOwner) {
            when {
                // Each successful send starts a new timer (60 000 ms, ticking every 1 000 ms) and
                // replaces the field, so onDestroyView cancels only the most recent one.
                it.isSuccess -> timer = ResendCodeCountDownTimer(getCode, 60_000, 1000).apply { start() }
                it.isFailure -> ToastUtil.show(it.exceptionOrNull()?.message)
            }
        }
        view.findViewById<TextView>(R.id.tv_sms_confirm).apply {
            text = args.getString(KEY_POST_TEXT)
            setOnClickListener {
                // Read at tap time and trimmed; an empty entry is passed on as "".
                val code = view.findViewById<EditText>(R.id.et_code).text.toString().trim()
                // dialog is this fragment's Dialog, which lets the listener dismiss it after
                // handling the code.
                listener?.onConfirm(dialog, CONFIRM_TYPE_SMS, phone, code)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown from ticking against a button whose view has been destroyed.
        timer?.cancel()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_AMOUNT = "amount"
        private const val KEY_PHONE = "phone"
        private const val KEY_POST_TEXT = "post_text"
        private const val CONFIRM_TYPE_SMS = 2
        /** The SMS type of a code that confirms a payment-like operation. */
        private const val SMS_TYPE_CONFIRM = 5

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            amount: String?,
            phone: String,
            postText: String,
            listener: SmsCodeListener
        ): SmsVerificationDialog = SmsVerificationDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_AMOUNT, amount)
                putString(KEY_PHONE, phone)
                putString(KEY_POST_TEXT, postText)
            }
            this.listener = listener
            // The arguments and listener are set before show, so onViewCreated can read them with
            // requireArguments.
            show(fragmentManager, "sms_verification")
        }
    }
}
