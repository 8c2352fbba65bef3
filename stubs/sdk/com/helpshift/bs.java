/*
 * Stand-in for the Helpshift SDK's metadata callback: not the real library.
 */
package com.helpshift;

import java.util.HashMap;

public interface bs {
	HashMap a();
}
