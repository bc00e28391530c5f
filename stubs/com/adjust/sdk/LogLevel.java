// Stand-in for Adjust's LogLevel (stubs/).
package com.adjust.sdk;

public enum LogLevel { VERBOSE, INFO, SUPPRESS }
