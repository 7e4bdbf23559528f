/*
 * Holds a booking answer: Data gives the booking's id, start, end, user and attributes, and the
 * customer's link sits under attributes.customer. Every field except data is nullable and defaults
 * to null.
 */
package com.zalvavo.bellahealth.model.remote.timekit

/** A session booked on the booking service, with the device calendar event made for it. */
data class BookingSuccessResponse(val data: Data, val calenderEventId: String? = null)

data class Data(
    val id: String? = null,
    val start: String? = null,
    val end: String? = null,
    val user: User? = null,
    val attributes: Attributes? = null
)

data class User(val first_name: String? = null, val last_name: String? = null)

data class Attributes(val customer: Customer? = null)

/** The customer side of a booking; [link] is the meeting link. */
data class Customer(val link: String? = null)
