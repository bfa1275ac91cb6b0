/*
 * Day bounds and pattern formatting for LocalDateTime values.
 */
package io.lanrara.common.util;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class LocalDateTimeUtil {

    public static LocalDateTime getStartOfDay(LocalDateTime dateTime) {
        // Keeps the date and drops the time, giving midnight at the start of that date.
        return dateTime.toLocalDate().atStartOfDay();
    }

    public static LocalDateTime getEndOfDay(LocalDateTime dateTime) {
        // LocalTime.MAX is 23:59:59.999999999, so the end bound falls on the same date's last
        // nanosecond and can be used inclusively.
        return dateTime.toLocalDate().atTime(LocalTime.MAX);
    }

    /**
     * An empty string for null.
     */
    public static String format(LocalDateTime dateTime, String pattern) {
        return dateTime == null ? "" : DateTimeFormatter.ofPattern(pattern).format(dateTime);
    }
}
