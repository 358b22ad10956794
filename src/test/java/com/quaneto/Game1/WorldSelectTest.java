/*
 * Checks world selection, reached through the campaign and skip buttons. Stored totals label the
 * world buttons, a world opens once the world before it totals at least 100000, the campaign total
 * sums all of them, and the music follows MUSIC_ON_PREF.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.widget.Button;
import org.junit.Test;

public class WorldSelectTest extends GameTest {
	@Test
	public void storedTotalsUnlockTheNextWorldFromOneHundredThousand() {
		// W1 at exactly 100000 opens world 2. W2 at 99999 keeps world 3 locked with an empty
		// label, even though 5 is stored for it. The campaign total 100000 + 99999 + 5 = 200004
		// still counts that locked world.
		prefs().edit().putLong("HS_W1_TOTAL", 100000).putLong("HS_W2_TOTAL", 99999)
				.putLong("HS_W3_TOTAL", 5).commit();
		MainMenuActivity menu = menu();
		click(menu, R.id.campaign_button);
		click(menu, R.id.skip_button);
		Button world2 = menu.findViewById(R.id.ButtonWorld02);
		Button world3 = menu.findViewById(R.id.ButtonWorld03);
		Button world4 = menu.findViewById(R.id.ButtonWorld04);
		assertEquals("100000", text(menu, R.id.ButtonWorld01));
		assertTrue(world2.isEnabled());
		assertEquals("99999", text(menu, R.id.ButtonWorld02));
		assertFalse(world3.isEnabled());
		assertEquals("", text(menu, R.id.ButtonWorld03));
		assertFalse(world4.isEnabled());
		assertEquals("200004", text(menu, R.id.ButtonCampTotal));
		assertTrue(SplashActivity.music.isPlaying());
	}

	@Test
	public void withTheMusicOffTheWorldsStaySilent() {
		prefs().edit().putBoolean("MUSIC_ON_PREF", false).commit();
		MainMenuActivity menu = menu();
		click(menu, R.id.campaign_button);
		click(menu, R.id.skip_button);
		assertNotNull(menu.findViewById(R.id.SelectWorldLayout));
		assertFalse(SplashActivity.music.isPlaying());
	}
}
