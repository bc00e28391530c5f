// Stand-in for Facebook's HttpMethod (stubs/).
package com.facebook;

public enum HttpMethod { GET, POST, DELETE }
