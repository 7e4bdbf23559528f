package config

/** Where and as whom the meeting client reaches the meeting service. */
data class MeetingConfiguration(val apiKey: String, val apiSecret: String, val serverUrl: String, val userId: String)
