/*
 * Makes Doc passable through a Parcel by writing its three strings and reading them back in the
 * same order, nulls included.
 */
package com.zalvavo.bellahealth.model.local

import android.os.Parcel
import android.os.Parcelable

/** A document the app shows: its remote-config key, its title and the hint shown under it. */
data class Doc(val rcKey: String?, val title: String?, val suggestion: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rcKey)
        parcel.writeString(title)
        parcel.writeString(suggestion)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Doc> {
        /**
         * Reads must follow the write order (key, title, hint); swapping two would mix up the
         * fields with no error.
         */
        override fun createFromParcel(parcel: Parcel) = Doc(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Doc>(size)
    }
}
