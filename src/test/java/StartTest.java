/*
 * Launch shows the music question (100); BACK opens the main menu, outside the in-game menu, on
 * item 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest extends Phone {
	@Test
	public void opensOnTheMusicQuestionThenTheMainMenu() {
		start();
		assertEquals(100, screen());
		press(BACK);
		assertEquals(4, screen());
		assertFalse(is("inGameMenu"));
		assertEquals(0, num("menuSelection"));
	}
}
