// Stand-in for the store's licensing library, which no registry serves and whose server (the
// store app) is not here. Only the members this project calls.
package com.android.vending.licensing;

/**
 * Told the outcome of a licence check.
 */
public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/**
	 * Why a check could not be made. This stand-in never fails a check, so it names none.
	 */
	enum ApplicationErrorCode {
	}
}
