/*
 * Holds vaccine-service data and the camera screen's inputs. FragmentCameraInputs carries its
 * three int values through a Parcel so they can be passed between screens.
 */
package com.zalvavo.bellahealth.model.local

import android.os.Parcel
import android.os.Parcelable
import com.zalvavo.bellahealth.model.remote.StepModel

/** A vaccine as the vaccine service lists it. */
data class InternalVaccineProvider(
    val id: Int = 0,
    val name: String = "",
    val numberOfDoses: Int = 0,
    val waitingPeriodInterval: Int = 0
)

/** What the camera screen shows: an overlay picture, a message while shooting and one on the preview. */
data class FragmentCameraInputs(val overlayResource: Int, val cameraMsg: Int, val cameraPreviewMsg: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(overlayResource)
        parcel.writeInt(cameraMsg)
        parcel.writeInt(cameraPreviewMsg)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FragmentCameraInputs> {
        /**
         * Reads the three ints in the order they were written; the parcel keeps no names, so the
         * order is the only link.
         */
        override fun createFromParcel(parcel: Parcel) =
            FragmentCameraInputs(parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<FragmentCameraInputs?> = arrayOfNulls(size)
    }
}
