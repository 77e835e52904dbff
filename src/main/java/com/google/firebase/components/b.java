package com.google.firebase.components;

/**
 * Hands back the constructor's instance on every create, after passing it and the container to
 * Component.access$3300.
 */
public final class b implements ComponentFactory {
    public final Object a;

    public b(Object value) {
        this.a = value;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Component.access$3300(this.a, container);
        return this.a;
    }
}
