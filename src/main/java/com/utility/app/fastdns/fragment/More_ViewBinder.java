/*
 * ButterKnife binder for More: bind wraps the target, finder and source in a new MoreViewUnbinder
 * and returns it.
 */
package com.utility.app.fastdns.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class More_ViewBinder implements ViewBinder<More> {
    @Override
    public Unbinder bind(Finder finder, More target, Object source) {
        return new MoreViewUnbinder<>(target, finder, source);
    }
}
