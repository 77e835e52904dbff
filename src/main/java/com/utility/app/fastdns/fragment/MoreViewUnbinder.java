/*
 * Looks up R.id.under_toolbar, an id unlike the field's name, and stores it in More's toolbar;
 * unbind nulls it and throws if it is called a second time.
 */
package com.utility.app.fastdns.fragment;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.utility.app.fastdns.R;

/**
 * Binds More's @BindView field from the source on construction and clears it on unbind.
 */
public class MoreViewUnbinder<T extends More> implements Unbinder {
  protected T target;

  public MoreViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.under_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
