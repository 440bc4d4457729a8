/*
 * Wraps Android runtime permission checks in one shared instance that holds the permission list
 * given to init. Callers set the list with init, test it with checkPermissionAll, ask the system
 * with requestPermission, then pass the activity's result to onRequestPermissionsResult, which
 * reports through PermissionCallBack. Since get always returns the same instance, the list is
 * shared by every caller.
 */
package com.velroren.mylibrary.tool;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权工具
 */
public class PermissionTool {
    /**
     * Set only by init, so init must run before checkPermissionAll or requestPermission.
     */
    private String[] mPermissions;//权限列表集合
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results carrying
     * other request codes are ignored.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;

    private PermissionTool() {
    }

    public static PermissionTool get() {
        return SingleHelper.INSTANCE;
    }

    /**
     * The holder class is loaded on the first call to get, so the instance is created lazily and
     * only once.
     */
    private static class SingleHelper {
        private static final PermissionTool INSTANCE = new PermissionTool();
    }

    public PermissionTool init(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 是否已经获得权限
     *
     * @param activity
     * @return boolean
     */
    public boolean checkPermissionAll(Activity activity) {
        //没有权限，需要申请权限
        for (String permission : mPermissions) {
            // Returns false at the first permission not granted; an empty list yields true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 申请权限
     *
     * @param activity
     */
    public PermissionTool requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_PERMISSION_CODE);
        return this;
    }

    /**
     * 是否需要弹出UI显示给用户
     *
     * @param activity
     * @return boolean
     */
    public boolean getIsRequestUI(Activity activity, String[] permission) {
        boolean isRequestUI = false;
        for (String e : permission) {
            LogTool.i("requestPermission: " + ActivityCompat.shouldShowRequestPermissionRationale(activity, e));
            // The loop does not stop early; the result is true if any one permission needs a
            // rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, e)) {
                isRequestUI = true;
            }
        }
        return isRequestUI;
    }

    /**
     * 确认权限的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionCallBack callback) {
        // An empty result array produces no callback at all.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {
            List<String> list = new ArrayList<>();

            // Both arrays are read at the same index, e.g. permissions {A, B} with results
            // {GRANTED, DENIED} leaves the list holding only B.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                    LogTool.i("权限被拒绝: " + permissions[i]);
                }
            }
            if (list.size() == 0) {// 证明权限全部通过
                LogTool.i("权限全部通过");
                if (callback != null)
                    callback.onGrantedPermissionAll();
            } else if (callback != null) {
                callback.onDeniedPermission(list.toArray(new String[list.size()]));
            }
        }
    }

    /**
     * 权限申请CallBack
     */
    public interface PermissionCallBack {
        void onDeniedPermission(String[] permission);
        void onGrantedPermissionAll();
    }
}
