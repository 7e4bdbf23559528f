/*
 * execute queues a read of one asset file on a single background thread shared by all instances.
 * The callback gets the parsed list on that thread. Reads run one at a time, in the order they
 * were queued.
 */
package com.zalvavo.bellahealth.presentation.faq;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Reads the FAQ list shipped with the app (a JSON list of question and answer pairs) off the main thread. */
public final class FaqRepository {
    /**
     * A daemon thread, so queued work never keeps the process alive.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "faq-repository");
        thread.setDaemon(true);
        return thread;
    });

    /** Gets the list read; an unreadable or missing file gives an empty list. */
    public interface Callback {
        void onResult(List<Faq> faqs);
    }

    private final AssetManager assets;
    private final String fileName;

    public FaqRepository(AssetManager assets, String fileName) {
        this.assets = assets;
        this.fileName = fileName;
    }

    public void execute(Callback callback) {
        // The callback runs on the background thread. A caller that touches views or LiveData has
        // to switch threads itself, for example with postValue.
        EXECUTOR.execute(() -> callback.onResult(read()));
    }

    private List<Faq> read() {
        try (Reader reader = new InputStreamReader(assets.open(fileName), StandardCharsets.UTF_8)) {
            List<Faq> faqs = new Gson().fromJson(reader, new TypeToken<List<Faq>>() {
            }.getType());
            // Gson gives null for an empty file, which also becomes an empty list.
            return faqs == null ? new ArrayList<>() : faqs;
        } catch (IOException | JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
