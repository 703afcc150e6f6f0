/*
 * Turns strings made of \x-prefixed hex byte pairs into GBK text, and returns any other input
 * unchanged. parseXStringFromWeixin checks the shape of the input, then hands the bare hex digits
 * to parseXStringHex, which decodes them four digits at a time.
 */
package com.bellalor.mgt.common.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HexUtils{

	private static Logger log=LoggerFactory.getLogger(HexUtils.class);


    /**
     * 从微信返回的数据里获取中文
     * 形如\xB0\xA1的字符串按GBK解码，不符合格式或解码失败时原样返回
     * @param src
     * @return
     */
    public static String parseXStringFromWeixin(String src)
    {
		if(StringUtils.isEmpty(src))
		{
			return src;
		}else if(src.startsWith("\\x"))
		{
			String temp=src.replace("\\x", "");
			// Removing every \x halves the length only when each unit is \x plus two digits, and
			// the %4 test asks for whole two-byte groups; for example \xB0\xA1 has 8 characters
			// and strips to B0A1, with 4 characters, so it passes.
			if(src.length()==temp.length()*2 && temp.length()%4==0)
			{
				try {
					return parseXStringHex(temp);
				} catch (Exception e) {
					// Any decode failure, such as a non-hex digit, falls back to the original
					// string.
					return src;
				}
			}
		}
		return src;
    }

	/**
	 * 将16进制字符串转为GBK编码的字符串
	 * @param hexStr
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws DecoderException
	 */
	private static String parseXStringHex(String hexStr) throws UnsupportedEncodingException, DecoderException
	{
		StringBuffer sb = new StringBuffer();
    	int charCount = hexStr.length()/4;
    	for(int i=0;i<charCount;i++)
    	{
    		// Each group of four hex digits becomes two bytes, and each group is decoded on its
    		// own as GBK.
    		sb.append(new String(Hex.decodeHex(hexStr.substring(i*4, (i+1)*4).toCharArray()),"GBK"));
    	}
    	return sb.toString();
	}


    public static void main(String[] args) throws DecoderException, UnsupportedEncodingException {
	}
}
