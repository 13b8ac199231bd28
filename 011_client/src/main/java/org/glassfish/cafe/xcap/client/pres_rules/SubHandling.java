/*
 * Element whose value is one of four Token levels, each with a text form and a number.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface SubHandling extends XcapElement {

  public enum Token {

    /**
     * Numbers rise by 10 from BLOCK at 0 to ALLOW at 30; toString gives the hyphenated text, for
     * example POLITE_BLOCK prints as polite-block.
     */
    BLOCK("block", 0), CONFIRM("confirm", 10), POLITE_BLOCK("polite-block", 20), ALLOW("allow", 30);

    /**
     * The same four constants in declaration order, and so in ascending order of getValue.
     */
    public static final List<SubHandling.Token> VALUES;

    static {
      List<SubHandling.Token> tmp = new LinkedList<SubHandling.Token>();
      tmp.add(BLOCK);
      tmp.add(CONFIRM);
      tmp.add(POLITE_BLOCK);
      tmp.add(ALLOW);
      // Wrapped read-only, so any add or remove on VALUES throws UnsupportedOperationException.
      VALUES = Collections.unmodifiableList(tmp);
    }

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

  SubHandling.Token getValue();

  void setValue(SubHandling.Token aToken);
}
