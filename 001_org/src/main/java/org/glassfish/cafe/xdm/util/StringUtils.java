/*
 * Strips or percent-encodes whitespace in strings and builds a random 10-character alphanumeric
 * message id.
 */
package org.glassfish.cafe.xdm.util;

import java.util.Random;

public class StringUtils
{
    public static synchronized String trimSpaces(String in)
    {
    	String out = in.trim();
    	out = out.replaceAll("\\s", "");
        out = out.replaceAll("\t", "");
        return out;
    }
    
    public static synchronized String encodeSpaces(String in)
    {
    	String out = in.trim();
    	// Each inner whitespace character becomes its own %20, so "a  b" gives "a%20%20b".
    	out = out.replaceAll("\\s", "%20");
        return out;
    }
    
    public static synchronized String createMessageId()
    {
	byte[] idChars = new byte[10];
	Random rand = new Random();
	for(int i = 0; i < 10; i++)
	{
	    // The 62 values split into 10 digits, 26 capitals and 26 small letters; for example, 36
	    // maps to 36 + 61 = 97, which is 'a'.
	    int randInt = rand.nextInt(62);
	    if(randInt < 10)
		idChars[i] = (byte)(randInt + 48); //48 - 57 are digits.
	    else if(randInt< 36)
		idChars[i] = (byte)(randInt + 55); //65 - 90 are capitals.
	    else
		idChars[i] = (byte)(randInt + 61); //97 - 122 are small.
	}
	return new String(idChars);
    }
}
