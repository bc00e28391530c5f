// Stand-in for the Odeeo audio-ads SDK (stubs/): log levels.
package io.odeeo.sdk.common;

public enum LogLevel { None, Debug }
