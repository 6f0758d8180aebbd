package com.edm.internal;

/**
 * Stand-in for the maker's logger: writes to the console.
 */
public class LogBack {

	public void info(String message) {
		System.out.println("INFO  " + message);
	}

	public void warn(String message) {
		System.out.println("WARN  " + message);
	}

	public void error(String message) {
		System.err.println("ERROR " + message);
	}

	public void error(Throwable error) {
		System.err.println("ERROR " + error);
	}

	public void stackTrace(Throwable error) {
		error.printStackTrace();
	}
}
