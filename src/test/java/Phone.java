/*
 * Runs MainGame once per JVM in MicroEmulator's headless mode, sends key codes to the canvas, and
 * reads or writes FishGame's private fields by reflection. Since the game thread runs on its own,
 * tests wait by polling frameCounter or a condition rather than stepping frames.
 */
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * 测试用的手机：在MicroEmulator的无界面模式里启动MainGame，像手机一样按键，
 * 让游戏自己的线程跑帧，再读出游戏里的状态。
 */
class Phone {
	/**
	 * Negative key codes for the pad and soft keys; BACK acts as the right soft key that pauses
	 * play.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, CENTRE = -5,
			SELECT = -6, BACK = -7;
	static FishGame game;

	/** 启动游戏，一个JVM只启动一次 */
	static FishGame start() {
		if (game == null) {
			// The system class loader lets the test reach the same FishGame instance the emulator
			// runs.
			Headless.main(new String[] { "--appclassloader", "system", "MainGame" });
			game = FishGame.getInstance();
			// 画布显示出来（showNotify清空按键）之后才按键
			until(() -> game.isShown());
		}
		return game;
	}

	static Field field(String name) throws NoSuchFieldException {
		Field field = FishGame.class.getDeclaredField(name);
		// setAccessible lets private fields be read and written.
		field.setAccessible(true);
		return field;
	}

	static Object get(String name) {
		try {
			// Wrapped unchecked so tests need no throws clause; a wrong field name fails the test.
			return field(name).get(game);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(String name, Object value) {
		try {
			field(name).set(game, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static int num(String name) {
		// Throws ClassCastException if the field is not an Integer.
		return ((Integer) get(name)).intValue();
	}

	static boolean is(String name) {
		return ((Boolean) get(name)).booleanValue();
	}

	static int screen() {
		return num("screenState");
	}

	static Entity player() {
		return (Entity) get("player");
	}

	/** 等到条件成立，最多15秒 */
	static void until(BooleanSupplier condition) {
		// Polls every 5 ms and fails after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("the game never got there");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 等游戏线程再跑完n帧（线程已结束就不等） */
	static void frames(int n) {
		// The counter may move on between reads, so this waits for at least n frames, not exactly
		// n.
		final int end = num("frameCounter") + n;
		until(() -> num("frameCounter") >= end || !game.gameThread.isAlive());
	}

	/** 按住一个键n帧再松开 */
	static void hold(int key, int n) {
		game.keyPressed(key);
		frames(n);
		game.keyReleased(key);
	}

	static void press(int key) {
		// Two frames keep the key down for at least one whole frame.
		hold(key, 2);
	}

	/** 让随机数每次都掷出roll，场上不再随意出现东西 */
	static void roll(final int roll) {
		set("random", new Random() {
			public int nextInt() {
				// For example, roll(5) makes nextInt() return 10 every time.
				return roll * 2;
			}
		});
	}

	static Entity find(int kind) {
		Entity[] entities = (Entity[]) get("entities");
		for (int i = 0; i < entities.length; i++) {
			// The first match in slot order, or null; find(0) gives a free slot.
			if (entities[i].kind == kind) {
				return entities[i];
			}
		}
		return null;
	}

	/** 在玩家身上放一个实体 */
	static Entity put(int kind, int level) {
		// Needs a free slot, or entity is null.
		Entity entity = find(0);
		entity.level = level;
		entity.x = player().x;
		entity.y = player().y;
		entity.width = 10;
		entity.height = 10;
		entity.state = 0;
		entity.timer = 0;
		// kind is set last so the slot stays empty (kind 0) until every field is ready for the
		// game thread.
		entity.kind = kind;
		return entity;
	}

	/** 放在玩家身上，等它被吃掉 */
	static void eat(final int kind, int level) {
		final Entity entity = put(kind, level);
		// Done once the game changes the kind; one more frame lets score and growth update.
		until(() -> entity.kind != kind);
		frames(1);
	}

	/** 从主菜单开始新游戏，停在第一关的提示页，场上只留玩家和贝壳 */
	static void newGame() {
		set("menuSelection", Integer.valueOf(0));
		press(CENTRE);
		roll(1);
		Entity[] entities = (Entity[]) get("entities");
		for (int i = 0; i < entities.length; i++) {
			// Clears kinds 2 to 9997, leaving kind 1 and kinds 9998 and up in place.
			if (entities[i].kind > 1 && entities[i].kind < 9998) {
				entities[i].kind = 0;
			}
		}
	}

	/** 从提示页开始游玩 */
	static void play() {
		press(CENTRE);
		set("invincibleTimer", Integer.valueOf(0));
	}
}
