package com.ixlelor.keyboardlibrary.safeinputlib;

public class CharCheckUtil
{
    /**
     * @param tempString 需要判断的单个字符
     * @return true 是数字字符 false 不是数字字符
     */
    public static boolean isDigit(String tempString)
    {
        // A substring test, so a single digit matches and so does an in-order run such as "34".
        // Null throws NullPointerException.
        String numberstring = "0123456789";
        return numberstring.indexOf(tempString) > -1;
    }

    /**
     * @param tempString 需要判断的单个字符
     * @return true 是字母字符 false 不是字母字符
     */
    public static boolean isLetter(String tempString)
    {
        String letterstring = "abcdefghijklmnopqrstuvwxyz";
        // Case-insensitive through toLowerCase, and only the 26 ASCII letters are listed.
        int index = letterstring.indexOf(tempString.toLowerCase());
        return index > -1;
    }
}
