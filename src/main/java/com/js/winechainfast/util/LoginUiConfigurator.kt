/*
 * Builds the custom views and SecVerify UiSettings for the one-key login screens. Each register
 * method builds a list of TextViews and hands it to CustomUIRegister along with the listener for
 * their clicks. The complete-info set goes with OtherPhoneClickListener and the login-option set
 * with LoginOptionClickListener, so view ids set here must match the ids those listeners switch
 * on. The three build methods return separate settings: a full-screen page without a logo, a
 * full-screen page with a logo, and a centred dialog.
 */
package com.js.winechainfast.util

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.js.winechainfast.R
import com.mob.secverify.CustomUIRegister
import com.mob.secverify.datatype.UiSettings
import com.mob.tools.utils.ResHelper
import java.util.ArrayList

object LoginUiConfigurator {

    /**
     * The security code is not used by the views; it is held by OtherPhoneClickListener and passed
     * to CompleteInfoActivity when the other-phone view is clicked.
     */
    fun registerCompleteInfoUi(context: Context, securityCode: String) {
        CustomUIRegister.addCustomizedUi(
            createCompleteInfoViews(context),
            OtherPhoneClickListener(context, securityCode)
        )
    }

    /**
     * Pairs the option row with LoginOptionClickListener, which acts on the wechat_login and
     * phone_login ids and otherwise only dismisses the progress dialog.
     */
    fun registerLoginOptionsUi(context: Context) {
        CustomUIRegister.addCustomizedUi(
            createLoginOptionViews(context),
            LoginOptionClickListener(context)
        )
    }

    /**
     * Returns four TextViews laid out as RelativeLayout children. Three are stacked from the top
     * by topMargin alone: the title at 0, the info line at 50dp and the tip at 210dp. The
     * other-phone link is pinned 80dp above the bottom.
     */
    private fun createCompleteInfoViews(context: Context): List<View> {
        val views = ArrayList<View>()

        val otherPhone = TextView(context).apply {
            // This id is the one OtherPhoneClickListener matches, so changing it stops the link
            // from opening CompleteInfoActivity.
            id = R.id.one_key_login_other_phone
            text = "其他手机号"
            // getDimension already returns pixels for the current density, so the size is applied
            // in COMPLEX_UNIT_PX to avoid scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_32px))
            setTextColor(context.resources.getColor(R.color.white))
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // dipToPx turns dp into pixels, for example 80dp at density 2.0 becomes 160px.
                bottomMargin = ResHelper.dipToPx(context, 80)
            }
            visibility = View.VISIBLE
        }

        // The title has no top margin, so it sits at the very top of the parent and the two lines
        // below are spaced by their own margins.
        val title = TextView(context).apply {
            id = R.id.one_key_login_prompt1
            text = "完善资料"
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_70px))
            setTextColor(context.resources.getColor(R.color.white))
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
        }

        val info = TextView(context).apply {
            id = R.id.one_key_login_prompt2
            text = "为了保证您的资产安全，需要填写您的身份证信息"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_28px))
            setTextColor(context.resources.getColor(R.color.white))
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                topMargin = ResHelper.dipToPx(context, 50)
            }
        }

        // The 40dp side margins keep this long line inside the screen edges so it wraps instead of
        // running to the border.
        val tip = TextView(context).apply {
            id = R.id.one_key_login_prompt5
            text = "首次微信登录需绑定手机，请确认本次绑定手机是您的常用手机号！"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_26px))
            setTextColor(context.resources.getColor(R.color.white))
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                topMargin = ResHelper.dipToPx(context, 210)
                leftMargin = ResHelper.dipToPx(context, 40)
                rightMargin = ResHelper.dipToPx(context, 40)
            }
        }

        views.add(otherPhone)
        views.add(title)
        views.add(info)
        views.add(tip)
        return views
    }

    /**
     * Returns a centred label and two icon buttons beside it. The label sits 160dp above the
     * bottom, and the buttons sit 80dp above the bottom, one on each side.
     */
    private fun createLoginOptionViews(context: Context): List<View> {
        val views = ArrayList<View>()

        val otherLogin = TextView(context).apply {
            // This id is the anchor for the LEFT_OF and RIGHT_OF rules below; it is the same id
            // the complete-info title uses, but the two view sets are registered separately.
            id = R.id.one_key_login_prompt1
            text = "其他快捷登录"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_26px))
            setTextColor(context.resources.getColor(R.color.white))
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = ResHelper.dipToPx(context, 160)
            }
        }

        val wechatLogin = TextView(context).apply {
            id = R.id.wechat_login
            text = "微信登录"
            setTextColor(context.resources.getColor(R.color.white))
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds are set
            // to its minimum size first; without them the icon would have zero size.
            val drawable = context.resources.getDrawable(R.drawable.icon_wechat_login2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(null, drawable, null, null)
            // This padding is in raw pixels, unlike the margins, which go through dipToPx.
            compoundDrawablePadding = 20
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Placing the button LEFT_OF the centred label with a 20dp right margin keeps it
                // 20dp from the label's left edge at any screen width.
                addRule(RelativeLayout.LEFT_OF, R.id.one_key_login_prompt1)
                rightMargin = ResHelper.dipToPx(context, 20)
                bottomMargin = ResHelper.dipToPx(context, 80)
            }
        }

        val phoneLogin = TextView(context).apply {
            id = R.id.phone_login
            text = "手机号登录"
            setTextColor(context.resources.getColor(R.color.white))
            val drawable = context.resources.getDrawable(R.drawable.icon_phone_login)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(null, drawable, null, null)
            compoundDrawablePadding = 20
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Mirrors the WeChat button on the right side of the anchor label, with the same
                // 20dp gap and 80dp bottom margin.
                addRule(RelativeLayout.RIGHT_OF, R.id.one_key_login_prompt1)
                leftMargin = ResHelper.dipToPx(context, 20)
                bottomMargin = ResHelper.dipToPx(context, 80)
            }
        }

        views.add(otherLogin)
        views.add(wechatLogin)
        views.add(phoneLogin)
        return views
    }

    /**
     * Full-screen settings without a logo and with a back-arrow close icon. The number, login
     * button and agreement are placed at vertical offsets 170, 300 and 350, so they stack in that
     * order. The agreement checkbox starts unchecked.
     */
    fun buildLoginUiSettings(): UiSettings? {
        return UiSettings.Builder()
            .setAgreementUncheckHintType(0)
            .setNavColorId(R.color.transparent)
            .setNavTransparent(true)
            .setNavHidden(false)
            .setBackgroundImgId(R.drawable.img_login_bg)
            .setNavCloseImgId(R.drawable.icon_left_arrow)
            .setNavCloseImgHidden(false)
            .setLogoHidden(true)
            .setNumberColorId(R.color.white)
            .setNumberSizeId(R.dimen.font_60px)
            .setNumberOffsetY(170)
            .setSwitchAccHidden(true)
            .setLoginBtnImgId(R.drawable.shape_one_key_btn_bg)
            .setLoginBtnTextId(R.string.start_winechain)
            .setLoginBtnTextColorId(R.color.white)
            .setLoginBtnTextSize(R.dimen.font_30px)
            .setLoginBtnOffsetY(300)
            .setSloganTextSize(R.dimen.font_26px)
            .setSloganTextColor(R.color.common_color_999999)
            .setSloganHidden(true)
            .setImmersiveTheme(true)
            .setImmersiveStatusTextColorBlack(false)
            .setCheckboxHidden(false)
            .setCheckboxImgId(R.drawable.selector_login_agreement)
            .setCheckboxDefaultState(false)
            .setAgreementColorId(R.color.white)
            .setAgreementBaseTextColorId(R.color.white)
            .setAgreementOffsetX(R.dimen.px90)
            .setAgreementOffsetRightX(R.dimen.px90)
            .setAgreementCmccText("《中国移动服务条款》")
            .setAgreementCuccText("《中国联通服务条款》")
            .setAgreementCtccText("《中国电信服务条款》")
            .setAgreementTextStart("阅读并同意")
            .setAgreementHidden(false)
            .setAgreementAlignParentRight(false)
            .setAgreementOffsetY(350)
            .setStartActivityTransitionAnim(R.anim.translate_in, R.anim.translate_out)
            .setFinishActivityTransitionAnim(R.anim.translate_in, R.anim.translate_out)
            .build()
    }

    /**
     * Full-screen settings that differ from buildLoginUiSettings in a few ways. They show the
     * launcher icon as a logo at offset 80 and use the login_out close icon, shifted 12 from the
     * right. The number is smaller, the button text is different, and the button and agreement
     * move up to 240 and 300, leaving room below the logo.
     */
    fun buildLoginUiSettingsWithLogo(): UiSettings? {
        return UiSettings.Builder()
            .setAgreementUncheckHintType(0)
            .setNavColorId(R.color.transparent)
            .setNavTransparent(true)
            .setNavHidden(false)
            .setBackgroundImgId(R.drawable.img_login_bg)
            .setNavCloseImgId(R.drawable.login_out)
            .setNavCloseImgOffsetRightX(12)
            .setNavCloseImgHidden(false)
            .setLogoImgId(R.mipmap.ic_launcher)
            .setLogoOffsetY(80)
            .setLogoHidden(false)
            .setNumberColorId(R.color.white)
            .setNumberSizeId(R.dimen.font_34px)
            .setNumberOffsetY(170)
            .setSwitchAccHidden(true)
            .setLoginBtnImgId(R.drawable.shape_one_key_btn_bg)
            .setLoginBtnTextId(R.string.one_click_login)
            .setLoginBtnTextColorId(R.color.white)
            .setLoginBtnTextSize(R.dimen.font_30px)
            .setLoginBtnOffsetY(240)
            .setSloganTextSize(R.dimen.font_26px)
            .setSloganTextColor(R.color.common_color_999999)
            .setSloganHidden(true)
            .setImmersiveTheme(true)
            .setImmersiveStatusTextColorBlack(false)
            .setCheckboxHidden(false)
            .setCheckboxImgId(R.drawable.selector_login_agreement)
            .setCheckboxDefaultState(false)
            .setAgreementColorId(R.color.white)
            .setAgreementBaseTextColorId(R.color.white)
            .setAgreementOffsetX(R.dimen.px90)
            .setAgreementOffsetRightX(R.dimen.px90)
            .setAgreementCmccText("《中国移动服务条款》")
            .setAgreementCuccText("《中国联通服务条款》")
            .setAgreementCtccText("《中国电信服务条款》")
            .setAgreementTextStart("阅读并同意")
            .setAgreementHidden(false)
            .setAgreementAlignParentRight(false)
            .setAgreementOffsetY(300)
            .setStartActivityTransitionAnim(R.anim.translate_in, R.anim.translate_out)
            .setFinishActivityTransitionAnim(R.anim.translate_in, R.anim.translate_out)
            .build()
    }

    /**
     * Settings for a 400 by 360 dialog, offset 80 on both axes and not aligned to the bottom.
     * Logo, checkbox, background and mask are passed as Drawable objects loaded from the context
     * instead of resource ids. Clicks on the background or mask do not close it, and opening and
     * closing use the zoom animations.
     */
    fun buildDialogUiSettings(context: Context): UiSettings? {
        return UiSettings.Builder()
            .setNavCloseImgId(R.drawable.login_out)
            .setNavCloseImgOffsetRightX(12)
            .setLogoImgId(context.resources.getDrawable(R.mipmap.ic_launcher))
            .setLogoHidden(false)
            .setNumberColorId(R.color.common_color_202020)
            .setLoginBtnImgId(R.drawable.shape_one_key_btn_bg)
            .setLoginBtnTextId(R.string.verify_right_now)
            .setLoginBtnTextColorId(R.color.white)
            .setLoginBtnTextSize(R.dimen.font_30px)
            .setLoginBtnOffsetY(150)
            .setSwitchAccHidden(true)
            .setCheckboxImgId(context.resources.getDrawable(R.drawable.selector_login_agreement))
            .setCheckboxDefaultState(false)
            .setCheckboxHidden(false)
            .setAgreementColorId(R.color.common_color_202020)
            .setAgreementOffsetX(20)
            .setAgreementOffsetRightX(20)
            .setAgreementGravityLeft(false)
            .setAgreementBaseTextColorId(R.color.common_color_202020)
            .setAgreementTextSize(12)
            .setAgreementCmccText("《中国移动服务条款》")
            .setAgreementCuccText("《中国联通服务条款》")
            .setAgreementCtccText("《中国电信服务条款》")
            .setAgreementTextStart("立即验证即同意")
            .setAgreementTextEnd("并授权酒链极速版获取手机号码")
            .setAgreementHidden(false)
            .setAgreementAlignParentRight(false)
            .setBackgroundImgId(context.resources.getDrawable(R.drawable.shape_one_key_bg))
            .setBackgroundClickClose(false)
            .setSloganTextSize(12)
            .setSloganTextColor(R.color.common_color_afadac)
            .setSloganHidden(true)
            .setStartActivityTransitionAnim(R.anim.zoom_in, R.anim.zoom_out)
            .setFinishActivityTransitionAnim(R.anim.zoom_in, R.anim.zoom_out)
            .setImmersiveTheme(false)
            .setImmersiveStatusTextColorBlack(true)
            .setDialogTheme(true)
            .setDialogAlignBottom(false)
            .setDialogOffsetX(80)
            .setDialogOffsetY(80)
            .setDialogWidth(400)
            .setDialogHeight(360)
            .setDialogMaskBackground(context.resources.getDrawable(R.drawable.shape_sec_verify_progress_dialog_bg))
            .setDialogMaskBackgroundClickClose(false)
            .setTranslateAnim(true)
            .setZoomAnim(true)
            .setFadeAnim(true)
            .build()
    }
}
