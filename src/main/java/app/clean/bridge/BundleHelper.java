package app.clean.bridge;

import android.os.Bundle;

public class BundleHelper {
	/**
	 * Sets the app's own class loader on the bundle, so that values parcelled in a plugin's
	 * process read back here. A null bundle is left alone.
	 */
	public static void prepare(Bundle bundle) {
		if (bundle != null) {
			bundle.setClassLoader(BundleHelper.class.getClassLoader());
		}
	}
}
