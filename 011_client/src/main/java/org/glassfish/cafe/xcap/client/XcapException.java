package org.glassfish.cafe.xcap.client;

/**
 * Checked failure of the XCAP client: a factory that cannot be loaded, content that cannot be
 * read or written, or a request that cannot be sent.
 */
public class XcapException extends Exception {

  private static final long serialVersionUID = 1L;

  public XcapException(String aMessage) {
    super(aMessage);
  }

  public XcapException(Throwable aCause) {
    super(aCause);
  }
}
