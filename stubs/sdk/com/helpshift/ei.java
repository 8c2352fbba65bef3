/*
 * Stand-in for the Helpshift SDK's contact-us setting: not the real library.
 */
package com.helpshift;

public enum ei {
	ALWAYS, AFTER_VIEWING_FAQS
}
