/*
 * Shared by the ending tests: records each message text the emulator shows, starts the game and
 * answers the music question with BACK, then checks that the game thread stops and the portal
 * address was sent.
 */
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * 结束游戏的测试（更多游戏、退出）共用的部分：每个测试类在自己的JVM里启动游戏，
 * 不开音乐，记下游戏请手机打开的网址。
 */
abstract class Ending extends Phone {
	final Vector asked = new Vector();

	@Before
	public void launch() {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable error) {
				asked.add(text);
			}
		});
		start();
		press(BACK);
	}

	/** 游戏请手机打开游戏频道，然后结束 */
	void portalOpensAndGameEnds() throws InterruptedException {
		game.gameThread.join(15000);
		assertFalse(game.gameThread.isAlive());
		until(() -> asked.toString().indexOf("http://portal.example/games") > 0);
	}
}
