/*
 * Holds one staff member's display data as a serializable value whose equality and hash cover only
 * id, fullName, title, email, phoneNumber, avatar and link.
 */
package com.branelor.media.staff.ui.model

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Objects

@Keep
class StaffMemberUI(
    val id: Long = 0L,
    val avatar: String = "",
    var first: String = "",
    var last: String = "",
    val fullName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val link: String = "",
    val title: String = "",
    val department: String = "",
    val filterColor: String= ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val staff = other as StaffMemberUI
        // first, last, department and filterColor are not compared, so two members differing only
        // in those are equal, and changing first or last never changes equality.
        return id == staff.id && fullName == staff.fullName && title == staff.title && email == staff.email && phoneNumber == staff.phoneNumber && avatar == staff.avatar && link == staff.link
    }

    override fun hashCode(): Int {
        // Hashes the same seven fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(id, fullName, title, email, phoneNumber, avatar, link)
    }
}
