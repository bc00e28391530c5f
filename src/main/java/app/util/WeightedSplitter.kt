/*
 * Deterministically assigns a string to one of several weighted groups by hashing it, so the same
 * input always lands in the same group.
 */
package app.util

import StringCrypt.StringDecryptor
import java.security.MessageDigest
import kotlin.math.abs

object WeightedSplitter {

    // Maps the input's hash to a bucket 0..99 and returns the index whose weight range holds it
    fun split(input: String, weights: List<Int>): Int {
        // The weights must be non-negative and total exactly 100, so they map onto buckets 0 to
        // 99.
        require(weights.sum() == 100) { StringDecryptor.decrypt("", "") }
        require(weights.all { it >= 0 }) { StringDecryptor.decrypt("", "") }
        val md = MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
        val hash = md.digest(input.toByteArray())
        // The fold runs in Int arithmetic and wraps, so effectively only the last four digest
        // bytes shape the value.
        val value = abs(hash.fold(0) { acc, byte -> acc * 256 + (byte.toInt() and 0xFF) })
        val bucket = value % 100
        var cumulative = 0
        // With weights [30, 70] and bucket 45, the first total is 30, which is not above 45, and
        // the second is 100, which is, so index 1 is returned.
        for ((index, weight) in weights.withIndex()) {
            cumulative += weight
            if (bucket < cumulative) return index
        }
        return weights.size - 1
    }
}
