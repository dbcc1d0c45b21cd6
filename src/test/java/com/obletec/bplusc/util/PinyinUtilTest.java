/*
 * Deletes pinyin.dat, then checks that getting the PinyinUtil instance rebuilds it at full size
 * and that first letters come from the table: uppercase for Latin letters, "~" for a character
 * with no reading, for empty text or for a digit.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class PinyinUtilTest {

	@Test
	public void firstLetterInstallsPinyinDataFirst() {
		File pyDat = new File("/data/data/com.garlero.client/pinyin/pinyin.dat");
		pyDat.delete();
		PinyinUtil pinyin = PinyinUtil.getInstance();
		// 20902 records of six ASCII characters give 125412 bytes.
		assertEquals((0x9fa5 - 0x4e00 + 1) * 6, pyDat.length());
		assertEquals("Z", pinyin.getFirstLetter("张三"));
		// 长 reads zhang or chang: the first reading counts
		assertEquals("Z", pinyin.getFirstLetter("长"));
		assertEquals("L", pinyin.getFirstLetter("\u3007"));
		// U+4E06 has no reading
		assertEquals("~", pinyin.getFirstLetter("\u4e06"));
		assertEquals("B", pinyin.getFirstLetter("bob"));
		assertEquals("~", pinyin.getFirstLetter(""));
		assertEquals("~", pinyin.getFirstLetter("1"));
	}
}
