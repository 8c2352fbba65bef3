/*
 * The start: launches GameApp under Robolectric with the stand-in engine, runs its game loop for a
 * few frames, pauses and ends it, and prints what the engine received. Run with the README's start
 * command.
 */
package com.sellerex.engine;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void run() {
		Host host = Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("titan://launch")));
		host.awaitCall("start");
		for (int i = 0; i < 3; i++) {
			host.frame();
		}
		host.controller.pause().stop().destroy();
		System.out.println("The engine received, in order:");
		for (String call : Engine.calls) {
			System.out.println("  " + call);
		}
	}
}
