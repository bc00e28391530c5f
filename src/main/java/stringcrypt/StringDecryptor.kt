package stringcrypt

typealias StringDecryptor = StringCrypt.StringDecryptor
