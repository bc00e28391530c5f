package log

typealias Logger = app.util.Logger2
