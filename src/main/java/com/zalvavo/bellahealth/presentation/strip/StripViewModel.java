/*
 * Keeps the chosen result data for the strip screen and builds the fixed set of result strips to
 * choose from. createStripList, also reached through getStrips, makes new models whose labels come
 * from the injected ResourceProvider. hasSelectedStrip inspects the strips held inside resultData,
 * and clearSelection drops both resultData and selectedStrip.
 */
package com.zalvavo.bellahealth.presentation.strip;

import com.bellalovesme.health.qvue.android.R;
import com.zalvavo.bellahealth.model.local.ResultDataModel;
import com.zalvavo.bellahealth.model.local.StripDataModel;

import providers.ResourceProvider;

import java.util.ArrayList;

import javax.inject.Inject;

import base.BaseViewModel;

/**
 * View model holding the result data and the selected strip.
 */
public final class StripViewModel extends BaseViewModel {

    /**
     * provides string resources
     */
    public final ResourceProvider resources;
    /**
     * selected result data
     */
    public ResultDataModel resultData;
    public StripDataModel selectedStrip;

    /**
     * Built by the dependency injector, which supplies the provider used for the strip labels.
     */
    @Inject
    public StripViewModel(ResourceProvider resourcesProvider) {
        this.resources = resourcesProvider;
    }

    /**
     * clears the result data and the selected strip
     */
    public final void clearSelection() {
        this.resultData = null;
        this.selectedStrip = null;
    }

    /**
     * returns whether any strip of the result data is selected
     */
    public final boolean hasSelectedStrip() {
        // Checks the selection flags in resultData's strip list, not the selectedStrip field. Null
        // data, a null list or an empty list each give false. The loop stops at the first selected
        // strip, so a list of five with only the fourth selected returns true after four checks.
        ResultDataModel resultDataModel = this.resultData;
        if (resultDataModel == null) {
            return false;
        }
        ArrayList<StripDataModel> listOfStrip = resultDataModel.getListOfStrip();
        if (listOfStrip == null || listOfStrip.isEmpty()) {
            return false;
        }
        for (StripDataModel strip : listOfStrip) {
            if (strip.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * creates the list of strips
     */
    public final ArrayList<StripDataModel> createStripList() {
        // Each call builds five new models numbered 1 to 5 in order: two labelled positive, one
        // negative and two inconclusive, each tied to its own theme attribute.
        ArrayList<StripDataModel> stripDataModelList = new ArrayList<>();
        stripDataModelList.add(new StripDataModel(R.attr.attAppResultStrip1PositiveType1, false, 1, resources.getString(R.string.positive_result), 2, null));
        stripDataModelList.add(new StripDataModel(R.attr.attAppResultStrip2PositiveType2, false, 2, resources.getString(R.string.positive_result), 2, null));
        stripDataModelList.add(new StripDataModel(R.attr.attAppResultStrip3Negative, false, 3, resources.getString(R.string.negative_result), 2, null));
        stripDataModelList.add(new StripDataModel(R.attr.attAppResultStrip4InconclusiveType1, false, 4, resources.getString(R.string.inconclusive), 2, null));
        stripDataModelList.add(new StripDataModel(R.attr.attAppResultStrip5InconclusiveType2, false, 5, resources.getString(R.string.inconclusive), 2, null));

        return stripDataModelList;
    }

    public ResultDataModel getResultDataModel() {
        return resultData;
    }

    public void setResultDataModel(ResultDataModel resultDataModel) {
        this.resultData = resultDataModel;
    }

    /**
     * Returns a new list on every call, so selection flags set on an earlier list are not carried
     * over.
     */
    public ArrayList<StripDataModel> getStrips() {
        return createStripList();
    }
}
