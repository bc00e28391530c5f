package app.crypto

typealias StringDecryptor = StringCrypt.StringDecryptor
