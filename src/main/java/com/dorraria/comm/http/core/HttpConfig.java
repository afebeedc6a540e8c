package com.dorraria.comm.http.core;

/**
 * Holds no state or members.
 */
public class HttpConfig {
}
