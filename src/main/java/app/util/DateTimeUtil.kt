/*
 * Formats the current local time or a given epoch-second timestamp as text with two fixed
 * patterns, and finds the epoch second of local midnight for a timestamp. All conversions use the
 * device's default time zone.
 */
package app.util

import StringCrypt.StringDecryptor
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

object DateTimeUtil {

    private val DATE_FORMATTER =
        DateTimeFormatter.ofPattern(StringDecryptor.decrypt("", ""))

    private val SEC_DATE_FORMATTER =
        DateTimeFormatter.ofPattern(StringDecryptor.decrypt("", ""))

    /**
     * Uses the current wall-clock time in the default zone with the first pattern.
     */
    fun getDateFormatString(): String {
        return LocalDateTime.now().format(DATE_FORMATTER)
    }

    /**
     * Takes seconds since the epoch, not milliseconds, and shifts them into the default zone
     * before applying the second pattern.
     */
    fun getDateFormatStringBySec(time: Long): String {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(time), ZoneId.systemDefault())
            .format(SEC_DATE_FORMATTER)
    }

    /**
     * Input and output are epoch seconds; the time fields are zeroed in the default zone. For
     * example, in UTC, 90000 (01:00 on the second day) gives 86400.
     */
    fun startOfDay(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time * 1000L

        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        return calendar.timeInMillis / 1000
    }
}
