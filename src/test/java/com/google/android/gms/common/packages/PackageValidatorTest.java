/*
 * Tests the validator from PackageValidators.forContext using the app's own package, APP, and the
 * uninstalled "com.other". Lookups succeed for APP and throw NameNotFoundException for the other
 * package. Permission checks report granted or denied, and the instant-app answer is cached for
 * the app's own uid but asked again for other uids.
 */
package com.google.android.gms.common.packages;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class PackageValidatorTest {

    private static final String APP = "com.fenmero.app";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageValidator validator = PackageValidators.forContext(app);

    @Test
    public void answersForInstalledPackagesOnly() throws NameNotFoundException {
        assertTrue(validator.isPackageOfUid(Process.myUid(), APP));
        // A package that does not match the uid gives false rather than an exception.
        assertFalse(validator.isPackageOfUid(Process.myUid(), "com.other"));
        assertEquals(APP, validator.getApplicationInfo(APP, 0).packageName);
        // The label comes from the app's manifest.
        assertEquals("Fenmero", validator.getApplicationLabel(APP).toString());
        assertEquals(APP, validator.getPackageInfo(APP, 0).packageName);
        assertThrows(NameNotFoundException.class, () -> validator.getApplicationInfo("com.other", 0));
        assertThrows(NameNotFoundException.class, () -> validator.getApplicationLabel("com.other"));
        assertThrows(NameNotFoundException.class, () -> validator.getPackageInfo("com.other", 0));
    }

    @Test
    public void checksGrantedPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // CAMERA was granted just above; READ_CONTACTS never is.
        assertEquals(PERMISSION_GRANTED, validator.checkCallingPermission(Manifest.permission.CAMERA));
        assertEquals(PERMISSION_DENIED, validator.checkCallingPermission(Manifest.permission.READ_CONTACTS));
        // INTERNET is reported granted for APP without any grantPermissions call in this test,
        // while READ_CONTACTS is denied.
        assertEquals(PERMISSION_GRANTED, validator.checkPackagePermission(Manifest.permission.INTERNET, APP));
        assertEquals(PERMISSION_DENIED, validator.checkPackagePermission(Manifest.permission.READ_CONTACTS, APP));
    }

    @Test
    public void instantAppAnswerIsCachedForTheOwnUidAndAskedForOthers() {
        assertFalse(validator.isCallerInstantApp());
        // Marks the installed package as an instant app after the first answer was given.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(APP).applicationInfo.privateFlags
                |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        // Still false for the app's own uid, because the first answer was cached and the new flag
        // is not looked up.
        assertFalse(validator.isCallerInstantApp());

        // The caller now appears with another uid that maps to APP; for that uid the flag is
        // looked up afresh and seen, so the answer is true.
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        shadowOf(app.getPackageManager()).setNameForUid(Process.myUid() + 1, APP);
        assertTrue(validator.isCallerInstantApp());
    }

}
