/*
 * Asks the producer for the owner on every call and returns that owner's store. Together with
 * OwnerProducer, this gives the fragment's own store, where its view models are kept.
 */
package com.zalvavo.bellahealth.presentation.camera;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** The view model store of the owner the producer gives. */
final class ViewModelStoreProducer implements Function0<ViewModelStore> {
    private final Function0<ViewModelStoreOwner> owner;

    ViewModelStoreProducer(Function0<ViewModelStoreOwner> owner) {
        this.owner = owner;
    }

    @Override
    public ViewModelStore invoke() {
        return owner.invoke().getViewModelStore();
    }
}
