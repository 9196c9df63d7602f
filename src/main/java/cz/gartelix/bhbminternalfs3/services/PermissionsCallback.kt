/*
 * Lets an activity learn which request code was fully granted.
 */
package cz.gartelix.bhbminternalfs3.services

interface PermissionsCallback {
    fun onPermissionsGranted(requestCode: Int)
}
