/*
 * Gives the camera screen one repository and one upload event, both created with the view model
 * and kept across configuration changes.
 */
package com.zalvavo.bellahealth.presentation.camera;

import androidx.lifecycle.ViewModel;

import jj.FirebaseRepository;
import livedata.LiveEvent;

/** The camera screen's upload: the stored photo's address, or null when it failed. */
public final class FragmentCameraViewModel extends ViewModel {
    public final FirebaseRepository repository = new FirebaseRepository();
    public final LiveEvent<String> uploadResult = new LiveEvent<>();
}
