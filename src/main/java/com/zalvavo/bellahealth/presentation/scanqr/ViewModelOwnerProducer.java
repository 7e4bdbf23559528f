/*
 * Supplies the fragment itself as the owner whose store holds its view models, so they live
 * exactly as long as the fragment does.
 */
package com.zalvavo.bellahealth.presentation.scanqr;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** The fragment itself as the owner of its own view models. */
final class ViewModelOwnerProducer<T> implements Function0<ViewModelStoreOwner> {
    private final Fragment fragment;

    ViewModelOwnerProducer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelStoreOwner invoke() {
        return fragment;
    }
}
