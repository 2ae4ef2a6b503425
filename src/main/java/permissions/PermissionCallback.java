/*
 * Mirrors the activity's permission-result signature, so a screen can forward its arguments
 * unchanged.
 */
package permissions;

/**
 * Implemented by CustomerCareAdapter: the call-permission result is forwarded to it.
 */
public interface PermissionCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
