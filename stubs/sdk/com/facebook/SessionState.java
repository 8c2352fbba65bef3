/*
 * Stand-in for the Facebook SDK: not the real library. See Request for how it reaches the Graph API.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
