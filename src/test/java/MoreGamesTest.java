/*
 * Main menu item 2 opens the portal and ends the game.
 */
import org.junit.Test;

public class MoreGamesTest extends Ending {
	@Test
	public void moreGamesOpensThePortalAndEnds() throws Exception {
		press(DOWN);
		press(DOWN);
		press(SELECT);
		portalOpensAndGameEnds();
	}
}
