/*
 * The stand-in engine: not the game. The shadows in this folder answer the project's natives
 * through it; every call is printed and kept in order.
 */
package com.sellerex.engine;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Engine {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	private Engine() {
	}

	static void call(String name, Object... args) {
		List<String> texts = new ArrayList<String>();
		for (Object arg : args) {
			texts.add(arg instanceof byte[] ? new String((byte[]) arg, StandardCharsets.UTF_8) : String.valueOf(arg));
		}
		String call = name + "(" + String.join(", ", texts) + ")";
		System.out.println("engine: " + call);
		calls.add(call);
	}

	/** The calls so far whose text starts with the given one. */
	public static List<String> callsStartingWith(String start) {
		List<String> found = new ArrayList<String>();
		for (String call : calls) {
			if (call.startsWith(start)) {
				found.add(call);
			}
		}
		return found;
	}
}
