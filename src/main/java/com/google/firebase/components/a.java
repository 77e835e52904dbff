package com.google.firebase.components;

/**
 * Hands back the instance given to the constructor on every create.
 */
public final class a implements ComponentFactory {
    public final Object a;

    public a(Object value) {
        this.a = value;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return this.a;
    }
}
