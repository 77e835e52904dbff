/*
 * Fallback ObjectEncoder that always fails, shared as the single static instance a. encode builds
 * an EncodingException naming the value's class, and sneakyThrow rethrows it unchanged; a null obj
 * fails first with NullPointerException.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

public final class a implements ObjectEncoder {
    public static final a a = new a();

    private a() {
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        try {
            throw new EncodingException(
                    "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception without declaring it on encode.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
