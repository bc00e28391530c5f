package app.crypt

typealias StringDecryptor = StringCrypt.StringDecryptor
