package com.google.firebase.components;

/**
 * Hands back the instance given to the constructor on every create, after passing it and the
 * container to Component.access$1900.
 */
public final class a implements ComponentFactory {
    public final Object a;

    public a(Object value) {
        this.a = value;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Component.access$1900(this.a, container);
        return this.a;
    }
}
