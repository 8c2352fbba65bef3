/*
 * The stand-in host: launches GameApp under Robolectric the way the device would, with the unpaid
 * store bound as Google Play's billing service, and plays the GL thread's part (surface created,
 * its size, frames).
 */
package com.sellerex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.UnpaidStore;
import com.sellerex.titan.GameApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.function.BooleanSupplier;

public final class Host {
	public final UnpaidStore store;
	public final ActivityController<GameApp> controller;
	public final GameApp app;
	public final GLSurfaceView.Renderer renderer;

	private Host(Intent intent) {
		Application application = RuntimeEnvironment.getApplication();
		store = new UnpaidStore(application);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(UnpaidStore.ACTION_BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		controller = Robolectric.buildActivity(GameApp.class, intent).setup();
		app = controller.get();
		GLSurfaceView view = app.getGLSurfaceView();
		renderer = ((ShadowDeviceGLSurfaceView) Shadow.extract(view)).getRenderer();
		renderer.onSurfaceCreated(null, null);
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		renderer.onSurfaceChanged(null, 1920, 1080);
	}

	public static Host launch(Intent intent) {
		Engine.calls.clear();
		return new Host(intent);
	}

	/** Runs what the UI thread has queued, then one frame on the "GL thread". */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		renderer.onDrawFrame(null);
	}

	/** Frames until the condition holds; fails after five seconds. */
	public void framesUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out; the engine received last " + Engine.calls.subList(Math.max(0, Engine.calls.size() - 12), Engine.calls.size()));
			}
			frame();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Frames until the engine has received a call starting with the given text; returns it. */
	public String awaitCall(String start) {
		framesUntil(() -> !Engine.callsStartingWith(start).isEmpty());
		return Engine.callsStartingWith(start).get(0);
	}
}
