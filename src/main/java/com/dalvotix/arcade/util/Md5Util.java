/*
 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Any exception, including a
 * null source, gives "" instead.
 */
package com.dalvotix.arcade.util;

import java.security.MessageDigest;

public class Md5Util {
	
	public static String md5(String source){
		MessageDigest md = null;
		byte[] byteArray = null;
		try {
			md = MessageDigest.getInstance("MD5");
			byteArray = source.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	    byte[] md5Bytes = md.digest(byteArray);  
	    StringBuffer hexValue = new StringBuffer();  
	    for (int i = 0; i < md5Bytes.length; i++){   
		    int val = md5Bytes[i] & 0xff;  
		    // Integer.toHexString drops leading zeros, so 0x0a would be "a". The added "0" keeps
		    // every byte at two characters.
		    if (val < 16){   
		    	hexValue.append("0");   
		    }   
		    hexValue.append(Integer.toHexString(val));   
		 }   
	    return hexValue.toString(); 
	}
}
