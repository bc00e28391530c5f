package crypt

typealias StringCrypt = StringCrypt.StringDecryptor
