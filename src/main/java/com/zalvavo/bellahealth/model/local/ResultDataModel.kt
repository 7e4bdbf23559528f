/*
 * The strip list starts empty unless one is passed and can be replaced later.
 */
package com.zalvavo.bellahealth.model.local

/** The strips offered for reading the result, and the position of the picked one (-1: none). */
class ResultDataModel(var listOfStrip: ArrayList<StripDataModel> = ArrayList()) {
    var lastSelectedStripPosition: Int = -1
}
