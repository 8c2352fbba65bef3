/*
 * Unchecked wrapper, so crypto and encoding failures can leave methods without checked exception
 * declarations.
 */
package com.sellerex.titan;

public final class CryptoException extends RuntimeException {
  public CryptoException(Throwable throwable) {
    super(throwable);
  }
}
