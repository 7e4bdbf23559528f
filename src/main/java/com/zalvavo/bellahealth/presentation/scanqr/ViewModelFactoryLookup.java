/*
 * Gives, when invoked, the default view model factory of the activity hosting the fragment, for
 * view models created lazily.
 */
package com.zalvavo.bellahealth.presentation.scanqr;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The activity's view model factory. */
final class ViewModelFactoryLookup implements Function0<ViewModelProvider.Factory> {
    private final Fragment fragment;

    ViewModelFactoryLookup(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // requireActivity throws while the fragment is not attached, so this must run after
        // attach.
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
