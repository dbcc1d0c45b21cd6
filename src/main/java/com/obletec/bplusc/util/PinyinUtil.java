/*
 * Maps the first character of a name to an upper-case index letter, using a table in a fixed data
 * file for the characters isChineseChar accepts. The constructor, run once through getInstance,
 * calls ensurePinyinData to install the file if it is missing. getPinyin then opens the file,
 * skips to the character's slot and reads it on every call. A name that is empty, starts with any
 * other character, or whose table entry is "none" gets "~".
 */
package com.obletec.bplusc.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PinyinUtil {

    private static PinyinUtil instance = null;

    private PinyinUtil()
    {
        ensurePinyinData();
    }

    public static PinyinUtil getInstance()
    {
        if(instance == null)
            instance = new PinyinUtil();
        return instance;
    }

    private boolean isChineseChar(char ch)
    {
        return (ch >= 0x4e00 && ch <= 0x9fa5) || ch == 0x3007;
    }

    private String getPinyin(char ch)
    {
        String str;
        if(ch == 0x3007)
        {
            str = "ling";
        }
        else
        {
            // 每个汉字在数据文件中占6个字符
            long offset = (ch - 0x4e00) * 6;
            char[] buffer = new char[6];
            try
            {
                FileReader reader = new FileReader("/data/data/com.garlero.client/pinyin/pinyin.dat");
                reader.skip(offset);
                reader.read(buffer, 0, buffer.length);
                reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            str = new String(buffer).trim();
        }
        return str;
    }

    public String getFirstLetter(String name)
    {
        String firstLetter;
        if(StringUtils.isEmpty(name))
        {
            firstLetter = "~";
        }
        else
        {
            char ch;
            String pinyin;
            ch = name.charAt(0);
            if(isChineseChar(ch))
            {
            	pinyin =getPinyin(ch).trim();
                if("none".equals(pinyin)){
                	firstLetter = "~";
                }else{
                	// Uses the first letter of the looked-up entry, upper-cased.
                	firstLetter = pinyin.substring(0, 1).toUpperCase();
                }
            }
            else if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
            {
                // ASCII letters are upper-cased directly; digits, punctuation and other scripts
                // fall through to "~".
                firstLetter = String.valueOf(ch).toUpperCase();
            }
            else
            {
                firstLetter = "~";
            }
        }

        return firstLetter;
    }

    /**
     * Static, so it can run without creating the singleton. The installer runs only when the file
     * is absent, and an existing file is never replaced.
     */
    public static void ensurePinyinData()
    {
        File pyDat = new File("/data/data/com.garlero.client/pinyin/pinyin.dat");
        if(!pyDat.exists())
        {
           new PinyinDataInstaller().install();
        }
    }
}
