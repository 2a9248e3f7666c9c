package base.core.util.math

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * round goes through toString, which keeps the float's decimal form, so 1.005f rounds to 1.01, not
 * 1.00.
 */
object MathExt {
    /** The value rounded half up to the given number of decimal places, e.g. 1.456 to 2 gives 1.46. */
    @JvmStatic
    fun round(value: Float, places: Int): Float =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toFloat()
}
