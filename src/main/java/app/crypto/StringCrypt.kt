package app.crypto

typealias StringCrypt = StringCrypt.StringDecryptor
