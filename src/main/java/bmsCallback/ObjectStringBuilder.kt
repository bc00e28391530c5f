package bmsCallback

// Ends a bean's toString(): appends the last value and the closing character.
object ObjectStringBuilder {
    fun appendAndClose(builder: StringBuilder, value: Any?, close: Char): String =
        builder.append(value).append(close).toString()
}
