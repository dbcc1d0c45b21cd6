/*
 * Holds one compile-time constant debug flag, set to false.
 */
package com.obletec.bplusc.httpservice.config;

public class DebugConfig {
	public static final boolean DEBUG = false;
}
