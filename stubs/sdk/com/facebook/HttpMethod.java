/*
 * Stand-in for the Facebook SDK: not the real library. See Request for how it reaches the Graph API.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST
}
