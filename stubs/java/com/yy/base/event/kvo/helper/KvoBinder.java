package com.yy.base.event.kvo.helper;

import com.yy.base.event.kvo.KvoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the app's KVO binder (outside code, not served): binds sources to one owner, one source per key. */
public class KvoBinder {
    private final Object mOwner;
    private final Map<Object, KvoSource> mSources = new HashMap<>();

    public KvoBinder(Object owner) {
        mOwner = owner;
    }

    /** Binds source under key; a source bound before under that key is unbound. */
    public void singleBindSourceTo(String key, KvoSource source) {
        bind(key, source);
    }

    /** Binds source under itself as the key. */
    public void singleBindSourceTo(KvoSource source) {
        bind(source, source);
    }

    private void bind(Object key, KvoSource source) {
        KvoSource old;
        synchronized (this) {
            old = mSources.put(key, source);
        }
        if (old != null) {
            old.removeBinding(mOwner);
        }
        source.addBinding(mOwner);
    }

    public void clearAllKvoConnections() {
        List<KvoSource> sources;
        synchronized (this) {
            sources = new ArrayList<>(mSources.values());
            mSources.clear();
        }
        for (KvoSource source : sources) {
            source.removeBinding(mOwner);
        }
    }
}
