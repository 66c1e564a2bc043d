/*
 * A component factory that passes its fixed object and the container to `Component.access$3100`,
 * then returns that same object.
 */
package com.google.firebase.components;

public final class b implements ComponentFactory {
  private final Object a;

  public b(Object value) {
    this.a = value;
  }

  @Override
  public final Object create(ComponentContainer container) {
    Object object = this.a;
    Component.access$3100(object, container);
    return object;
  }
}
