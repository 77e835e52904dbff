package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class a implements ObjectEncoder {
    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    public static final a a = new a();

    private a() {
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        try {
            JsonDataEncoderBuilder.access$1900(obj, (ObjectEncoderContext) ctx);
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception without declaring it on encode.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
