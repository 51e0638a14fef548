/*
 * Stand-in for the permission helper library, which is not served: the answer that
 * ActivityManagePermission reports for one request.
 */
package liveon.thebrownarrow.permissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
