package OooO00o

typealias StringDecryptor = StringCrypt.StringDecryptor
