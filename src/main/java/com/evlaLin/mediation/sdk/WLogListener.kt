package com.evlaLin.mediation.sdk

/** The host's log sink: while logging is on, the SDK hands it each log line. */
interface WLogListener {
    fun onLog(line: String)
}
