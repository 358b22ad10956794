// Stand-in for the store's licensing library, which no registry serves and whose server (the
// store app) is not here. Only the members this project calls.
package com.android.vending.licensing;

import android.content.Context;

/**
 * Checks the licence. With no store to ask, every check is refused.
 */
public class LicenseChecker {
	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}
}
