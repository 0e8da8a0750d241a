/*
 * Builds a letter key for a string: characters passing the letter check become upper case,
 * characters passing neither check become '#', whitespace is dropped, and anything above ASCII is
 * converted with Pinyin.toPinyin.
 */
package com.velmelio.WQTaxi.ui.quickindex;

import com.github.promeg.pinyinhelper.Pinyin;
import com.velmelio.WQTaxi.utils.PatternUtils;

public class PinyinUtils
{
    public static String getPinyin(String text)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (PatternUtils.isEnglishtLetter(String.valueOf(c))){
                c = Character.toUpperCase(c);
            }else if (!PatternUtils.isChineseCharacters(String.valueOf(c))&&!PatternUtils.isEnglishtLetter(String.valueOf(c))&&!Character.isWhitespace(c)){
                c = '#';
            }
            if (!Character.isWhitespace(c)) {
                // Only characters above 127 reach the Pinyin library; upper-cased letters and '#'
                // are appended unchanged.
                if (c > 127) {
                    builder.append(Pinyin.toPinyin(c));
                } else {
                    builder.append(c);
                }
            }
        }

        return builder.toString();
    }
}
