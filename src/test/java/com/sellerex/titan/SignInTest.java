/*
 * Tests GoogleServiceClient sign-in and sign-out. The gms.account and gms.consent system
 * properties, set before launch, choose the signed-in account and whether getting a token first
 * needs the player. Outcomes reach the engine as onSignIn, onSignInFailed, onSignInCanceled and
 * onSignOut calls, and getAccessToken gives "" when no token is held. Interactive steps start
 * activities for result that the tests answer with receiveResult.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * Both properties are set before launch, so the game starts with them in place.
	 */
	private static Host started(String account, String consent) {
		System.setProperty("gms.account", account);
		System.setProperty("gms.consent", consent);
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		return host;
	}

	@Test
	public void silentSignInWithAnAccountReachesOnSignInAndGivesTheToken() {
		Host host = started("player@example.com", "");
		GoogleServiceClient.signInGoogle(false);
		host.awaitCall("onSignIn()");
		assertTrue(GoogleServiceClient.getAccessToken().startsWith("ya29."));

		// After sign-out onSignOut arrives and the token reads as "".
		GoogleServiceClient.signOutGoogle();
		host.awaitCall("onSignOut()");
		assertEquals("", GoogleServiceClient.getAccessToken());
	}

	@Test
	public void noAccountFailsSilentlyAndACancelledResolutionIsReported() {
		Host host = started("", "");
		// Without an account a silent sign-in just fails, with no activity started.
		GoogleServiceClient.signInGoogle(false);
		host.awaitCall("onSignInFailed()");

		// An interactive sign-in starts a resolution activity; cancelling it gives
		// onSignInCanceled and no second onSignInFailed.
		GoogleServiceClient.signInGoogle(true);
		host.framesUntil(() -> shadowOf(host.app).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult resolution = shadowOf(host.app).getNextStartedActivityForResult();
		assertEquals(GoogleServiceClient.RESOLUTION_REQUEST_CODE, resolution.requestCode);
		shadowOf(host.app).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
		host.awaitCall("onSignInCanceled()");
		assertEquals(1, Engine.callsStartingWith("onSignInFailed").size());
	}

	@Test
	public void tokenThatNeedsThePlayerLeavesTheStateUntilItsResult() {
		// With consent "required" the interactive sign-in starts the token activity with
		// TOKEN_REQUEST_CODE.
		Host host = started("player@example.com", "required");
		GoogleServiceClient.signInGoogle(true);
		host.framesUntil(() -> shadowOf(host.app).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult consent = shadowOf(host.app).getNextStartedActivityForResult();
		assertEquals(GoogleServiceClient.TOKEN_REQUEST_CODE, consent.requestCode);
		// Five frames pass while the token activity is open: no token is held and no onSign call
		// is made.
		for (int i = 0; i < 5; i++) {
			host.frame();
		}
		assertEquals("", GoogleServiceClient.getAccessToken());
		assertTrue(Engine.callsStartingWith("onSign").isEmpty());

		// Consent is cleared before the result arrives; with that, the OK result leads to
		// onSignIn.
		System.setProperty("gms.consent", "");
		shadowOf(host.app).receiveResult(consent.intent, Activity.RESULT_OK, null);
		host.awaitCall("onSignIn()");
	}
}
