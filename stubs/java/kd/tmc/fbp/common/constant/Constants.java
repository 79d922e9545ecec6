// Small replacement of the sibling finance module: shared constants.
package kd.tmc.fbp.common.constant;

import java.math.BigDecimal;

public class Constants {

    /** Zero with scale 0, the start value of sums. */
    public static final BigDecimal ZERO = BigDecimal.ZERO;
}
