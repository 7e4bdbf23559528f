package com.zalvavo.bellahealth.model.remote.timekit

/** A session booked on the booking service. */
class BookingSuccessResponse
