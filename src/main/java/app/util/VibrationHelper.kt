/*
 * Controls the device vibrator. Each method gets the default vibrator, through VibratorManager on
 * Android 12 (API 31) and later or through the legacy Vibrator service before that. It then starts
 * a one-shot vibration, cancels vibration, or plays a pattern. Only the cancel method catches
 * exceptions, so failures in the vibrate calls reach the caller.
 */
package app.util

import StringCrypt.StringDecryptor
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager

object VibrationHelper {

    fun vibrate(context: Context, duration: Long) {

        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager)
                .defaultVibrator
        } else {
            context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }

        // Duration is in milliseconds, for example 200 gives a fifth of a second.
        vibrator.vibrate(duration)
    }

    fun vibrateCancel(context: Context) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager)
                .defaultVibrator
        } else {
            context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        try {
            // Exceptions from cancel are printed and not rethrown.
            vibrator.cancel()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The pattern alternates off and on durations, starting with an initial delay. repeatTime -1
     * plays it once, and any other value is the index the pattern loops back to.
     */
    fun vibrate(context: Context, vibrateTimes: LongArray, repeatTime: Int) {

        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager)
                .defaultVibrator
        } else {
            context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }

        vibrator.vibrate(vibrateTimes, repeatTime)
    }
}
