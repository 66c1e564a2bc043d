/*
 * A provider that passes its registrar to `ComponentRuntime.Builder.access$3100` on each `get`
 * call, then returns that same registrar rather than a new object.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class d implements Provider {
  private final ComponentRegistrar a;

  public d(ComponentRegistrar registrar) {
    this.a = registrar;
  }

  @Override
  public final Object get() {
    ComponentRegistrar registrar = this.a;
    ComponentRuntime.Builder.access$3100(registrar);
    return registrar;
  }
}
