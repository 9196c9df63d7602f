/*
 * Serializable page of VerificationContent items with element and page counters plus first/last
 * flags; every field defaults to empty, false or zero.
 */
package cz.gartelix.bhbminternalfs3.models.verification

import java.io.Serializable

data class VerificationResponse(
    var content: List<VerificationContent> = emptyList(),
    var last: Boolean = false,
    var totalPages: Int = 0,
    var totalElements: Int = 0,
    var numberOfElements: Int = 0,
    var first: Boolean = false,
    var size: Int = 0,
    var number: Int = 0
) : Serializable
