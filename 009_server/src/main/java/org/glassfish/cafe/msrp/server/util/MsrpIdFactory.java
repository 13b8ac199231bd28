/*
 * Generates random identifiers made only of the 62 digits and ASCII letters, drawing from
 * SecureRandom: transaction ids have a random length of 10 to 31 characters, message and session
 * ids exactly 10.
 */
package org.glassfish.cafe.msrp.server.util;

import java.security.SecureRandom;
import java.util.Random;

public class MsrpIdFactory {
private static Random rand = new SecureRandom();

  public MsrpIdFactory() {
    
  }
  
  public static String createTransactionId() {
    // nextInt(22) yields 0 to 21, so the length ranges from 10 to 31.
    int length = 10 + rand.nextInt(22);
    byte[] id = new byte[length];
    for(int i=0;i< length;i++)
    {
      // map 0..61 onto the characters 0-9, A-Z, a-z
      int randInt = rand.nextInt(62);
      // Offsets 48, 55 and 61 shift each range onto ASCII: 12 gives 55+12=67, the letter C, and 36
      // gives 97, the letter a.
      if(randInt < 10)
        id[i] = (byte)(48+randInt);
      else if(randInt < 36)
        id[i] = (byte)(55+randInt);
      else
        id[i] = (byte)(61+randInt);
    }

    
    return new String(id);
  }
  
  public static String createMessageId()
  {
    byte[] id = new byte[10];
    for(int i=0;i<10;i++)
    {
      int randInt = rand.nextInt(62);
      if(randInt < 10)
        id[i] = (byte)(48+randInt);
      else if(randInt < 36)
        id[i] = (byte)(55+randInt);
      else
        id[i] = (byte)(61+randInt);
    }

    
    return new String(id);
  }
  
  public static String createSessionId()
  {
    byte[] id = new byte[10];
    // A fresh local SecureRandom shadows the shared static one for this method.
    Random rand = new SecureRandom();
    for(int i=0;i<10;i++)
    {
      int randInt = rand.nextInt(62);
      if(randInt < 10)
        id[i] = (byte)(48+randInt);
      else if(randInt < 36)
        id[i] = (byte)(55+randInt);
      else
        id[i] = (byte)(61+randInt);
    }

    
    return new String(id);
  }
}
