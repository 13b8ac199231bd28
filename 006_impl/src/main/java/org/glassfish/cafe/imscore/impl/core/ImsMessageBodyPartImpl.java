/*
 * Holds one message body part as raw bytes plus a header map. getContentAsString decodes the bytes
 * with the charset that getCharSet parses from the Content-Type header. It falls back to utf-8
 * when there is no charset parameter, and to the platform default when the named charset is
 * unsupported.
 */
package org.glassfish.cafe.imscore.impl.core;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.glassfish.cafe.imscore.api.core.ImsMessageBodyPart;

public class ImsMessageBodyPartImpl implements ImsMessageBodyPart {

	private static final long serialVersionUID = -2909466161060860515L;
	private static final Logger logger = Logger.getLogger(ImsMessageBodyPartImpl.class.getName());
	/**
	 * Group 1 captures the charset value, quoted or not. For example, text/plain;
	 * charset="ISO-8859-1" yields ISO-8859-1. The leading .*; needs a semicolon before charset, so
	 * a Content-Type with no parameters never matches.
	 */
	private static final Pattern charsetPattern =
    Pattern.compile(".*;\\s*charset\\s*=\\s*\"?(.[^;\"]*).*");
	private byte[] content;
	private Map<String,String> headers;

	public byte[] getContent() {
		return content;
	}
	
	public String getContentAsString()
	{
		try {
			return new String(getContent(),getCharSet());
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.WARNING,"invalid charset " + getCharSet() + " will use default decoding ",e);			
			return new String(getContent());  // use default char set
		}
	}

	public String getCharSet() {
		String contentType = getContentType();
		if(contentType != null) {
		    Matcher m = charsetPattern.matcher(contentType);

		    if (m.matches() && m.groupCount() == 1)
		    {
		        String charset=m.group(1);
		        System.out.println(charset);
		        return charset;
		    }
		}
        // Reached when there is no Content-Type header or it has no charset parameter.
        return "utf-8" ;       
	}

	public String getHeader(String key) {
		// Hashtable keys are case-sensitive, so content-type and Content-Type are different
		// headers.
		return headers.get(key);
	}

	public String getContentType() {
		return getHeader("Content-Type");
	}

	public int getLength() {
		// content stays null until setContent is called, so calling this first throws
		// NullPointerException.
		return content.length;
	}

	public void setContent(byte[] content) {
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest("content: " + new String(content));
		}
		this.content = content;	
	}

	public void setHeader(String key, String value) {
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest("key: " + key + "\nvalue: " + value);
		}
		// Hashtable rejects null keys and values with NullPointerException, so
		// setContentType(null) fails here.
		headers.put(key, value);
	}

	public void setContentType(String value) {
		setHeader("Content-Type", value);
	}

	public Set<String> getHeaders(){
		// The key set is a live view backed by the map, not a copy.
		return headers.keySet();
	}

	public ImsMessageBodyPartImpl(){
		headers = new Hashtable<String,String>();
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Hashtable iteration order is not insertion order, so headers may print in any order.
		for(String headerKey : getHeaders()){
			sb.append("\n" + headerKey + ":" + getHeader(headerKey));
		}
		sb.append("\n" + (getContent() == null ? "" : new String(getContent())));
		return sb.toString();		
	}
}
