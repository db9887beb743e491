package com.branelor.rooms.message_thread.provider.domain.models

/** What a chat message is attached to; the names are the server's type strings. */
enum class AssociationType { RESOURCE_TYPE_ASSIGNMENT }
