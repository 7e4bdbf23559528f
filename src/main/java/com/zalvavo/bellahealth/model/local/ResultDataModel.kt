package com.zalvavo.bellahealth.model.local

/** The strips offered for reading the result. */
class ResultDataModel(val listOfStrip: ArrayList<StripDataModel>? = null)
