/*
 * Selects which Facebook web dialog FacebookDialogRunnable builds and which listener it attaches.
 */
package com.sellerex.titan;

public enum FacebookDialogType {
    RequestsDialog,
    FeedDialog;
}
