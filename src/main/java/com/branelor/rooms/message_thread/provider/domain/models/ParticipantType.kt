/*
 * The three kinds of thread participant: student, guardian and staff.
 */
package com.branelor.rooms.message_thread.provider.domain.models

enum class ParticipantType { STUDENT, GUARDIAN, STAFF }
