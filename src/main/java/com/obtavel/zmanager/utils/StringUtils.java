/*
 * Static string helpers: empty and blank tests; checks for phone number, SMS code and nickname;
 * byte counts shown as KB or MB; truncation by GBK width; reversal; and replacement of a size
 * token in an image path. The helpers are independent, except that substring relies on
 * isChineseChar to count width.
 */
package com.obtavel.zmanager.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public final static String LIST_IMAGE_SIZE = "160x120";
    public final static String PORTRAIT_SIZE = "180x180";

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
    
    public static boolean isBlank(CharSequence cs) {
        int strLen;
        // Unlike isEmpty, strings made only of whitespace also count as blank: " \t" is blank,
        // while "a " is not.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(cs.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    //判断手机号是否合法
 	public static boolean checkMobile(String phone) {
 	   // The blank check trims, but the match does not, so a number with a leading space fails.
 	   // The pattern requires exactly 11 characters: a 1, one character from the bracket class,
 	   // then nine digits.
 	   if (phone == null || phone.trim().equals("")) {
 	      return false;
 	   } else {
 	     //电话号码验证规则
 	     Pattern p1 = null;
 	     Matcher m = null;
 	     boolean b = false; 
 	     p1 = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");  //验证手机号
 	     m = p1.matcher(phone);
 	     b = m.matches();  
 	     if (!b) {
 	    	return  false;
 	     }
 	   }
 	   return true;
 	}
 	
 	//判断短信验证码是否合法
 	public static boolean checkVcode(String vCode) {
	    if (vCode == null) {
	    	return false;
	    } 
	    // Only the length is checked, so any six characters pass, digits or not.
	    return vCode.length() == 6;
    }
 	
 	//判断昵称是否合法
 	public static boolean checkNickname(String nickname) {
	    if (nickname == null) {
	    	return false;
	    } 
	    // The length counts UTF-16 units, so 2 to 10 characters pass whether the text is Chinese
	    // or Latin.
	    return nickname.length() >= 2  && nickname.length() <= 10;
    }
    
    
    /**
     * 将byte 转化为可显示的KB MB
     */
    public static String transformSize(int length) {
        String size = "";
        DecimalFormat df1 = new DecimalFormat("####.##");
        // Below 1 MB the value is shown in KB with up to two decimals. For example, 1536 bytes
        // gives "1.5KB", 1000 bytes gives "0.98KB" (it never switches to bytes), and 3145728 bytes
        // gives "3MB".
        if (length < 1024 * 1024) {
            float a = length / 1024.0f;
            Double totalSize = new Float(a).doubleValue();
            size = df1.format(totalSize) + "KB";
        } else {
            float a = length / (1024.0f * 1024.0f);
            Double totalSize = new Float(a).doubleValue();
            size = df1.format(totalSize) + "MB";
        }
        return size;
    }
    
    /**
     * 将byte 转化为可显示的KB MB
     */
    public static String transformSizeInt(int length) {
        String size = "";
        // Same split as transformSize but with no decimals. DecimalFormat rounds half-even, so
        // 1536 bytes (1.5 KB) gives "2KB" and 2560 bytes (2.5 KB) also gives "2KB".
        DecimalFormat df1 = new DecimalFormat("####");
        if (length < 1024 * 1024) {
            float a = length / 1024.0f;
            Double totalSize = new Float(a).doubleValue();
            size = df1.format(totalSize) + "KB";
        } else {
            float a = length / (1024.0f * 1024.0f);
            Double totalSize = new Float(a).doubleValue();
            size = df1.format(totalSize) + "MB";
        }
        return size;
    }

    /**
     * @item 判断一个字符是否是中文
     * @param char c, 需要判断的字符
     * @return boolean, 返回true,是中文,否则返回false
     */
    public static boolean isChineseChar(final char c) {
        int length = 0;
        try {
            // A character counts as Chinese whenever GBK needs more than one byte for it, so other
            // double-byte GBK characters count too. A character GBK cannot map becomes a single
            // replacement byte and counts as not Chinese.
            length = String.valueOf(c).getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        //若char值转化byte后的长度大于1，则改char值为中文字符
        if (length > 1) {
            return true;
        } else {
            return false;
        }
    }

    public static String substring(String str, int len) {
        if (str != null && !"".equals(str)) {
            try {
                // The GBK round trip turns characters that GBK cannot encode into '?'.
                str = new String(str.getBytes("GBK"), "GBK");
                if (len > 0) {
                    // Truncation happens only when the GBK byte length exceeds len. Otherwise, and
                    // whenever len is 0 or less, the whole re-encoded string is returned.
                    if (len < str.getBytes("GBK").length) {
                        StringBuffer buff = new StringBuffer();
                        int num = 0;
                        // 一个中文占两个字节，英文占一个字节
                        for (int i = 0; num < len; i++) {
                            if (i >= str.length())
                                break;
                            char c = str.charAt(i);
                            buff.append(c);
                            if (isChineseChar(c)) {
                                num += 2;
                            } else {
                                num += 1;
                            }
                        }
                        return buff.toString();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String reverse(String str) {
        if (str != null && !"".equals(str)) {
            StringBuffer sb = new StringBuffer(str);
            // Trimming and newline removal happen after reversing, so "ab \n" becomes "ba". Null
            // and "" are returned unchanged.
            str = sb.reverse().toString().trim().replace("\n", "");
            System.out.println(str);
        }
        return str;
    }

    // 将图片地址中的尺寸串替换为新的尺寸
    public static String getImageSize(String originalPath, String regex, String newSize) {
        if (TextUtils.isEmpty(originalPath)) {
            return null;
        }
        // String.replace matches literal text, not a regular expression, and changes every
        // occurrence: "a_160x120.jpg" with "160x120" and "180x180" gives "a_180x180.jpg". An empty
        // path returns null, and an empty token or new size leaves the path unchanged.
        if (!originalPath.contains(regex) || TextUtils.isEmpty(regex) || TextUtils.isEmpty(newSize)) {
            return originalPath;
        }
        originalPath = originalPath.replace(regex, newSize);
        return originalPath;
    }
}
