/*
 * Resolves video URLs by key, loading one list from FirebaseRepository the first time and keeping
 * the result in an in-memory map. loadVideoUrl fetches only while the map is empty, fills it by
 * list position, and answers each request through getCachedUrl.
 */
package com.zalvavo.bellahealth.presentation.testque;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function1;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import jj.FirebaseRepository;

import kotlin.jvm.internal.Lambda;

import base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class VideoViewModel extends BaseViewModel {

    public final FirebaseRepository firebaseRepository;
    /**
     * Keyed by names such as screen1; stays empty until the first fetch stores at least one entry.
     */
    public final HashMap<String, String> videoUrls;

    @Inject
    public VideoViewModel(FirebaseRepository mFirebaseRepository) {
        super();
        videoUrls = new HashMap();
        this.firebaseRepository = mFirebaseRepository;
    }

    /**
     * Unknown keys give "" rather than null, so the callback still runs with an empty string; it
     * is skipped only when the key is present with a null value.
     */
    public final void getCachedUrl(String key, Function1<? super String, Unit> callback) {
        String url = videoUrls.containsKey(key) ? videoUrls.get(key) : "";
        if (url != null) {
            callback.invoke(url);
        }
    }

    public final void loadVideoUrl(String key, Function1<? super String, Unit> callback) {
        if (videoUrls.isEmpty()) {
            String listKey;
            // Both sides of the first comparison are the same literal, so listKey is
            // bh_qvue_videos.
            if (Intrinsics.areEqual("qVue", "qVue") || Intrinsics.areEqual("qVue", "qVueInternal")) {
                listKey = "bh_qvue_videos";
            } else {
                Intrinsics.areEqual("qVue", "quidel");
                listKey = "BH_videos_quidel";
            }

            // fills the URL cache from the loaded list, then answers the request
            final class VideoUrlsLoaded extends Lambda implements Function1 {
                @Override
                public Object invoke(Object result) {
                    ArrayList<String> it = (ArrayList<String>) result;
                    String message = Intrinsics.stringPlus("Loaded url from API ", new Gson().toJson(it));
                    Timber.d(message);
                    // A null list leaves the map empty and the caller unanswered, so the next call
                    // fetches again.
                    if (it != null) {
                        // Entries are mapped by fixed position, seven in order. A shorter list
                        // stops at the first missing index: with four entries, welcome, pretest,
                        // screen1 and screen2 are stored, the exception is printed, and a request
                        // for screen3 answers "".
                        try {
                            videoUrls.put("welcome_screen_video", it.get(0));
                            videoUrls.put("pretest_screen_video", it.get(1));
                            videoUrls.put("screen1", it.get(2));
                            videoUrls.put("screen2", it.get(3));
                            videoUrls.put("screen3", it.get(4));
                            videoUrls.put("screen5", it.get(5));
                            videoUrls.put("screen7", it.get(6));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        getCachedUrl(key, callback);
                    }

                    return Unit.INSTANCE;
                }

                public VideoUrlsLoaded() {
                    super(1);
                }
            }
            firebaseRepository.fetchVideoUrls(listKey, new VideoUrlsLoaded());
        } else {
            this.getCachedUrl(key, callback);
        }
    }
}
