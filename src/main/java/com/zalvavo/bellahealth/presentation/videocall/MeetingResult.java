package com.zalvavo.bellahealth.presentation.videocall;

/** How a video visit ended: the end screen's argument "meetingResult". */
public enum MeetingResult {
    UNDEFINED,
    MEETING_END_BY_AGENT,
    MEETING_END_NO_MEETING
}
