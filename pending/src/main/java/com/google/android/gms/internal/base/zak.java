package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

// Cache holding up to 10 drawables.
public final class zak extends LruCache<Object, Drawable> {
    public zak() {
        // LruCache counts each entry as 1 unless sizeOf is overridden, so this limits entry count,
        // not memory.
        super(10);
    }
}
