/*
 * Shows the shared FishGame canvas on every start or resume and, only on the first start, records
 * this MIDlet as instance and starts the game thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 大鱼吃小鱼的MIDlet，手机从这里启动游戏。
 */
public class MainGame extends MIDlet {
	/**
	 * 当前运行的MIDlet，游戏画布用它访问网址和退出
	 */
	public static MainGame instance;

	protected void startApp() {
		FishGame game = FishGame.getInstance();
		Display.getDisplay(this).setCurrent(game);
		// 暂停后恢复时startApp会再次调用，游戏线程只启动一次
		if (instance == null) {
			instance = this;
			game.gameThread.start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
