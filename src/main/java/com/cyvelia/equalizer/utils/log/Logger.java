/*
 * Accepts tagged info, debug, log and error messages and discards them, since every method body is
 * empty.
 */
package com.cyvelia.equalizer.utils.log;

/**
 * Logging hooks; all output is disabled.
 */
public class Logger {
	public static void info(String tag, String msg){
	}

	public static void debug(String tag, String msg){
	}

	public static void log(String tag, String msg){
	}

	public static void error(String tag, String msg, Throwable e) {
	}
}
