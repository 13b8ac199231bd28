package org.glassfish.cafe.msrp.connector;

import java.util.HashMap;

import javax.media.mscontrol.Parameter;
import javax.media.mscontrol.Parameters;

/**
 * Simple implementation of a Parameters interface
 * <br>
 */
public class ParametersImpl extends HashMap <Parameter,Object> implements Parameters {

}
