/*
 * Picks the branch HttpRequestTask.run takes; an unset method fails.
 */
package com.sellerex.titan;

public enum RequestMethod {
    GET, POST;
}
