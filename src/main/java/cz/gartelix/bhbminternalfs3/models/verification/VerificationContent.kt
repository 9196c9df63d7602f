/*
 * Serializable pair of a numeric id and an optional serial number.
 */
package cz.gartelix.bhbminternalfs3.models.verification

import java.io.Serializable

data class VerificationContent(
    var id: Int = 0,
    var serialNumber: String? = null
) : Serializable
