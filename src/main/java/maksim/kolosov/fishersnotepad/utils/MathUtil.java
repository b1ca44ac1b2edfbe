package maksim.kolosov.fishersnotepad.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /**
     * Rounds the value half up to the given number of decimal places, e.g. (1.54f, 1) gives 1.5f.
     */
    public static float roundFloat(float value, int decimalPlaces) {
        return new BigDecimal(Float.toString(value)).setScale(decimalPlaces, RoundingMode.HALF_UP).floatValue();
    }
}
