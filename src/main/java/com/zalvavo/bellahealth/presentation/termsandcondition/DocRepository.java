/*
 * Reads document texts from assets through a JSON map of keys to asset paths, and writes consent
 * answers into the signed-in user's Firestore record. fetchContent runs synchronously on the
 * caller's thread and calls back exactly once, with an empty text on a read or parse failure.
 */
package com.zalvavo.bellahealth.presentation.termsandcondition;

import android.content.res.AssetManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalvavo.bellahealth.presentation.appcontroller.AppController;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The documents the app shows and the user's consent to them. The remote config (the key of each document -> its
 * path) ships with the app as assets/remote_config.json, beside the documents.
 */
public class DocRepository {
    private static final String TAG = "DocRepository";
    private static final String REMOTE_CONFIG = "remote_config.json";

    /** Writes {key: value} into the signed-in user's record, merged with what it holds when options say so. */
    public Task<Void> saveConsent(String key, Object value, SetOptions options) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            // A failed task instead of a throw, so callers handle this case in their failure
            // listener like any other failure.
            return Tasks.forException(new IllegalStateException("No user is signed in"));
        }
        // Whether the record's other fields stay depends on options: SetOptions.merge() keeps
        // them.
        return FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                .set(Collections.singletonMap(key, value), options);
    }

    /** Gives onText the text of the document the remote config names under rcKey; an empty text when there is none. */
    public void fetchContent(String rcKey, Function1<? super String, Unit> onText) {
        String text = "";
        try {
            // The config is read and parsed again on every call; if it maps rcKey to
            // "docs/terms.html", that asset's text is given.
            JsonElement path = JsonParser.parseString(readAsset(REMOTE_CONFIG)).getAsJsonObject().get(rcKey);
            if (path == null) {
                Log.e(TAG, "The remote config has no " + rcKey);
            } else {
                text = readAsset(path.getAsString());
            }
        } catch (IOException | JsonParseException e) {
            // The text stays empty, so onText still runs below.
            Log.e(TAG, "Could not read the document of " + rcKey, e);
        }
        onText.invoke(text);
    }

    private static String readAsset(String name) throws IOException {
        AssetManager assets = AppController.instance.getAssets();
        // try-with-resources closes the stream even when reading fails; the bytes are decoded as
        // UTF-8.
        try (InputStream in = assets.open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
