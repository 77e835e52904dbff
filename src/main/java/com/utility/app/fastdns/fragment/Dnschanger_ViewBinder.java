/*
 * ButterKnife view binder for the Dnschanger fragment: bind passes the target, finder and source
 * to a new DnschangerViewUnbinder and returns it.
 */
package com.utility.app.fastdns.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Dnschanger_ViewBinder implements ViewBinder<Dnschanger> {
    @Override
    public Unbinder bind(Finder finder, Dnschanger target, Object source) {
        return new DnschangerViewUnbinder<>(target, finder, source);
    }
}
