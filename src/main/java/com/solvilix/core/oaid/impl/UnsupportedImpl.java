/*
 * Reports isSupported as false and returns a null OAID, not an empty string.
 */
package com.solvilix.core.oaid.impl;

import app.oaid.OaidProvider;

class UnsupportedImpl implements OaidProvider {
  @Override public String getRomOAID() {
    return null;
  }

  @Override public boolean isSupported() {
    return false;
  }
}
