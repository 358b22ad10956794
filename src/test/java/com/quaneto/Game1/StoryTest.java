/*
 * Checks the story shown by the campaign button. Each touch on the story layout brings up the next
 * of three banners, and the touch after the third replaces the story with world selection. The
 * skip button goes straight to the worlds, and with SHOW_STORY_PREF false no story is shown at
 * all.
 */
package com.quaneto.Game1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;

public class StoryTest extends GameTest {
	@Test
	public void touchesPageThroughThreeBannersThenTheWorlds() {
		MainMenuActivity menu = menu();
		click(menu, R.id.campaign_button);
		View story = menu.findViewById(R.id.StoryLayout);
		ImageView page = menu.findViewById(R.id.StoryImageView);
		int[] banners = {R.drawable.story_banner1, R.drawable.story_banner2,
				R.drawable.story_banner3};
		for (int banner : banners) {
			// A touch-down at 5,5 turns the page, and the page is identified by the resource its
			// drawable was created from.
			story.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertEquals(banner, shadowOf(page.getDrawable()).getCreatedFromResId());
		}
		story.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNull(menu.findViewById(R.id.StoryLayout));
		assertNotNull(menu.findViewById(R.id.SelectWorldLayout));

		// Back from world selection leaves the campaign button reachable again, this time for the
		// skip path.
		menu.onBackPressed();
		click(menu, R.id.campaign_button);
		click(menu, R.id.skip_button);
		assertNotNull(menu.findViewById(R.id.SelectWorldLayout));
	}

	@Test
	public void withTheStoryOffTheCampaignOpensTheWorlds() {
		prefs().edit().putBoolean("SHOW_STORY_PREF", false).commit();
		MainMenuActivity menu = menu();
		click(menu, R.id.campaign_button);
		assertNull(menu.findViewById(R.id.StoryLayout));
		assertNotNull(menu.findViewById(R.id.SelectWorldLayout));
	}
}
