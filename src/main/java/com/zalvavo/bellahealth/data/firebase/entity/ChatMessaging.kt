package com.zalvavo.bellahealth.data.firebase.entity

/** The remote chat switch: whether messaging is offered, and the chat's title. */
data class ChatMessaging(val enableMessaging: Boolean? = null, val title: String? = null)
