package app.util

typealias StringCrypt = StringCrypt.StringDecryptor
