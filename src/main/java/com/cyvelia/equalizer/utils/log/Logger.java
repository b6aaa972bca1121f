package com.cyvelia.equalizer.utils.log;

/**
 * Logging hooks; all output is disabled.
 */
public class Logger {
	public static void info(String t, String msg){
	}

	public static void debug(String t, String msg){
	}

	public static void log(String t, String msg){
	}

	public static void error(String t, String msg, Throwable e) {
	}
}
