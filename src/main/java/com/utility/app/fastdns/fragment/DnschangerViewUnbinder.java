/*
 * On construction the finder looks up appbar and toolbar by id in the source. The lookup fails at
 * once if either view is missing or is not of the stated type, and the quoted field names label
 * that error. unbind clears both fields.
 */
package com.utility.app.fastdns.fragment;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.appbar.AppBarLayout;
import com.utility.app.fastdns.R;

/**
 * Binds Dnschanger's @BindView fields from the source on construction and clears them on unbind.
 */
public class DnschangerViewUnbinder<T extends Dnschanger> implements Unbinder {
  protected T target;

  public DnschangerViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appbar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appbar = null;
    target.toolbar = null;

    this.target = null;
  }
}
