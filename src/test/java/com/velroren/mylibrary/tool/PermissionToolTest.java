/*
 * Runs PermissionTool under Robolectric against a real activity, setting grants and rationale
 * flags through shadows of the application and package manager. The callback stores what the tool
 * reports in fields. JUnit builds a fresh instance for each test, so those fields start unset
 * every time.
 */
package com.velroren.mylibrary.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolTest {
    private static final String[] LIST = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    /**
     * Short aliases for the two grant results, used to build result arrays.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PermissionTool tool = PermissionTool.get().init(LIST);
    private String[] denied;
    private boolean granted;
    /**
     * Records its arguments so the tests can assert what was reported: denied stays null and
     * granted stays false until the matching method runs.
     */
    private final PermissionTool.PermissionCallBack callback = new PermissionTool.PermissionCallBack() {
        public void onDeniedPermission(String[] permission) { denied = permission; }
        public void onGrantedPermissionAll() { granted = true; }
    };

    @Test
    public void checkPermissionAll() {
        // With only the first of the two permissions granted the check must fail, so it needs
        // every listed permission.
        shadowOf(activity.getApplication()).grantPermissions(LIST[0]);
        assertFalse(tool.checkPermissionAll(activity));
        shadowOf(activity.getApplication()).grantPermissions(LIST[1]);
        assertTrue(tool.checkPermissionAll(activity));
    }

    @Test
    public void requestPermission() {
        tool.requestPermission(activity);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LIST, request.requestedPermissions);
        // The result tests pass this same request code.
        assertEquals(1001, request.requestCode);
    }

    @Test
    public void getIsRequestUI() {
        assertFalse(tool.getIsRequestUI(activity, LIST));
        // A rationale flag on just the second permission is enough to return true.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LIST[1], true);
        assertTrue(tool.getIsRequestUI(activity, LIST));
    }

    @Test
    public void onRequestPermissionsResult() {
        // The third permission is not in the init list, yet results D, G, D must still report the
        // first and third in order.
        String[] three = {LIST[0], LIST[1], "android.permission.READ_CONTACTS"};
        tool.onRequestPermissionsResult(1001, three, new int[] {D, G, D}, callback);
        assertArrayEquals(new String[] {three[0], three[2]}, denied);
        assertFalse(granted);
        tool.onRequestPermissionsResult(1001, LIST, new int[] {G, G}, callback);
        assertTrue(granted);
    }

    @Test
    public void resultPathsWithoutCallback() {
        // A foreign code and an empty results array must both leave the callback untouched, as the
        // asserts below check.
        tool.onRequestPermissionsResult(1002, LIST, new int[] {D, D}, callback);
        tool.onRequestPermissionsResult(1001, LIST, new int[0], callback);
        assertNull(denied);
        assertFalse(granted);
        // With a null callback these calls only need to finish without throwing.
        tool.onRequestPermissionsResult(1001, LIST, new int[] {D, D}, null);
        tool.onRequestPermissionsResult(1001, LIST, new int[] {G, G}, null);
    }
}
