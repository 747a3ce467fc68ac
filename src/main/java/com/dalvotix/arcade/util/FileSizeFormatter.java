/*
 * Turns a byte count into a readable size in the first unit, from bytes to TB, where the value
 * falls below 1024 or the next unit is reached.
 */
package com.dalvotix.arcade.util;

import java.math.BigDecimal;

public class FileSizeFormatter {
  
	/**
	 * Bytes are printed as the raw double, so 512 gives "512.0Byte(s)". Larger units round half-up
	 * to two places, so 1536 gives 1.5 and then "1.50KB". Double.toString makes rounding start
	 * from the shortest decimal form.
	 */
	public static String formatSize(double size){
		double kiloBytes = size/1024.00;
		if(kiloBytes<1.00)
			return size+"Byte(s)";
		
	    double megaBytes = kiloBytes/1024.00;
		if(megaBytes<1.00){
			BigDecimal big=new BigDecimal(Double.toString(kiloBytes));
			return big .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"KB";
		}
			
		double gigaBytes=megaBytes/1024.00;
		if(gigaBytes<1.00){
			BigDecimal big=new BigDecimal(Double.toString(megaBytes));
			return big .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";
		}	
		
		double teraBytes=gigaBytes/1024.00;
		if(teraBytes<1.00){
			BigDecimal big=new BigDecimal(Double.toString(gigaBytes));
			return big .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";
		}
		BigDecimal big=new BigDecimal(teraBytes);
		return big .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"TB";
	}
}
