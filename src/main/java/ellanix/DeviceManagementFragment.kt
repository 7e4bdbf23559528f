/*
 * Lets the user choose an audio device and a camera from two spinners, and hands those choices to
 * a presenter. Each spinner's adapter wraps a device list held in a field, and refreshDeviceList
 * rebuilds that list in place. In onViewCreated the fragment reads the meeting session, takes its
 * starting selections from it, fills the camera list from the CameraManager created in onCreate,
 * then fills the audio list from audioVideo. It attaches the spinner listeners only after that,
 * and registers for device changes, which re-run the audio refresh until onDestroyView unregisters
 * it. selectPreviewSize turns a camera into the PreviewSize sent with camera changes and with the
 * save action.
 */
package ellanix

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import audiovideo.AudioVideo
import base.BaseFragment
import capture.PreviewSize
import com.bellalovesme.health.qvue.android.R
import databinding.DeviceManagementBinding
import listener.ClickListener
import app.toolbar.ToolbarConfig
import androidx.viewbinding.ViewBindings
import java.util.stream.Collectors
import video.conference.framework.MeetingManager
import video.conference.framework.device.DeviceChangeObserver
import video.conference.framework.device.MediaDevice

class DeviceManagementFragment : BaseFragment<ViewBinding>(), DeviceChangeObserver {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Set from outside the fragment. While it is null, spinner picks are neither forwarded nor
     * recorded in the selection fields, because the assignments run inside presenter?.apply.
     */
    var presenter: DeviceManagementPresenter? = null
    /**
     * Kept as a field, unlike the video adapter, so that updateAudioDeviceList can notify it when
     * later device-change callbacks arrive.
     */
    private var audioDeviceAdapter: ArrayAdapter<MediaDevice>? = null

    private var audioVideo: AudioVideo? = null
    /**
     * Seeded in onViewCreated from the session model or the active device, updated by the spinner
     * listeners, and read by the save button.
     */
    private var selectedAudioDevice: MediaDevice? = null
    private var selectedVideoDevice: MediaDevice? = null
    private val maxPreviewHeight = 800
    private val frameRate = 15
    /**
     * These lists are the adapters' backing storage. refreshDeviceList clears and refills them
     * rather than replacing them, so the adapters keep showing the same instances.
     */
    private var audioDevices = ArrayList<MediaDevice>()
    private var videoDevices = ArrayList<MediaDevice>()
    private var cameraManager: CameraManager? = null

    private val binding: DeviceManagementBinding
        get() = requireBinding() as DeviceManagementBinding

    private var videoSelectionListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selected = parent.getItemAtPosition(position) as MediaDevice
                presenter?.apply {
                    // The preview size is worked out for the camera just picked, so switching
                    // cameras can change the reported resolution.
                    onCameraChanged(selected, selectPreviewSize(selected))
                    selectedVideoDevice = selected
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    private var audioSelectionListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                presenter?.apply {
                    val selectedDevice = parent.getItemAtPosition(position) as MediaDevice
                    onAudioChanged(selectedDevice)
                    selectedAudioDevice = selectedDevice
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig(-1, -1, "", "", -1, -1, -1, -1, -1, null, ArrayList(), null, null, -1, false, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves cameraManager null if the service is not a CameraManager. The
        // camera list then stays empty, and preview sizes fall back to the display size.
        cameraManager = requireContext().getSystemService(Context.CAMERA_SERVICE) as? CameraManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sessionModel = MeetingManager.getMeetingSessionModel()
        Log.e("sessionmodel ", sessionModel.toString())
        audioVideo = sessionModel?.audioVideo
        // A device stored on the session model takes precedence over whatever audioVideo reports
        // as active.
        selectedAudioDevice = sessionModel?.audioDevice ?: audioVideo?.getActiveAudioDevice()
        selectedVideoDevice = sessionModel?.cameraDevice ?: audioVideo?.getActiveCamera()

        val spinnerVideoDeviceAdapter = ArrayAdapter(
            requireContext(),
            R.layout.selection_spinner_item,
            videoDevices
        )
        // The adapter is bound while videoDevices is still empty. It is filled below and refreshed
        // through notifyDataSetChanged.
        binding.spinnerVideoDevice.adapter = spinnerVideoDeviceAdapter
        binding.spinnerVideoDevice.setSelected(false)
        binding.spinnerVideoDevice.setSelection(0, true)

        audioDeviceAdapter =
            ArrayAdapter(
                requireContext(),
                R.layout.selection_spinner_item,
                audioDevices
            )
        binding.spinnerAudioDevice.adapter = audioDeviceAdapter
        binding.spinnerAudioDevice.setSelected(false)
        binding.spinnerAudioDevice.setSelection(0, true)

        cameraManager?.let {
            // Locks on the fragment, the same lock updateAudioDeviceList takes, so a camera
            // rebuild and an audio rebuild never run at the same time.
            synchronized(
                this
            ) {
                refreshDeviceList(
                    ArrayList(MediaDevice.cameraList(it)),
                    videoDevices,
                    spinnerVideoDeviceAdapter
                )
            }
            // Like the audio device, matched by label and type; an unmatched camera falls back to the first entry.
            binding.spinnerVideoDevice.setSelection(videoDevices.indexOfFirst {
                selectedVideoDevice?.label + selectedVideoDevice?.type == it.label + it.type
            }.coerceAtLeast(DEFAULT_VALUE), true)
        }

        // Without a session audioVideo, the audio list stays empty and no device-change observer
        // is registered.
        audioVideo?.let { updateAudioDeviceList(it.listAudioDevices()) }
        // The listeners are attached only after both lists and their starting selections are in
        // place.
        binding.spinnerVideoDevice.onItemSelectedListener = videoSelectionListener
        binding.spinnerAudioDevice.onItemSelectedListener = audioSelectionListener
        // Saving does nothing if no audio device is selected. The camera may be null, in which
        // case the preview size comes from the display metrics.
        binding.saveButton.setOnClickListener { presenter?.onDevicesSelected(this, selectedAudioDevice ?: return@setOnClickListener, selectedVideoDevice, selectPreviewSize(selectedVideoDevice)) }
        // Matched by removeDeviceChangeObserver in onDestroyView.
        audioVideo?.addDeviceChangeObserver(this)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Each required child view is looked up in turn, and the first one not found ends the
        // chain and falls through to the exception below.
        val view = inflater.inflate(R.layout.fragment_device_management, container, false)
        // Tracks the view being looked up so a missing one can be reported by name.
        var missingId = R.id.saveButton
        val saveButton = ViewBindings.findChildViewById(view, R.id.saveButton) as AppCompatButton?
        if (saveButton != null) {
            missingId = R.id.spinnerAudioDevice
            val spinnerAudioDevice = ViewBindings.findChildViewById(view, R.id.spinnerAudioDevice) as Spinner?
            if (spinnerAudioDevice != null) {
                missingId = R.id.spinnerSpeakerDevice
                val spinnerSpeakerDevice =
                    ViewBindings.findChildViewById(view, R.id.spinnerSpeakerDevice) as Spinner?
                if (spinnerSpeakerDevice != null) {
                    missingId = R.id.spinnerVideoDevice
                    val spinnerVideoDevice =
                        ViewBindings.findChildViewById(view, R.id.spinnerVideoDevice) as Spinner?
                    if (spinnerVideoDevice != null) {
                        missingId = R.id.textViewAudioDevice
                        val textViewAudioDevice =
                            ViewBindings.findChildViewById(view, R.id.textViewAudioDevice) as AppCompatTextView?
                        if (textViewAudioDevice != null) {
                            missingId = R.id.textViewSpeakerDevice
                            val textViewSpeakerDevice =
                                ViewBindings.findChildViewById(view, R.id.textViewSpeakerDevice) as AppCompatTextView?
                            if (textViewSpeakerDevice != null) {
                                missingId = R.id.textViewVideoDevice
                                val textViewVideoDevice =
                                    ViewBindings.findChildViewById(view, R.id.textViewVideoDevice) as AppCompatTextView?
                                if (textViewVideoDevice != null) {
                                    // The inflated root must be a ConstraintLayout, or this cast
                                    // throws.
                                    return DeviceManagementBinding(
                                        view as ConstraintLayout,
                                        saveButton,
                                        spinnerAudioDevice,
                                        spinnerSpeakerDevice,
                                        spinnerVideoDevice,
                                        textViewAudioDevice,
                                        textViewSpeakerDevice,
                                        textViewVideoDevice
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/name" form of the missing id, which is used
        // in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getScreenName(): String {
        return javaClass.simpleName
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
    }

    /**
     * Without a camera manager or device, the display size is used, e.g. a 1080x2340 screen gives
     * PreviewSize(1080, 2340, 15). Otherwise the first camera size no taller than maxPreviewHeight
     * is used with frameRate; at least one size must pass, or indexing the empty result throws.
     */
    private fun selectPreviewSize(device: MediaDevice?): PreviewSize {
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null in the
        // else branch.
        val cameraManager = cameraManager
        return if (cameraManager == null || device == null) {
            PreviewSize(
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels,
                frameRate
            )
        } else {
            // Sizes keep the order previewSizes returns. For example, from [1920x1080, 1280x720,
            // 640x480] the filter keeps 1280x720 and 640x480, and the first of those, 1280x720, is
            // used at 15 fps.
            MediaDevice.previewSizes(cameraManager, device)
                .stream()
                .filter { it.height <= maxPreviewHeight }
                .collect(Collectors.toList())[0]
                .let { PreviewSize(it.width, it.height, frameRate) }
        }
    }

    private fun refreshDeviceList(
        newDeviceList: List<MediaDevice>,
        currentDeviceList: ArrayList<MediaDevice>,
        spinnerAdapter: ArrayAdapter<MediaDevice>?
    ) {
        // Rebuilt in place so the adapter, which holds this same list, sees the new contents.
        // Devices that fail DeviceFilters.isSupported are dropped.
        currentDeviceList.clear()
        currentDeviceList.addAll(
            newDeviceList
                .stream()
                .filter(DeviceFilters.isSupported)
                .collect(Collectors.toList())
        )
        // The list is sorted only when it has at least two entries. A single-entry or empty list
        // is left as is.
        if (currentDeviceList.size > 1) {
            currentDeviceList.sortWith(DeviceComparator())
        }
        // A null adapter simply skips the refresh notification, and the list is still updated.
        spinnerAdapter?.notifyDataSetChanged()
    }

    /**
     * Called once from onViewCreated and again on every onDevicesChanged callback, so it has to
     * keep an existing selection when it can.
     */
    private fun updateAudioDeviceList(newDeviceList: List<MediaDevice>) {
        synchronized(this) {
            refreshDeviceList(ArrayList(newDeviceList), audioDevices, audioDeviceAdapter)
        }

        // Devices are matched by label and type; an unmatched device falls back to the first entry.
        val deviceIdx =
            if (selectedAudioDevice == null && audioVideo?.getActiveAudioDevice() == null) DEFAULT_VALUE else audioDevices.indexOfFirst {
                // A selection already made wins over the active device. For example, with the list
                // [Speaker, Headset] and Headset selected, the index is 1. If Headset is
                // unplugged, indexOfFirst gives -1, which becomes 0.
                if (selectedAudioDevice != null) {
                    selectedAudioDevice?.label + selectedAudioDevice?.type == it.label + it.type
                } else {
                    audioVideo?.getActiveAudioDevice()?.label + audioVideo?.getActiveAudioDevice()?.type ==
                        it.label + it.type
                }
            }.coerceAtLeast(DEFAULT_VALUE)

        // Only a missing selection is filled in from the list. An empty list leaves it null, so
        // the save button stays inert.
        if (selectedAudioDevice == null && !audioDevices.isEmpty()) {
            selectedAudioDevice = audioDevices[deviceIdx]
        }
        // Moves the spinner even when the index came from the fallback. That change reaches the
        // audio listener once it is attached.
        binding.spinnerAudioDevice.setSelection(deviceIdx, true)
    }

    override fun onDevicesChanged(newAudioDevices: List<MediaDevice>) {
        // New devices flow through the same filter, sort and reselect path as the initial load.
        updateAudioDeviceList(newAudioDevices)
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down, because updateAudioDeviceList reads the view
        // binding.
        audioVideo?.removeDeviceChangeObserver(this)
        super.onDestroyView()
    }
}
