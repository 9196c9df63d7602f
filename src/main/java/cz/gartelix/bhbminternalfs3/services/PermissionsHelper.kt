/*
 * Requests runtime permissions for an activity and reports success to it as a PermissionsCallback.
 * requestPermissions asks the system only for the permissions not yet held and remembers them in
 * pendingPermissions. onRequestPermissionsResult then checks that list: a permanent denial shows a
 * message and stops, a denial with a rationale shows a Snackbar whose action asks again, and a
 * full grant calls the callback. Below Android M, or when nothing is missing, the grant is
 * reported at once.
 */
package cz.gartelix.bhbminternalfs3.services

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import cz.gartelix.bhbminternalfs3.R

class PermissionsHelper(private val activity: Activity, private val rootLayout: View) {

    /**
     * Replaced on each request that has missing permissions; the results are checked against this
     * list, not against the array the system passes back.
     */
    private var pendingPermissions = arrayListOf<String>()

    fun requestPermissions(permissions: ArrayList<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestMissingPermissions(permissions, requestCode)) {
                notifyGranted(requestCode)
            }
        } else {
            notifyGranted(requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result, such as an interrupted request, ends here with no message and no
        // callback.
        if (grantResults.isEmpty()) {
            return
        }
        val permissionResults = HashMap<String, Int>()
        val deniedPermissions = ArrayList<String>()
        for (i in permissions.indices) {
            permissionResults[permissions[i]] = grantResults[i]
        }
        // A pending permission that is absent from the results counts as denied, because its
        // lookup gives null.
        val denied = pendingPermissions.indices.filter { permissionResults[pendingPermissions[it]] != PackageManager.PERMISSION_GRANTED }
        for (index in denied) {
            // One permanently denied permission outweighs the others: with CAMERA denied with a
            // rationale and RECORD_AUDIO denied for good, only the permanently denied message is
            // shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, pendingPermissions[index])) {
                deniedPermissions.add(pendingPermissions[index])
            } else {
                showPermanentlyDenied()
                return
            }
        }
        if (deniedPermissions.isNotEmpty()) {
            showRationale(requestCode, deniedPermissions)
        } else {
            notifyGranted(requestCode)
        }
    }

    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns true when there is nothing to ask, which covers an empty list and a list of
     * permissions that are all held.
     */
    private fun requestMissingPermissions(permissions: ArrayList<String>, requestCode: Int): Boolean {
        if (permissions.isNotEmpty()) {
            pendingPermissions = ArrayList()
            for (i in permissions.indices) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i])
                }
            }
            if (pendingPermissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(activity, pendingPermissions.toTypedArray(), requestCode)
                // False means the outcome arrives later through onRequestPermissionsResult.
                return false
            }
        }
        return true
    }

    private fun notifyGranted(requestCode: Int) {
        // An activity that does not implement PermissionsCallback gets no notice of the grant.
        if (activity is PermissionsCallback) {
            activity.onPermissionsGranted(requestCode)
        }
    }

    private fun showRationale(requestCode: Int, deniedPermissions: ArrayList<String>) {
        // The OK action starts the cycle again with only the permissions that were denied, under
        // the same request code.
        Snackbar.make(rootLayout, activity.getString(R.string.permission_rationale), Snackbar.LENGTH_LONG)
                .setAction(activity.getString(R.string.ok)) { requestPermissions(deniedPermissions, requestCode) }.show()
    }

    private fun showPermanentlyDenied() {
        Snackbar.make(rootLayout, activity.getString(R.string.permission_never_show_again), Snackbar.LENGTH_LONG).show()
    }
}
