package crypto

typealias StringDecryptor = StringCrypt.StringDecryptor
