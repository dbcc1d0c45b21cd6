/*
 * Builds a fixed-width pinyin table with pinyin4j and writes it in one write, so the record for
 * character 0x4E00+n starts at offset n*6. Any exception is printed and not rethrown.
 */
package com.obletec.bplusc.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.File;
import java.io.FileWriter;

/**
 * 生成 pinyin.dat：U+4E00 到 U+9FA5 每个汉字一条 6 个字符的记录，
 * 无声调小写拼音（多音字取第一个读音），不足补空格，没有读音的记为 none。
 */
public class PinyinDataInstaller {

	public void install() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// WITH_V writes ü as v, e.g. "lv", so every reading stays ASCII.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		File pyDat = new File("/data/data/com.garlero.client/pinyin/pinyin.dat");
		pyDat.getParentFile().mkdirs();
		StringBuilder data = new StringBuilder();
		try {
			// The range holds 0x9FA5-0x4E00+1 = 20902 characters, so the file is 20902*6 = 125412
			// characters long.
			for (char ch = 0x4e00; ch <= 0x9fa5; ch++) {
				String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
				String pinyin = (readings == null || readings.length == 0) ? "none" : readings[0];
				// %-6s left-justifies and pads: "zhang" becomes "zhang " and "zhuang" fills all
				// six places.
				data.append(String.format("%-6s", pinyin));
			}
			FileWriter writer = new FileWriter(pyDat);
			writer.write(data.toString());
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
