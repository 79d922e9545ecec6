// Small replacement of the sibling finance module: id lists for SQL and rounded number text.
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public class TmcBusinessBaseHelper {

    /**
     * The ids joined by "," for an SQL "in (...)", nulls left out. With no id it gives "0", which
     * matches no row and keeps the SQL valid.
     */
    public static String idListToString(List<Long> ids) {
        String joined = ids == null ? "" : ids.stream().filter(Objects::nonNull).map(String::valueOf)
                .collect(Collectors.joining(","));
        return joined.isEmpty() ? "0" : joined;
    }

    /**
     * The value rounded half-up to precision decimals, with "," grouping and a "." point whatever
     * the locale: 99525 at precision 2 gives "99,525.00". Null gives null.
     */
    public static String formatDecimal(BigDecimal value, int precision) {
        if (value == null) {
            return null;
        }
        int scale = Math.max(precision, 0);
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value.setScale(scale, RoundingMode.HALF_UP));
    }
}
