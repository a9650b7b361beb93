/*
 * Parses a string as a decimal int, returning 0 for null or malformed input.
 */
package com.miledor.egov.utils;

public class StringUtil
{
	public static int string2Int(String str)
	{
	   int result;
	   try
	   {
		   result = Integer.valueOf(str);
	   }
	   catch(Exception  e)
	   {
		   result = 0;
		   e.printStackTrace();
	   }

	   return result;
	}
	
}
