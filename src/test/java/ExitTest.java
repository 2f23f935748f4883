/*
 * UP wraps to the main menu's last item, which opens screen 91; BACK returns, and later SELECTs
 * page to end page 1 and then to the portal.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest extends Ending {
	@Test
	public void exitAsksThenShowsMoreGamesThenEnds() throws Exception {
		press(UP);
		press(SELECT);
		assertEquals(91, screen());
		press(BACK);
		assertEquals(4, screen());
		press(UP);
		press(SELECT);
		press(SELECT);
		assertEquals(1, num("endPageIndex"));
		press(SELECT);
		portalOpensAndGameEnds();
	}
}
