/*
 * Seeds best scores and opens world 2's level select: the buttons number from 1 with levelOffset
 * 10, each right label shows that level's best, ButtonLevelHS their sum 700 + 300 = 1000, and
 * world 1's HS_W1L3 stays out. The menu music has stopped by then.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelSelectTest extends GameTest {
	@Test
	public void showsTheWorldsBestScoresTotalAndNeededScore() {
		prefs().edit().putLong("HS_W1_TOTAL", 100000).putLong("HS_W2L3", 700)
				.putLong("HS_W2L10", 300).putLong("HS_W1L3", 5).commit();
		MainMenuActivity menu = menu();
		levelSelect(menu, R.id.ButtonWorld02);
		assertNotNull(menu.findViewById(R.id.LevelSelectLayout));
		assertEquals(10, MainMenuActivity.levelOffset);
		assertEquals("1", text(menu, R.id.ButtonLevel01));
		assertEquals("0", text(menu, R.id.ButtonLevel01Right));
		assertEquals("700", text(menu, R.id.ButtonLevel03Right));
		assertEquals("300", text(menu, R.id.ButtonLevel10Right));
		assertEquals("1000", text(menu, R.id.ButtonLevelHS));
		assertEquals("100000", text(menu, R.id.ButtonNeeded));
		assertFalse(SplashActivity.music.isPlaying());
	}
}
