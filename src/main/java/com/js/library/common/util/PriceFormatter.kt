package com.js.library.common.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts as the screens show them: rounded half up to [scale] places; trailing zeros are kept
 * only when asked ("12.50" against "12.5").
 */
object PriceFormatter {
    @JvmStatic
    @JvmOverloads
    fun format(value: Double, scale: Int = 2, keepZeros: Boolean = false): String {
        val rounded = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP)
        return (if (keepZeros) rounded else rounded.stripTrailingZeros()).toPlainString()
    }

    /** A price: two places, trailing zeros dropped unless [keepZeros]. */
    @JvmStatic
    @JvmOverloads
    fun formatPrice(value: Double, scale: Int = 2, keepZeros: Boolean = false) = format(value, scale, keepZeros)

    // the other names the screens give format
    @JvmStatic @JvmOverloads fun formatDecimal(value: Double, scale: Int = 2, keepZeros: Boolean = false) = format(value, scale, keepZeros)
    @JvmStatic @JvmOverloads fun formatNumber(value: Double, scale: Int = 2, keepZeros: Boolean = false) = format(value, scale, keepZeros)

    /** The RMB value of one holy wine, as the server's seal info (SealInfoEntity.rate) last gave it; 0 until then. */
    private var wineRate = 0.0

    @JvmStatic
    fun getWineRate(): Double = wineRate

    @JvmStatic
    fun setWineRate(rate: String?) {
        wineRate = rate?.toDoubleOrNull() ?: 0.0
    }

    /** a + b without binary floating-point error. */
    @JvmStatic
    fun add(a: Double, b: Double): Double = BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toDouble()

    /** a × b without binary floating-point error. */
    @JvmStatic
    fun multiply(a: Double, b: Double): Double = BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toDouble()
}

typealias NumberUtils = PriceFormatter
