/*
 * Element whose value is one of four ordered Token levels.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface ProvideUserInput extends XcapElement {
  /**
   * Each token carries a lowercase text form from toString and a number spaced by 10, from FALSE
   * at 0 up to FULL at 30, so levels can be compared by getValue.
   */
  public enum Token {
    FALSE("false", 0), BARE("bare", 10), THRESHOLDS("thresholds", 20), FULL("full", 30);

    private final String itsDescription;
    private final int itsValue;

    private Token(String aDescription, int aValue) {
      itsDescription = aDescription;
      itsValue = aValue;
    }

    @Override
    public String toString() {
      return itsDescription;
    }

    public int getValue() {
      return itsValue;
    }
  }

  // Value

  ProvideUserInput.Token getValue();

  void setValue(ProvideUserInput.Token aToken);
}
