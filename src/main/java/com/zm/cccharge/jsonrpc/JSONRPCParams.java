/*
 * Names the protocol version that JSONRPCClient.create accepts and then ignores.
 */
package com.zm.cccharge.jsonrpc;

public class JSONRPCParams {
	public enum Versions {
		VERSION_2
	}
}
