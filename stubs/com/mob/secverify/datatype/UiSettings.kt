// Stand-in for MobTech SecVerify's UiSettings (one-key sign-in, not rebuilt): how the app asks the
// authorization page to look. The stand-in's page reads a few of them (AuthPageActivity).
package com.mob.secverify.datatype

class UiSettings private constructor(private val values: Map<String, Any?>) {
    /** The value of setter set[name], or null when the app set none. */
    operator fun get(name: String): Any? = values[name]

    class Builder {
        private val values = HashMap<String, Any?>()
        private fun put(name: String, value: Any?) = apply { values[name] = value }

        fun setAgreementAlignParentRight(v: Boolean) = put("AgreementAlignParentRight", v)
        fun setAgreementBaseTextColorId(v: Int) = put("AgreementBaseTextColorId", v)
        fun setAgreementCmccText(v: String) = put("AgreementCmccText", v)
        fun setAgreementColorId(v: Int) = put("AgreementColorId", v)
        fun setAgreementCtccText(v: String) = put("AgreementCtccText", v)
        fun setAgreementCuccText(v: String) = put("AgreementCuccText", v)
        fun setAgreementGravityLeft(v: Boolean) = put("AgreementGravityLeft", v)
        fun setAgreementHidden(v: Boolean) = put("AgreementHidden", v)
        fun setAgreementOffsetRightX(v: Int) = put("AgreementOffsetRightX", v)
        fun setAgreementOffsetX(v: Int) = put("AgreementOffsetX", v)
        fun setAgreementOffsetY(v: Int) = put("AgreementOffsetY", v)
        fun setAgreementTextEnd(v: String) = put("AgreementTextEnd", v)
        fun setAgreementTextSize(v: Int) = put("AgreementTextSize", v)
        fun setAgreementTextStart(v: String) = put("AgreementTextStart", v)
        fun setAgreementUncheckHintType(v: Int) = put("AgreementUncheckHintType", v)
        fun setBackgroundClickClose(v: Boolean) = put("BackgroundClickClose", v)
        fun setBackgroundImgId(v: Any) = put("BackgroundImgId", v)
        fun setCheckboxDefaultState(v: Boolean) = put("CheckboxDefaultState", v)
        fun setCheckboxHidden(v: Boolean) = put("CheckboxHidden", v)
        fun setCheckboxImgId(v: Any) = put("CheckboxImgId", v)
        fun setDialogAlignBottom(v: Boolean) = put("DialogAlignBottom", v)
        fun setDialogHeight(v: Int) = put("DialogHeight", v)
        fun setDialogMaskBackground(v: Any) = put("DialogMaskBackground", v)
        fun setDialogMaskBackgroundClickClose(v: Boolean) = put("DialogMaskBackgroundClickClose", v)
        fun setDialogOffsetX(v: Int) = put("DialogOffsetX", v)
        fun setDialogOffsetY(v: Int) = put("DialogOffsetY", v)
        fun setDialogTheme(v: Boolean) = put("DialogTheme", v)
        fun setDialogWidth(v: Int) = put("DialogWidth", v)
        fun setFadeAnim(v: Boolean) = put("FadeAnim", v)
        fun setFinishActivityTransitionAnim(enter: Int, exit: Int) = put("FinishActivityTransitionAnim", intArrayOf(enter, exit))
        fun setImmersiveStatusTextColorBlack(v: Boolean) = put("ImmersiveStatusTextColorBlack", v)
        fun setImmersiveTheme(v: Boolean) = put("ImmersiveTheme", v)
        fun setLoginBtnImgId(v: Int) = put("LoginBtnImgId", v)
        fun setLoginBtnOffsetY(v: Int) = put("LoginBtnOffsetY", v)
        fun setLoginBtnTextColorId(v: Int) = put("LoginBtnTextColorId", v)
        fun setLoginBtnTextId(v: Int) = put("LoginBtnTextId", v)
        fun setLoginBtnTextSize(v: Int) = put("LoginBtnTextSize", v)
        fun setLogoHidden(v: Boolean) = put("LogoHidden", v)
        fun setLogoImgId(v: Any) = put("LogoImgId", v)
        fun setLogoOffsetY(v: Int) = put("LogoOffsetY", v)
        fun setNavCloseImgHidden(v: Boolean) = put("NavCloseImgHidden", v)
        fun setNavCloseImgId(v: Int) = put("NavCloseImgId", v)
        fun setNavCloseImgOffsetRightX(v: Int) = put("NavCloseImgOffsetRightX", v)
        fun setNavColorId(v: Int) = put("NavColorId", v)
        fun setNavHidden(v: Boolean) = put("NavHidden", v)
        fun setNavTransparent(v: Boolean) = put("NavTransparent", v)
        fun setNumberColorId(v: Int) = put("NumberColorId", v)
        fun setNumberOffsetY(v: Int) = put("NumberOffsetY", v)
        fun setNumberSizeId(v: Int) = put("NumberSizeId", v)
        fun setSloganHidden(v: Boolean) = put("SloganHidden", v)
        fun setSloganTextColor(v: Int) = put("SloganTextColor", v)
        fun setSloganTextSize(v: Int) = put("SloganTextSize", v)
        fun setStartActivityTransitionAnim(enter: Int, exit: Int) = put("StartActivityTransitionAnim", intArrayOf(enter, exit))
        fun setSwitchAccHidden(v: Boolean) = put("SwitchAccHidden", v)
        fun setTranslateAnim(v: Boolean) = put("TranslateAnim", v)
        fun setZoomAnim(v: Boolean) = put("ZoomAnim", v)

        fun build() = UiSettings(HashMap(values))
    }
}
