/*
 * Raised for JSON-RPC error answers and failed exchanges, with any cause attached.
 */
package com.zm.cccharge.jsonrpc;

public class JSONRPCException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
