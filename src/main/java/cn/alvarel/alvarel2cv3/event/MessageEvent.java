/*
 * Immutable carrier posted on the event bus. Receivers compare getCode and read the Bundle, which
 * the one-argument constructor leaves null.
 */
package cn.alvarel.alvarel2cv3.event;

import android.os.Bundle;

/**
 * EventBus message: a code and an optional Bundle.
 */
public class MessageEvent {
    private final int code;
    private final Bundle bundle;

    public MessageEvent(int code) {
        this(code, null);
    }

    public MessageEvent(int code, Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }

    public int getCode() {
        return code;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
