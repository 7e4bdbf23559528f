/*
 * Registers a loader so Glide can turn a StorageReference into an InputStream and decode it like
 * any other source.
 */
package com.zalvavo.bellahealth.presentation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Lets Glide load a Firebase StorageReference (the vaccine card). Declared in the manifest, as Glide reads its
 * modules from there when no generated module is built.
 */
public final class StorageGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append adds this loader after the ones Glide already has, so it serves StorageReference
        // models without displacing any built-in loader.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
