/*
 * Drives one game instance, started once for the class, through menus, play, scoring, growth,
 * bonuses, hazards, saving and pausing. It presses keys and sets private fields, then reads state
 * back after the game's own thread has run frames. Each test first resets to the main menu with no
 * pause, so results do not hang on test order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 游戏的各项功能和它们依靠的规则，都在MicroEmulator里由游戏自己的线程运行。
 */
public class FishGameTest extends Phone {
	@BeforeClass
	public static void launch() {
		start();
	}

	/** 每个测试都从主菜单开始 */
	@Before
	public void mainMenu() {
		set("screenState", Integer.valueOf(4));
		set("inGameMenu", Boolean.FALSE);
		set("menuSelection", Integer.valueOf(0));
		set("paused", Boolean.FALSE);
		// One frame lets the game thread take in the reset state before the first key press.
		frames(1);
	}

	@Test
	public void musicQuestionStartsOrStopsTheMusic() {
		Player music = (Player) get("musicPlayer");
		set("screenState", Integer.valueOf(100));
		// SELECT on the music question (screen 100) starts the music and opens the main menu; BACK
		// below leaves it stopped.
		press(SELECT);
		assertEquals(4, screen());
		assertEquals(Player.STARTED, music.getState());
		set("screenState", Integer.valueOf(100));
		press(BACK);
		assertEquals(4, screen());
		assertTrue(music.getState() != Player.STARTED);
	}

	@Test
	public void menusWrapRound() {
		// The main menu has six items: UP from item 0 wraps to 5 and DOWN from 5 back to 0, and
		// LEFT and RIGHT step the same way.
		press(UP);
		assertEquals(5, num("menuSelection"));
		press(DOWN);
		assertEquals(0, num("menuSelection"));
		press(LEFT);
		assertEquals(5, num("menuSelection"));
		press(RIGHT);
		assertEquals(0, num("menuSelection"));
		set("inGameMenu", Boolean.TRUE);
		// The in-game menu has four items, so UP from 0 wraps to 3.
		press(UP);
		assertEquals(3, num("menuSelection"));
		press(DOWN);
		assertEquals(0, num("menuSelection"));
	}

	@Test
	public void newGameShowsLevelOneHintsThenPlay() {
		set("level", Integer.valueOf(4));
		set("score", Integer.valueOf(300));
		// CENTRE on item 0 starts a new game: level and score reset despite the values set above,
		// two lives are given, and the hint page (screen 1) comes before play (screen 0).
		press(CENTRE);
		assertEquals(1, screen());
		assertEquals(1, num("level"));
		assertEquals(0, num("score"));
		assertEquals(2, num("lives"));
		press(CENTRE);
		assertEquals(0, screen());
	}

	@Test
	public void fishMovesAndStaysOnScreen() {
		newGame();
		play();
		int x = player().x;
		hold(RIGHT, 3);
		assertTrue(player().x > x);
		// Long holds push the fish against the left and top bounds, which keep x at 0 or more and
		// y at 64 or more.
		hold(LEFT, 90);
		hold(UP, 60);
		assertTrue(player().x >= 0);
		assertTrue(player().y >= 64);
	}

	@Test
	public void eatingSmallerFishScoresAndGrows() {
		newGame();
		play();
		// Each small fish (kind 2) adds 20 to score and 20 to growth.
		eat(2, 0);
		assertEquals(20, num("score"));
		assertEquals(20, num("growthProgress"));
		assertEquals(1, num("eatenSmall"));
		// 成长值超过目标的三分之一变成中鱼，超过三分之二变成大鱼
		while (player().level == 0) {
			eat(2, 0);
		}
		// 160 did not change the level but 180 did, so this loop stops at 180 with width 20; the
		// next loop stops at 340 with width 37.
		assertEquals(180, num("growthProgress"));
		assertEquals(20, player().width);
		while (player().level == 1) {
			eat(2, 0);
		}
		assertEquals(340, num("growthProgress"));
		assertEquals(37, player().width);
	}

	@Test
	public void largerFishCostsALifeAndTheLastEndsTheGame() {
		newGame();
		play();
		set("growthProgress", Integer.valueOf(160));
		eat(2, 0);
		put(4, 2);
		until(() -> num("lives") == 1);
		assertTrue(num("hurtTimer") > 0);
		// 重生的鱼还是中鱼，碰撞框也是中鱼的大小
		frames(1);
		assertEquals(1, player().level);
		assertEquals(20, player().width);
		assertEquals(17, player().height);
		set("lives", Integer.valueOf(0));
		set("hurtTimer", Integer.valueOf(0));
		set("invincibleTimer", Integer.valueOf(0));
		until(() -> num("deadTimer") > 0);
		until(() -> screen() == 4);
		assertFalse(is("inGameMenu"));
	}

	@Test
	public void levelEndShowsVictoryThenStatisticsThenNextLevel() {
		newGame();
		play();
		set("growthProgress", Integer.valueOf(490));
		eat(2, 0);
		assertEquals(2, screen());
		until(() -> screen() == 3);
		assertEquals(1, num("eatenSmall"));
		press(CENTRE);
		assertEquals(1, screen());
		assertEquals(2, num("level"));
		// 第九关之后是最后的胜利，然后回到主菜单
		set("level", Integer.valueOf(9));
		play();
		set("growthProgress", Integer.valueOf(2190));
		eat(10, 0);
		until(() -> screen() == 3);
		press(CENTRE);
		assertEquals(7, screen());
		until(() -> screen() == 4);
		assertFalse(is("inGameMenu"));
	}

	@Test
	public void rightSoftKeyPausesAndResumes() {
		newGame();
		play();
		// BACK pauses, so holding RIGHT leaves x unchanged until BACK resumes.
		press(BACK);
		assertTrue(is("paused"));
		int x = player().x;
		hold(RIGHT, 5);
		assertEquals(x, player().x);
		press(BACK);
		assertFalse(is("paused"));
		hold(RIGHT, 3);
		assertTrue(player().x > x);
	}

	@Test
	public void inGameMenuGoesBackToGameHelpOrMainMenu() {
		newGame();
		play();
		// SELECT during play opens the in-game menu on screen 4, and SELECT on its first item
		// resumes play.
		press(SELECT);
		assertEquals(4, screen());
		assertTrue(is("inGameMenu"));
		press(SELECT);
		assertEquals(0, screen());
		press(SELECT);
		// UP wraps to the last item, which opens help (6); BACK then returns to the in-game menu,
		// not the main one.
		press(UP);
		press(SELECT);
		assertEquals(6, screen());
		press(BACK);
		assertEquals(4, screen());
		assertTrue(is("inGameMenu"));
		// Two DOWNs from the last item wrap round to item 1, which opens screen 92.
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertEquals(92, screen());
		press(BACK);
		assertEquals(4, screen());
		assertTrue(is("inGameMenu"));
		// Two more SELECTs end on the main menu with the in-game flag cleared.
		press(SELECT);
		press(SELECT);
		assertEquals(4, screen());
		assertFalse(is("inGameMenu"));
	}

	@Test
	public void saveThenContinueAtTheSavedLevel() throws Exception {
		try {
			// Deleting the store first makes the no-record case hold; the exception when no store
			// exists is ignored.
			RecordStore.deleteRecordStore("guanka");
		} catch (Exception none) {
		}
		// 没有记录时，继续游戏就是新游戏
		set("level", Integer.valueOf(3));
		press(DOWN);
		press(SELECT);
		assertEquals(1, screen());
		assertEquals(1, num("level"));
		set("level", Integer.valueOf(4));
		play();
		// Two DOWNs reach in-game item 2, which saves the current level as the first int of record
		// 1.
		press(SELECT);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		RecordStore store = RecordStore.openRecordStore("guanka", false);
		assertEquals(4, new DataInputStream(new ByteArrayInputStream(store
				.getRecord(1))).readInt());
		store.closeRecordStore();
		mainMenu();
		// Back on the main menu, item 1 now loads the saved level 4 on the hint page.
		press(DOWN);
		press(SELECT);
		assertEquals(1, screen());
		assertEquals(4, num("level"));
	}

	@Test
	public void helpAndAboutOpenAndGoBack() {
		// Main menu item 3 opens help (6) and item 4 opens about (5); BACK from each returns to
		// the main menu.
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertEquals(6, screen());
		press(BACK);
		assertEquals(4, screen());
		press(DOWN);
		press(SELECT);
		assertEquals(5, screen());
		press(BACK);
		assertEquals(4, screen());
	}

	@Test
	public void hidingPausesAndShowingClearsHeldKeys() {
		newGame();
		play();
		Display display = Display.getDisplay(MainGame.instance);
		game.keyPressed(RIGHT);
		// Showing another displayable hides the canvas and pauses the game; showing the canvas
		// again must clear RIGHT, which was pressed before hiding.
		display.setCurrent(new Form(""));
		until(() -> is("paused"));
		display.setCurrent(game);
		until(() -> game.isShown());
		assertFalse(is("rightPressed"));
	}

	@Test
	public void bonusesDoubleScoreAddLifeSpeedUpAndFreezeEnemies() {
		newGame();
		play();
		// Kind 23 doubles the next fish, so 20 becomes 40, and kind 24 adds a third life.
		eat(23, 0);
		eat(2, 0);
		assertEquals(40, num("score"));
		eat(24, 0);
		assertEquals(3, num("lives"));
		eat(25, 0);
		// For kind 25, x is set to 40 to leave room to move right; the move is checked against
		// frames actually counted, since frames() may wait for more than ten.
		player().x = 40;
		game.keyPressed(RIGHT);
		frames(2);
		int frame = num("frameCounter"), x = player().x;
		frames(10);
		int moved = player().x - x, frames = num("frameCounter") - frame;
		game.keyReleased(RIGHT);
		assertTrue(moved > 5 * frames);
		// 定时：碰到大鱼不丢命，敌鱼不动
		eat(26, 0);
		// While kind 26 holds, a level-2 fish on the player neither takes a life nor moves.
		Entity big = put(4, 2);
		x = big.x;
		frames(5);
		assertEquals(3, num("lives"));
		assertEquals(x, big.x);
	}

	@Test
	public void jellyfishStunsWithoutCostingALife() {
		newGame();
		play();
		// Kind 9995 holds the fish in state 15 without taking a life; clearing it to kind 0 lets
		// the state return to 0.
		Entity jellyfish = put(9995, 3);
		until(() -> player().state == 15);
		int x = player().x;
		hold(RIGHT, 5);
		assertEquals(x, player().x);
		assertEquals(2, num("lives"));
		jellyfish.kind = 0;
		until(() -> player().state == 0);
		hold(RIGHT, 3);
		assertTrue(player().x > x);
	}

	@Test
	public void shellGivesPearlsAndBitesWhenItCloses() {
		newGame();
		// roll(5) fixes the random draws before play; the test then waits for kind 20 to appear.
		roll(5);
		play();
		until(() -> find(20) != null);
		final int score = num("score");
		// 游到珍珠上吃掉它得分，停在贝壳里，贝壳合上时被咬就少一条命
		game.keyPressed(DOWN);
		until(() -> num("score") > score);
		game.keyReleased(DOWN);
		assertEquals(score + 180, num("score"));
		until(() -> num("lives") == 1);
		// 白珍珠的180分已让鱼变成中鱼，黑珍珠让鱼再长大一级，已是大鱼就过关
		eat(21, 0);
		assertEquals(2, player().level);
		assertEquals(37, player().width);
		assertEquals(28, player().height);
		// Growth is set to 333 and the box to 37 by 28.
		assertEquals(333, num("growthProgress"));
		eat(21, 0);
		assertEquals(2, screen());
	}

	@Test
	public void sharkComesOnItsLevelsAndBitesEvenALargeFish() {
		newGame();
		// With roll(0), level 1 shows no kind 27 for five frames; at level 3 the shark comes and
		// its spawn timer runs.
		roll(0);
		play();
		frames(5);
		assertNull(find(27));
		set("level", Integer.valueOf(3));
		until(() -> find(27) != null);
		assertTrue(num("sharkSpawnTimer") > 0);
		roll(1);
		player().level = 2;
		// A level-3 shark placed on a level-2 fish still takes a life.
		put(27, 3);
		until(() -> num("lives") == 1);
	}
}
