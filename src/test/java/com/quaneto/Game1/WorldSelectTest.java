package com.quaneto.Game1;

import static org.junit.Assert.*;

import android.widget.Button;
import org.junit.Test;

public class WorldSelectTest extends GameTest {
	@Test
	public void storedTotalsUnlockTheNextWorldFromOneHundredThousand() {
		prefs().edit().putLong("HS_W1_TOTAL", 100000).putLong("HS_W2_TOTAL", 99999)
				.putLong("HS_W3_TOTAL", 5).commit();
		MainMenuActivity menu = menu();
		click(menu, R.id.campaign_button);
		click(menu, R.id.skip_button);
		Button world1 = menu.findViewById(R.id.ButtonWorld01);
		Button world2 = menu.findViewById(R.id.ButtonWorld02);
		Button world3 = menu.findViewById(R.id.ButtonWorld03);
		Button world4 = menu.findViewById(R.id.ButtonWorld04);
		assertEquals("100000", world1.getText().toString());
		assertTrue(world2.isEnabled());
		assertEquals("99999", world2.getText().toString());
		assertFalse(world3.isEnabled());
		assertEquals("", world3.getText().toString());
		assertFalse(world4.isEnabled());
		Button total = menu.findViewById(R.id.ButtonCampTotal);
		assertEquals("200004", total.getText().toString().trim());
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
