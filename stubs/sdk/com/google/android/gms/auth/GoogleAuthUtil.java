/*
 * Stand-in for Google Play services' token issuer: not the real library. It issues tokens of its
 * own; while the system property "gms.consent" is "required" the player must first agree, which is
 * thrown as UserRecoverableAuthException.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {
	private static final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null || accountName.isEmpty()) {
			throw new GoogleAuthException("No account");
		}
		if ("required".equals(System.getProperty("gms.consent"))) {
			throw new UserRecoverableAuthException("Consent required",
					new Intent("com.google.android.gms.auth.CONSENT").putExtra("scope", scope));
		}
		String token = "ya29." + UUID.randomUUID();
		issuedTokens.add(token);
		return token;
	}

	public static void clearToken(Context context, String token) {
		issuedTokens.remove(token);
	}
}
