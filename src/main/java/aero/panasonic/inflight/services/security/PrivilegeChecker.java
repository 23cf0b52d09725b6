/*
 * Grants IfeService access to a caller package when it is this app's own package, or when the
 * package manager reports that both packages carry matching signatures. A null package name is
 * refused.
 */
package aero.panasonic.inflight.services.security;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides which packages may call IfeService: this package and those signed like it.
 */
public class PrivilegeChecker {

    private static final String TAG = PrivilegeChecker.class.getSimpleName();

    private final Context context;

    public PrivilegeChecker(Context context) {
        this.context = context;
    }

    public boolean checkIfeServiceAccessibility(String packageName) {
        if (packageName == null) {
            Log.w(TAG, "unknown caller");
            return false;
        }
        String ownPackage = context.getPackageName();
        if (ownPackage.equals(packageName)) {
            return true;
        }
        // Any result other than SIGNATURE_MATCH, including the result for an unknown package,
        // means no access.
        return context.getPackageManager().checkSignatures(ownPackage, packageName) == PackageManager.SIGNATURE_MATCH;
    }
}
