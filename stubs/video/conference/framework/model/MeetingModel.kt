// Stand-in for the video-meeting SDK (not served here): the meeting's own data; the app only declares a field of it.
package video.conference.framework.model

class MeetingModel
