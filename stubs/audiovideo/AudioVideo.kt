// Stand-in for the video-meeting SDK's audio-video facade, device part (the SDK is not served here): it lists the
// audio outputs Android reports, keeps the chosen one, holds the camera capture source, and tells observers when
// an audio output is plugged in or out.
package audiovideo

import android.content.Context
import android.hardware.camera2.CameraManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import capture.CameraCallback
import capture.CameraSession
import media.CameraDevice
import media.CameraFacing
import video.conference.framework.device.DeviceChangeObserver
import video.conference.framework.device.MediaDevice

class AudioVideo(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val observers = LinkedHashSet<DeviceChangeObserver>()
    private var chosenAudioDevice: MediaDevice? = null

    /** The camera capture source: the front camera, else the first, in the default format 1280x720 at 15 fps. */
    val cameraSession: CameraSession

    init {
        val cameras = CameraDevice.cameraList(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        val camera = cameras.firstOrNull { it.type == CameraFacing.VIDEO_FRONT_CAMERA } ?: cameras.firstOrNull()
        cameraSession = CameraSession(camera, CameraCallback(1280, 720, 15))
    }

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = notifyObservers()

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = notifyObservers()
    }

    /** The audio outputs; a phone always has its own speaker, so that one when Android reports none. */
    fun listAudioDevices(): List<MediaDevice> = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        .map { CameraDevice(labelOf(it), typeOf(it.type), it.id.toString()) }
        .ifEmpty { listOf(CameraDevice("Built-in speaker", CameraFacing.AUDIO_BUILTIN_SPEAKER)) }

    fun chooseAudioDevice(device: MediaDevice?) {
        // Only kept here for getActiveAudioDevice, whereas the meeting SDK's chooseAudioDevice
        // also switches where the call's audio plays.
        chosenAudioDevice = device
    }

    fun getActiveAudioDevice(): MediaDevice? = chosenAudioDevice ?: listAudioDevices().firstOrNull()

    fun getActiveCamera(): MediaDevice? = cameraSession.device

    fun addDeviceChangeObserver(observer: DeviceChangeObserver) {
        if (observers.isEmpty()) {
            audioManager.registerAudioDeviceCallback(deviceCallback, Handler(Looper.getMainLooper()))
        }
        observers.add(observer)
    }

    fun removeDeviceChangeObserver(observer: DeviceChangeObserver) {
        if (observers.remove(observer) && observers.isEmpty()) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback)
        }
    }

    private fun notifyObservers() {
        val devices = listAudioDevices()
        observers.toList().forEach { it.onDevicesChanged(devices) }
    }

    /** By kind: a phone's product name is that of the phone itself for its own speaker and earpiece. */
    private fun labelOf(device: AudioDeviceInfo): String = when (typeOf(device.type)) {
        CameraFacing.AUDIO_BUILTIN_SPEAKER -> "Built-in speaker"
        CameraFacing.AUDIO_HANDSET -> "Earpiece"
        CameraFacing.AUDIO_WIRED_HEADSET -> "Wired headset"
        CameraFacing.AUDIO_BLUETOOTH -> "Bluetooth"
        else -> "Audio output ${device.id}"
    }

    private fun typeOf(type: Int): CameraFacing = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> CameraFacing.AUDIO_BUILTIN_SPEAKER
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> CameraFacing.AUDIO_HANDSET
        AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET ->
            CameraFacing.AUDIO_WIRED_HEADSET
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> CameraFacing.AUDIO_BLUETOOTH
        else -> CameraFacing.OTHER
    }
}
