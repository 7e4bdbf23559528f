/*
 * Supplies the given fragment as the store owner on every call, so view models obtained through it
 * are scoped to that fragment rather than its activity.
 */
package com.zalvavo.bellahealth.presentation.camera;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** The camera screen itself as the owner of its view model. */
final class OwnerProducer implements Function0<ViewModelStoreOwner> {
    private final Fragment fragment;

    OwnerProducer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelStoreOwner invoke() {
        return fragment;
    }
}
