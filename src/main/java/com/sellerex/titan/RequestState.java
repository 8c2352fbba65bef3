/*
 * States of an HTTP request; updateBeforeFrame treats only OK as success.
 */
package com.sellerex.titan;

public enum RequestState {
    IDLE, ACTIVE, OK, FAILED;
}
