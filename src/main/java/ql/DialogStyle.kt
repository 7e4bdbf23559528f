@file:JvmName("DialogStyle")

package ql

import android.view.View

/** The app's dialogs keep their views' own look: there is no extra styling. */
fun View.applyDialogStyle() = Unit
