/*
 * Stand-in for the Cocos2d-x Lua bridge (the engine and its Lua scripts are not here): it keeps
 * what each Lua function id received and which ids were released, so a caller can read what Lua
 * got.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	private static final Map<Integer, List<String>> received = new HashMap<Integer, List<String>>();
	private static final Set<Integer> released = new HashSet<Integer>();

	/**
	 * This always returns 0, whereas the Cocos2d-x bridge returns the Lua function's result.
	 */
	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (!received.containsKey(luaFunctionId)) {
			received.put(luaFunctionId, new ArrayList<String>());
		}
		received.get(luaFunctionId).add(value);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}

	/** What the Lua function with this id received, in order. */
	public static synchronized List<String> received(int luaFunctionId) {
		List<String> values = received.get(luaFunctionId);
		return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
	}

	public static synchronized boolean isReleased(int luaFunctionId) {
		return released.contains(luaFunctionId);
	}
}
