package app.logging

typealias AppLogger = app.util.AppLogger
