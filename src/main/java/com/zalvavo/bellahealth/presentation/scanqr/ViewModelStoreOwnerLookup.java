/*
 * Gives the hosting activity's view model store, so every fragment of that activity using it gets
 * the same view model instances.
 */
package com.zalvavo.bellahealth.presentation.scanqr;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** The activity's view model store, for a view model shared with the other step screens. */
final class ViewModelStoreOwnerLookup<T> implements Function0<ViewModelStore> {
    private final Fragment fragment;

    ViewModelStoreOwnerLookup(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelStore invoke() {
        // Throws while the fragment is not attached to an activity.
        return fragment.requireActivity().getViewModelStore();
    }
}
