/*
 * Wraps a SharedPreferences file so that keys and values are stored AES-encrypted and
 * Base64-encoded. Keys go through an ECB cipher with no IV, so the same key always maps to the
 * same stored name and can be looked up again. Values go through CBC with a fresh random IV on
 * each write and are stored as "iv:ciphertext". Both ciphers share one key, the SHA-256 hash of
 * the password. Turning encryption off leaves only the keys plain; values are encrypted either
 * way.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedPreferences {
  /**
   * Re-initialised with a new IV on every put, so the IV it gets in the constructor is only a
   * starting state.
   */
  private final Cipher encryptCipher;
  private final Cipher decryptCipher;
  /**
   * ECB takes no IV, so a given key encrypts to the same string every time; prefs lookups depend
   * on that.
   */
  private final Cipher keyEncryptCipher;
  private final Cipher keyDecryptCipher;
  private final SharedPreferences prefs;
  /**
   * Controls key encryption only; putEncrypted encrypts values whether or not it is set.
   */
  private final boolean encryptionEnabled;
  /**
   * Kept so initCipher can re-init the CBC ciphers with a different IV under the same key.
   */
  private final SecretKeySpec keySpec;
  /** The IV of values stored before each value got its own; they still read with it. */
  private final IvParameterSpec legacyIv;

  public EncryptedPreferences(Context context, String prefsName, String password, boolean useEncryption) {
    try {
      this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      this.keyEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      this.keyDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

      // The IV length must equal the cipher block size (16 bytes for AES), so only the first
      // block-size bytes of the fixed string are copied; a shorter string would make arraycopy
      // throw.
      byte[] ivBytes = new byte[this.encryptCipher.getBlockSize()];
      System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, ivBytes, 0, this.encryptCipher.getBlockSize());
      IvParameterSpec paramSpec = new IvParameterSpec(ivBytes);

      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.reset();
      // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the password length.
      byte[] passwordBytes = digest.digest(password.getBytes("UTF-8"));
      SecretKeySpec keySpec = new SecretKeySpec(passwordBytes, "AES/CBC/PKCS5Padding");
      this.keySpec = keySpec;
      this.legacyIv = paramSpec;

      // The CBC ciphers start out with the fixed IV; putEncrypted and getDecrypted re-init them
      // with the right IV before each use.
      this.encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);
      this.decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
      this.keyEncryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
      this.keyDecryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
      this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      this.encryptionEnabled = useEncryption;
    } catch (GeneralSecurityException e) {
      GameApp.debuggerException(e);
      throw new CryptoException(e);
    } catch (UnsupportedEncodingException e) {
      GameApp.debuggerException(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Encrypts the UTF-8 bytes with whatever mode and IV the cipher was last initialised with, and
   * returns Base64 without line breaks so the result fits in one prefs key or string.
   */
  private static String encryptString(String text, Cipher cipher) {
    byte[] bytes;
    try {
      bytes = doCipher(cipher, text.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      GameApp.debuggerException(e);
      throw new CryptoException(e);
    }
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  /**
   * doFinal returns the cipher to its initialised state, so the same cipher can be reused for the
   * next call; any failure becomes a CryptoException.
   */
  private static byte[] doCipher(Cipher cipher, byte[] data) {
    try {
      return cipher.doFinal(data);
    } catch (Exception e) {
      GameApp.debuggerException(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Unlike encryption, a failed decrypt (wrong key, bad padding) returns an empty string instead
   * of throwing; getDecrypted treats that empty result as a bad entry and deletes it.
   */
  private static String decryptString(String encrypted, Cipher cipher) {
    byte[] encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);

    byte[] decryptedBytes;
    try {
      decryptedBytes = doCipher(cipher, encryptedBytes);
    } catch (CryptoException e) {
      GameApp.debuggerException(e);
      return "";
    }

    String result;
    try {
      result = new String(decryptedBytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      GameApp.debuggerException(e);
      result = "";
    }

    return result;
  }

  /**
   * Re-initialises the shared cipher with the stored key and the given IV and returns the same
   * object, so it can be passed inline.
   */
  private Cipher initCipher(Cipher cipher, int mode, IvParameterSpec iv) {
    try {
      cipher.init(mode, this.keySpec, iv);
      return cipher;
    } catch (GeneralSecurityException e) {
      GameApp.debuggerException(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Because key encryption is deterministic, removeKey, putEncrypted and getDecrypted all reach
   * the same entry for one plain key.
   */
  private String encryptKey(String key) {
    return this.encryptionEnabled ? encryptString(key, this.keyEncryptCipher) : key;
  }

  public final void removeKey(String key) {
    String encryptedKey = this.encryptKey(key);
    // apply() writes asynchronously; the contains check skips opening an edit when the key is
    // absent.
    if (this.prefs.contains(encryptedKey)) {
      this.prefs.edit().remove(encryptedKey).apply();
    }
  }

  public final void putEncrypted(String key, String value) {
    String encryptedKey = this.encryptKey(key);
    // Null or empty values are never stored but delete the entry instead, which matches
    // getDecrypted returning "" for a missing key.
    if (value == null || value.isEmpty()) {
      if (this.prefs.contains(encryptedKey)) {
        this.prefs.edit().remove(encryptedKey).apply();
      }
    } else {
      // Each value gets a random IV of its own, stored in front of it as "iv:value".
      byte[] iv = new byte[this.encryptCipher.getBlockSize()];
      new SecureRandom().nextBytes(iv);
      // With AES the IV is 16 bytes, which gives a 24-character Base64 prefix followed by ':'.
      // Base64 never contains ':', so getDecrypted can split at the first colon.
      String encryptedValue = Base64.encodeToString(iv, Base64.NO_WRAP) + ":"
          + encryptString(value, this.initCipher(this.encryptCipher, Cipher.ENCRYPT_MODE, new IvParameterSpec(iv)));
      this.prefs.edit().putString(encryptedKey, encryptedValue).apply();
    }
  }

  public final String getDecrypted(String key) {
    String encryptedKey = this.encryptKey(key);
    String result = "";
    if (this.prefs.contains(encryptedKey)) {
      String encryptedValue = this.prefs.getString(encryptedKey, "");
      // No colon marks a value written with the fixed legacy IV; ivEnd is then -1, so
      // substring(ivEnd + 1) below keeps the whole string as ciphertext.
      int ivEnd = encryptedValue.indexOf(':');
      IvParameterSpec iv = ivEnd < 0 ? this.legacyIv : new IvParameterSpec(Base64.decode(encryptedValue.substring(0, ivEnd), Base64.NO_WRAP));
      result = decryptString(encryptedValue.substring(ivEnd + 1), this.initCipher(this.decryptCipher, Cipher.DECRYPT_MODE, iv));
      // An empty result here normally means decryption failed, so the entry is removed; the caller
      // gets "" either way.
      if (result.isEmpty()) {
        this.prefs.edit().remove(encryptedKey).apply();
      }
    }
    return result;
  }
}
