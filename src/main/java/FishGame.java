/*
 * Runs a fish-eating arcade game on one full-screen canvas. The constructor loads every image and
 * a MIDI player, fills a fixed pool of 70 reusable entities and builds level 1. run() then loops,
 * updating the current screen and repainting about every 25 ms. The static screenState chooses
 * both what run() updates and what paint() draws, so one assignment switches logic and drawing
 * together. Key callbacks only set boolean flags, which run() and handleMenuInput() read and
 * clear. A slot is free when its kind is 0, allocEntity() hands out the first free one, and
 * per-level tables are read at level - 1, so level must stay within 1..9.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * 大鱼吃小鱼游戏的主画布，负责绘制、按键处理和游戏循环。
 */
public final class FishGame extends Canvas implements Runnable {
	/**
	 * The single shared canvas, created lazily by getInstance(); it is static so every caller
	 * reaches the same game state.
	 */
	private static FishGame instance;

	/**
	 * 游戏主线程
	 */
	protected Thread gameThread;

	/**
	 * 随机数生成器
	 */
	private Random random;

	/**
	 * 用户按键情况
	 */
	private boolean selectPressed, backPressed, upPressed, downPressed,
			leftPressed, rightPressed, centerPressed;

	/**
	 * 游戏窗口的宽
	 */
	private int width;
	/**
	 * 游戏窗口的高
	 */
	private int height;
	/**
	 * 游戏菜单窗口的宽
	 */
	private int menuWidth;
	/**
	 * 游戏菜单窗口的高
	 */
	private int menuHeight;

	/**
	 * Incremented once per pass of run(). Animations take frame offsets from it by modulo:
	 * (frameCounter % 9) / 3 steps 0, 1, 2 every three passes. Periodic moves test frameCounter %
	 * 3 == 0.
	 */
	private int frameCounter;

	/**
	 * Current level, 1..9. Every per-level array is read at level - 1, and (level - 1) / 3 selects
	 * one of the three backgrounds and fill colours.
	 */
	private int level;

	/**
	 * Static screen id shared by run() and paint(): 0 play, 1 level intro, 2 level cleared, 3
	 * stats, 4 menu (title or in-game), 5 about, 6 help, 7 final win, 90/91/92 confirmation pages,
	 * 100 music prompt.
	 */
	private static int screenState;

	/**
	 * Strip of 17x14 player frames for growth stage 0; it is cut into fishFrames 0–10.
	 */
	private Image smallFishSheet;
	/**
	 * 中等鱼类的图像
	 */
	private Image mediumFishSheet;
	/**
	 * Strip of 37x28 player frames for growth stage 2; it is cut into largeFishFrames and
	 * fishFrames 22–32.
	 */
	private Image largeFishSheet;
	/**
	 * 小号敌鱼的图像
	 */
	private Image enemySmallSheet;
	/**
	 * 中号鱼敌人的图像
	 */
	private Image enemyMediumSheet;
	/**
	 * 大型敌人类型的鱼
	 */
	private Image enemyLargeSheet;
	/**
	 * Strip of 6x7 glyphs cut into digitFrames; glyph d + 3 is the digit d wherever numbers are
	 * drawn.
	 */
	private Image scoreSheet;
	
	/**
	 * 头顶计分板的背景图
	 */
	private Image hudBar;
	
	/**
	 * 关卡提示和统计界面的背景图
	 */
	private Image background;
	
	/**
	 * 鲨鱼图片
	 */
	private Image sharkSheet;
	
	/**
	 * 长大图片提示
	 */
	private Image growIcon;
	
	/**
	 * 可吃鱼类的提示图片
	 */
	private Image yummyIcon;
	
	/**
	 * Drawn twice on the title menu, plain and mirrored, on either side of the highlighted entry.
	 */
	private Image arrowIcon;
	
	/**
	 * Drawn for bubble entities (kinds 9996 and 9997) through a 10x10 clip.
	 */
	private Image bubbleIcon;
	
	/**
	 * 水母动画图片
	 */
	private Image jellyfishImage;
	
	/**
	 * 麻痹图片
	 */
	private Image dizzyIcon;

	/**
	 * 小型鱼类的动画图片数组
	 */
	private Image[] smallFishFrames;
	/**
	 * 中型鱼类的动画
	 */
	private Image[] mediumFishFrames;
	/**
	 * Stage-2 player frames; each one is also stored at fishFrames 22 onward.
	 */
	private Image[] largeFishFrames;
	/**
	 * All 33 player frames, 11 per growth stage, indexed player.level * 11 plus an offset. Offsets
	 * 0–2 swim at facing 0, 3–5 swim at facing 1, 6 is the turn frame, and 7–10 are the eating
	 * frames (7 + facing * 2 + 0 or 1).
	 */
	private Image[] fishFrames;
	/**
	 * 165 frames = 11 fish types x 15: five small, five medium and five large frames per type. The
	 * index is (kind - 2) * 15 + level * 5 + offset, with offsets 0–1 swimming at facing 0, 2–3 at
	 * facing 1 and 4 turning. Example: kind 4, medium, facing 1, second frame gives 30 + 5 + 2 + 1
	 * = 38.
	 */
	private Image[] enemyFrames;
	/**
	 * 分数用的数字图片
	 */
	private Image[] digitFrames;
	/**
	 * Images 0 and 1 are drawn for pickups of kind 20 and 21. Images 2 and 3 are drawn for the
	 * kind 9998 entity, chosen by its state.
	 */
	private Image[] markerFrames;
	/**
	 * Index 0 draws kind 22. Index 1 draws kind 23 and the double-score HUD icon, 2 draws kind 24,
	 * 3 draws kind 25 and the fast HUD icon, and 4 draws kind 26 and the shield HUD icon.
	 */
	private Image[] bonusFrames;
	/**
	 * 游戏场景背景图数组
	 */
	private Image[] bgFrames;
	/**
	 * 鲨鱼动画帧
	 */
	private Image[] sharkFrames;
	/**
	 * 数字图片条，用于显示生命数和统计
	 */
	private Image digitsSheet;
	/**
	 * Multiplication sign drawn before the lives count and before each stats count.
	 */
	private Image timesIcon;
	/**
	 * Vertical strip of 13-pixel rows. drawMenuOverlay clips to one row and shifts the image so
	 * the row for menuSelection shows.
	 */
	private Image menuIcon;
	/**
	 * 游戏中的所有实体
	 */
	private Entity[] entities;
	/**
	 * 玩家对象
	 */
	private Entity player;
	/**
	 * Total points. Only addScore raises it; restartGame and loading a save reset it, while moving
	 * to the next level keeps it.
	 */
	private int score;
	/**
	 * Set to 2 and never changed in the shown code. addScore halves the product in normal play and
	 * keeps it whole under double score, so points count at 1x or 2x.
	 */
	private int scoreMultiplier;
	/**
	 * Used only to measure one glyph width when positioning in-game menu text; paint() sets its
	 * own font on the Graphics.
	 */
	private Font font;
	/**
	 * Progress towards the level goal. Passing a third and then two thirds of levelGoals grows the
	 * player, and reaching the goal clears the level.
	 */
	private int growthProgress;
	/**
	 * Frames left on the level-cleared screen (state 2) before the stats page.
	 */
	private int transitionTimer;
	/**
	 * Frames during which the yummy hint, showing the currently edible fish, stays above the
	 * player.
	 */
	private int yummyTimer;
	/**
	 * While above zero, fish don't notice the player, contact costs no life and the player sprite
	 * blinks.
	 */
	private int invincibleTimer;
	/**
	 * Horizontal world offset. Moving left raises it up to rightMargin and moving right lowers it
	 * down to leftMargin; each step also shifts the background and every non-player entity.
	 */
	private int scrollX;
	/**
	 * Vertical world offset, from 0 up to yMargin for the level. Moving up at the top band raises
	 * it, and moving down at the bottom band lowers it.
	 */
	private int scrollY;
	/**
	 * Per-level vertical scroll limit. It is also the distance above the top at which rising
	 * entities are removed.
	 */
	private int[] yMargin = { 16, 16, 16, 24, 24, 24, 32, 32, 32 };
	/**
	 * Per-level maximum scrollX. It also sets how far past the edges things may spawn and where
	 * the shark is removed.
	 */
	private int[] rightMargin = { 24, 24, 24, 32, 32, 32, 40, 40, 40 };
	/**
	 * Per-level minimum scrollX, which is negative. It is also the left bound for spawning
	 * bubbles, pickups, jellyfish and sharks.
	 */
	private int[] leftMargin = { -24, -24, -24, -32, -32, -32, -40, -40, -40 };
	/**
	 * Fish of each size eaten this level. They are reset when a new level or game starts.
	 */
	private int eatenSmall;
	private int eatenMedium;
	private int eatenLarge;
	/**
	 * Countdown copies for the stats page. They are set equal to the eaten counts and then
	 * decremented, so the shown value eaten - shown climbs from 0.
	 */
	private int shownSmall;
	private int shownMedium;
	private int shownLarge;
	/**
	 * Frames left on the kind 26 pickup. While above zero, fish skip both their reaction and
	 * wandering code, and contact can't cost a life.
	 */
	private int shieldTimer;
	/**
	 * Frames of faster movement from the kind 25 pickup: speed 3 instead of 2.
	 */
	private int fastTimer;
	/**
	 * Frames of doubled points from the kind 23 pickup.
	 */
	private int doubleScoreTimer;
	/**
	 * Cooldown after a shark spawn; no new shark is rolled until it reaches zero.
	 */
	private int sharkSpawnTimer;
	/**
	 * Frames the final win image stays up before the game returns to the title menu.
	 */
	private int winTimer;
	/**
	 * Frames after losing a life. During them the player is hidden and can't move, and the death
	 * image is drawn.
	 */
	private int hurtTimer;
	/**
	 * Game-over countdown, started when a life is lost with none left. When it reaches 1,
	 * updatePlayer returns to the title menu.
	 */
	private int deadTimer;
	/**
	 * Lives left beyond the current one. It is drawn as one glyph from digitsSheet, and a hit at 0
	 * starts game over.
	 */
	private int lives;
	/**
	 * Per-level fish kind for each size; kind - 2 selects that type's 15-frame block in
	 * enemyFrames.
	 */
	private int[] smallFishTypes = { 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	private int[] mediumFishTypes = { 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	private int[] largeFishTypes = { 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	/**
	 * Per-level number of small, medium and large fish placed at level start. An eaten fish is
	 * replaced by a new one of the same kind and size when a slot is free.
	 */
	private int[] smallFishCount = { 6, 6, 6, 8, 8, 9, 10, 10, 8 };
	private int[] mediumFishCount = { 2, 4, 4, 5, 6, 6, 6, 6, 5 };
	private int[] largeFishCount = { 1, 2, 2, 3, 3, 3, 4, 4, 4 };
	/**
	 * Per-level shark switch; any value above 0 lets sharks spawn on that level.
	 */
	private int[] sharkLevels;
	/**
	 * 各关是否出现水母
	 */
	private int[] jellyfishLevels;
	/**
	 * 各关过关所需的成长值
	 */
	private int[] levelGoals;
	/**
	 * 主菜单标题图
	 */
	private Image titleImage;
	
	/**
	 * Highlighted menu row: 0..5 on the title menu and 0..3 on the in-game menu. It is static so
	 * it survives screen changes.
	 */
	private static int menuSelection;
	private int pendingMenu;
	/**
	 * Chooses which menu screen 4 draws and handles: false for the title menu, true for the
	 * in-game menu.
	 */
	private static boolean inGameMenu;

	/**
	 * Tracks whether music is wanted. The exit paths only stop the player when it is true.
	 */
	private static boolean musicOn = false;
	/**
	 * 游戏暂停
	 */
	private static boolean paused;
	
	/**
	 * 游戏线程是否运行
	 */
	private boolean running;
	/**
	 * Resource stream handed to Manager.createPlayer for the MIDI track.
	 */
	private InputStream musicStream;
	/**
	 * MIDI player. It stays null if creation throws, and every start or stop call sits in a catch
	 * that swallows the resulting exception.
	 */
	private static Player musicPlayer;
	/**
	 * Row spacing in pixels for the help and about texts.
	 */
	private static int lineHeight;
	/**
	 * Page of the exit confirmation on screen 91: 0 asks whether to quit, and 1 is the follow-up
	 * page.
	 */
	private int endPageIndex;
	private Image deathImage;
	private Image gameOverImage;
	private Image victoryImage;
	private Image splashImage;
	private String[] menuLabels;
	private int initCount;
	/**
	 * Set after a save is written. drawMenuOverlay shows a confirmation while savedTimer, counted
	 * per paint, stays under 10, then clears both.
	 */
	private boolean saveFlag;
	/**
	 * Level read from the save record; it becomes the starting level when hasSave is true.
	 */
	private int savedLevel;
	private boolean hasSave;
	private int savedTimer;

	/**
	 * Synchronized lazy creation. The first call runs the constructor, which loads every image
	 * resource before returning.
	 */
	public static synchronized FishGame getInstance() {
		if (instance == null) {
			instance = new FishGame();
		}
		return instance;
	}

	/**
	 * Builds the per-level tables and loads all resources. It creates the entity pool and the
	 * first level, leaving the screen on the music prompt.
	 */
	private FishGame() {
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		// Indexed by level - 1: levels 3, 6, 7 and 8 get 1 and level 9 gets 2. run() only tests
		// for a value above 0.
		int[] sharkLevelTable = new int[9];
		sharkLevelTable[2] = 1;
		sharkLevelTable[5] = 1;
		sharkLevelTable[6] = 1;
		sharkLevelTable[7] = 1;
		sharkLevelTable[8] = 2;
		this.sharkLevels = sharkLevelTable;
		// Jellyfish appear on levels 5, 6 and 8 (indices 4, 5 and 7).
		int[] jellyfishLevelTable = new int[9];

		jellyfishLevelTable[4] = 1;
		jellyfishLevelTable[5] = 1;
		jellyfishLevelTable[7] =1;
		this.jellyfishLevels = jellyfishLevelTable;
		// Growth goal per level. Example for level 1: the player grows past 166 and 333 (goal / 3
		// and 2 * goal / 3) and clears the level at 500.
		this.levelGoals = new int[] { 500, 600, 700, 900, 1100, 1300, 1600,
				1900, 2200 };
		this.menuLabels = new String[] { "返回游戏",
				"返回主菜单", "保存进度", "游戏帮助" };
		this.savedLevel = 0;
		this.hasSave = false;
		this.setFullScreenMode(true);
	
		this.running = true;
		// Menu and play sizes are fixed at 240x320, and all layout arithmetic uses these fields.
		this.menuWidth = 240;
		this.width = 240;
		this.menuHeight = 320;
		this.height = 320;
		
		// The state passes through 4 to 100, so the game first shows the music prompt; its handler
		// in run() then moves to the title menu.
		screenState = 4;
		inGameMenu = false;
		menuSelection = 0;
		pendingMenu = 0;

		this.getHeight();
		screenState = 100;
		lineHeight = 20;
		
		// An image that fails to load only prints a stack trace and leaves its field null.
		try {
			if (this.splashImage == null) {
				this.splashImage = Image.createImage("/shou.png");
			}
			Image.createImage("/open.png");
			this.titleImage = Image.createImage("/title.png");

			this.deathImage = Image.createImage("/siwang.png");
			this.gameOverImage = Image.createImage("/over.png");
			this.victoryImage = Image.createImage("/shengli.png");
		} catch (IOException error) {
			error.printStackTrace();
		}
		
		// If the player can't be created, musicPlayer stays null and the music calls later fall
		// into their catch blocks.
		try {
			this.musicStream = this.getClass().getResourceAsStream("/1.MID");
			musicPlayer = Manager.createPlayer(this.musicStream, "audio/midi");
		} catch (MediaException error) {
			System.out.println(error.toString());
		} catch (IOException e) {
			System.out.println("2");
		}
		System.out.println(new StringBuffer("s1111").append(musicPlayer)
				.toString());
		this.level = 1;
		this.scoreMultiplier = 2;
		this.random = new Random();
		// All 70 Entity objects are created once here and reused through kind; nothing else
		// allocates entities.
		this.entities = new Entity[70];
		this.smallFishFrames = new Image[11];
		this.mediumFishFrames = new Image[11];
		this.largeFishFrames = new Image[11];
		this.fishFrames = new Image[33];
		this.enemyFrames = new Image[165];
		this.digitFrames = new Image[13];
		this.markerFrames = new Image[4];
		this.bonusFrames = new Image[5];
		this.bgFrames = new Image[3];
		this.sharkFrames = new Image[4];
		int i = 0;
		while (i < this.entities.length) {
			this.entities[i] = new Entity();
			i++;
		}
		this.lives = 2;
		this.invincibleTimer = 50;
		this.yummyTimer = 50;
		// The player is spawned first, while every slot is free, so it takes slot 0 and can't be
		// crowded out by the level's fish.
		this.spawnPlayer();
		this.spawnLevelEntities();
		i = 0;

		try {
			// Backgrounds 0–2, one for each group of three levels.
			for (; i < this.bgFrames.length; i++) {
				this.bgFrames[i] = Image
						.createImage(new StringBuffer("/bg").append(i).append(
								".png").toString());
			}

			this.smallFishSheet = Image.createImage("/ps.png");

			// Cuts 11 frames, 17 px apart, from the stage-0 sheet straight into fishFrames 0–10.
			for (i = 0; i < this.smallFishFrames.length; i++) {
				this.fishFrames[i] = Image.createImage(smallFishSheet, i * 17,
						0, 17, 14, 0);
			}

			this.mediumFishSheet = Image.createImage("/pm.png");

			// Stage-1 frames are 20x17, stored both in their own array and at fishFrames 11–21.
			for (i = 0; i < this.mediumFishFrames.length; i++) {
				this.mediumFishFrames[i] = Image.createImage(mediumFishSheet,
						i * 20, 0, 20, 17, 0);
				this.fishFrames[i + 11] = this.mediumFishFrames[i];
			}

			this.largeFishSheet = Image.createImage("/pl.png");

			// Stage-2 frames are 37x28, stored at fishFrames 22–32.
			for (i = 0; i < this.largeFishFrames.length; i++) {
				this.largeFishFrames[i] = Image.createImage(largeFishSheet,
						i * 37, 0, 37, 28, 0);
				this.fishFrames[i + 22] = this.largeFishFrames[i];
			}

			// For each of the 11 fish types i, loads the small, medium and large sheets and stores
			// five frames each at i * 15, i * 15 + 5 and i * 15 + 10. Example: type 2, large,
			// frame 3 lands at 30 + 10 + 3 = 43. The sheet fields keep only the last type loaded.
			for (i = 0; i < 11; i++) {
				this.enemySmallSheet = Image.createImage((new StringBuffer
						("/e")).append(i).append("s.png").toString());
				int j = 0;

				for (j = 0; j < 5; j++) {
					this.enemyFrames[j + i * 15] = Image.createImage(
							this.enemySmallSheet, j * 12, 0, 12, 10, 0);
				}

				this.enemyMediumSheet = Image.createImage((new StringBuffer
						("/e")).append(i).append("m.png").toString());

				for (j = 0; j < 5; j++) {
					this.enemyFrames[j + 5 + i * 15] = Image.createImage(
							this.enemyMediumSheet, j * 17, 0, 17, 14, 0);
				}
				this.enemyLargeSheet = Image.createImage((new StringBuffer
						("/e")).append(i).append("l.png").toString());
				for (j = 0; j < 5; j++) {
					this.enemyFrames[j + 10 + i * 15] = Image.createImage(
							this.enemyLargeSheet, j * 24, 0, 24, 20, 0);
				}

			}

			this.scoreSheet = Image.createImage("/score.png");

			// 13 glyphs, 6 px apart; digits 0–9 occupy indices 3–12.
			for (i = 0; i < 13; i++) {
				this.digitFrames[i] = Image.createImage(scoreSheet, i * 6, 0,
						6, 7, 0);
			}

			this.markerFrames[0] = Image.createImage("/p0.png");
			this.markerFrames[1] = Image.createImage("/p1.png");
			this.markerFrames[2] = Image.createImage("/p2.png");
			this.markerFrames[3] = Image.createImage("/p3.png");
			this.hudBar = Image.createImage("/up.png");
			this.bubbleIcon = Image.createImage("/qipao.png");
			this.background = Image.createImage("/back.png");
			this.yummyIcon = Image.createImage("/yummy.png");
			for (i = 0; i < this.bonusFrames.length; i++) {
				this.bonusFrames[i] = Image.createImage(new StringBuffer(
						"/bounus")
						.append(i).append(".png").toString());
			}

			this.growIcon = Image.createImage("/chengzhang.png");
			this.sharkSheet = Image.createImage("/shayu.png");

			// Four 90x32 shark frames; the draw index is facing * 2 + animation step.
			for (i = 0; i < sharkFrames.length; i++) {
				this.sharkFrames[i] = Image.createImage(sharkSheet, i * 90, 0,
						90, 32, 0);
			}

			this.digitsSheet = Image.createImage("/shuzi.png");
			this.timesIcon = Image.createImage("/chenghao.png");
			this.jellyfishImage = Image.createImage("/shuimu.png");
			this.menuIcon = Image.createImage("/caidan.png");
			Image.createImage("/sinlan.png");
			this.dizzyIcon = Image.createImage("/xuanyun.png");
			this.arrowIcon = Image.createImage("/jiantou.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The thread is only created here; run() begins once gameThread.start() is called.
		this.gameThread = new Thread(this);
	}

	/**
	 * Resets a new game to level 1 with 2 lives. clearEntities must come before spawnPlayer so
	 * allocEntity finds free slots and the player gets slot 0 again.
	 */
	private void restartGame() {
		this.clearEntities();
		this.level = 1;
		this.scoreMultiplier = 2;
		this.lives = 2;
		this.invincibleTimer = 50;
		this.yummyTimer = 50;
		this.score = 0;
		this.spawnPlayer();
		this.spawnLevelEntities();
		this.eatenSmall = 0;
		this.eatenMedium = 0;
		this.eatenLarge = 0;
		this.shownSmall = 0;
		this.shownMedium = 0;
		this.shownLarge = 0;
		this.shieldTimer = 0;
		this.fastTimer = 0;
		this.doubleScoreTimer = 0;
		this.sharkSpawnTimer = 0;
		this.winTimer = 0;
		this.hurtTimer = 0;
		this.deadTimer = 0;
		this.growthProgress = 0;
	}

	/**
	 * Frees every slot by zeroing kind only; allocEntity resets the other fields when a slot is
	 * reused.
	 */
	private void clearEntities() {
		for (int i = 0; i < this.entities.length; i++) {
			this.entities[i].kind = 0;
		}

	}

	/**
	 * Draws the screen chosen by screenState. The play screen (0 and 2) shares its drawing with
	 * the cleared overlay, and the other states each fill the whole screen. Anchor 36 is
	 * LEFT|BOTTOM, 40 RIGHT|BOTTOM, 17 HCENTER|TOP and 3 HCENTER|VCENTER.
	 */
	protected final void paint(Graphics pen) {
		pen.setFont(Font.getFont(Font.FACE_SYSTEM,
				Font.STYLE_PLAIN, Font.SIZE_SMALL));
		if (screenState == 1) {
			Graphics pen1 = pen;
			FishGame this1 = this;
			int j = 0;
			pen1.setColor(1144235);
			pen1.fillRect(0, j, this1.width, this1.height);
			pen1.drawImage(this.background, 0, j, 0);
			pen1.setColor(16777215);
			pen1.drawString((new StringBuffer("第")).append(level).append("关")
					.toString(), this.width - 60, 15, 0);
			pen1.drawString("提示：", 24, 70, 0);

			// Level intro text: one tip per level, chosen by level.
			if (level == 1) {
				pen1.drawString("吃掉比自己小的鱼", 24, 92, 0);
				pen1.drawString("使自己成长，长大", 24, 114, 0);
				pen1.drawString("了可以吃更大的鱼。", 24, 136, 0);
			}

			else if (level == 2) {
				pen1.drawString("2X可以在一段时间", 24, 92, 0);
				pen1.drawString("内获得2倍积分。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			else if (level == 3) {
				pen1.drawString("小心鲨鱼，1UP可", 24, 92, 0);
				pen1.drawString("以增加一次游戏机", 24, 114, 0);
				pen1.drawString("会。", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			else if (level == 4) {
				pen1.drawString("进入新的海域探险", 24, 92, 0);
				pen1.drawString("小心敌人。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			else if (level == 5) {
				pen1.drawString("注意水母，碰到会", 24, 92, 0);
				pen1.drawString("被麻痹一段时间。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}
			else if (level == 6) {
				pen1.drawString("定时可以使所有敌", 24, 92, 0);
				pen1.drawString("人麻痹一段时间。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			else if (level == 7) {
				pen1.drawString("进入新的海域探险", 24, 92, 0);
				pen1.drawString("小心敌人。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			else if (level == 8) {
				pen1.drawString("小心鲨鱼，现在已", 24, 92, 0);
				pen1.drawString("经很接近胜利了。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			else if (level == 9) {
				pen1.drawString("注意避开大白鲨，", 24, 92, 0);
				pen1.drawString("完成整个游戏吧。", 24, 114, 0);
				pen1.drawString("", 24, 136, 0);
				pen1.drawString("", 24, 158, 0);
			}

			pen1.drawString("确定", 4, this.height - 2, 36);
		} else if (screenState == 0 || screenState == 2) {
			// 场景整体上移64像素，为底部的计分板留出空间
			pen.translate(0, -64);
			// With the origin moved up 64 px, game coordinates y 64..height land on screen rows
			// 0..height-64, and the HUD is drawn below them.
			Graphics pen1 = pen;
			FishGame this2 = this;

			// Fill colour by level group: (level - 1) / 3 is 0, 1 or 2.
			if (((this.level - 1) / 3) == 0) {
				pen1.setColor(9601261);
			} else if (((this.level - 1) / 3) == 1) {
				pen1.setColor(1573027);
			}

			else if (((this.level - 1) / 3) == 2) {
				pen1.setColor(1573028);
			}

			pen1.fillRect(0, 0, this2.width, this2.height);

			// Background tiles are 133 px wide and sit at scrollX and scrollX + 133. A third copy
			// at scrollX - 133 is only drawn once scrolling left opens a gap at the left edge.
			if (this.scrollX > 0) {
				pen1.drawImage(this.bgFrames[((this.level - 1) / 3)],
						(this.scrollX + -133), ((this2.height - 64) + this.scrollY), 0);
			}

			pen1.drawImage(this.bgFrames[((this.level - 1) / 3)],
					(this.scrollX), ((this2.height - 64) + this.scrollY), 0);
			pen1.drawImage(this.bgFrames[((this.level - 1) / 3)],
					(this.scrollX + 133),
					((this2.height - 64) + this.scrollY), 0);
			this.drawEntities(pen);
			pen1 = pen;
			FishGame this1 = this;
			// Moving the origin down by height puts the HUD at screen rows height - 64 to height;
			// it is clipped to that strip.
			pen1.translate(0, this2.height);
			pen1 = pen;
			this1 = this;
			pen1.setColor(12756732);
			pen1.setClip(0, 0, this1.width, this1.height);
			pen1.fillRect(0, 0, this1.width, 64);
			pen1.drawImage(this.hudBar, 0, 0, 0);
			pen1 = pen;
			this1 = this;
			// Shows six digits of score/10 followed by a fixed zero glyph. Points only arrive in
			// multiples of 10 (20, 40, 60, 120, 180, each possibly doubled), so score 1230 shows
			// 0001230.
			pen1.drawImage(this1.digitFrames[((this1.score / 1000000) % 10) + 3], 18, 10, 0);
			pen1.drawImage(this1.digitFrames[((this1.score / 100000) % 10) + 3], 24, 10, 0);
			pen1.drawImage(this1.digitFrames[((this1.score / 10000) % 10) + 3], 30, 10, 0);
			pen1.drawImage(this1.digitFrames[((this1.score / 1000) % 10) + 3], 36, 10, 0);
			pen1.drawImage(this1.digitFrames[((this1.score / 100) % 10) + 3], 42, 10, 0);
			pen1.drawImage(this1.digitFrames[((this1.score / 10) % 10) + 3], 48, 10, 0);
			pen1.drawImage(this1.digitFrames[3], 54, 10, 0);
			pen1= pen;
			this1 = this;
			pen1.setColor(0);
			pen1.drawImage(this1.growIcon, 10, 25, 0);
			pen1.fillRect((34), (28), (this1.width - 44), (8));
			pen1.setColor(15066393);

			// Bar length is growthProgress * (width - 46) / goal, capped at width - 46. Example:
			// width 240, goal 500, progress 250 gives 250 * 194 / 500 = 97 px.
			if (((this1.growthProgress * (this1.width - 46)) / this1.levelGoals[this1.level - 1]) < (this1.width - 46)) {
				pen1.fillRect((35), (29), ((this1.growthProgress * (this1.width - 46)) / this1.levelGoals[this1.level - 1]), (6));
			} else {
				pen1.fillRect((35), (29), (this1.width - 46), (6));
			}

			// The triangles mark the growth thresholds at one and two thirds of the bar: with
			// width 240 they sit at x 100 and 165.
			pen1.setColor(12066076);
			pen1.fillTriangle((35 + ((this1.width - 44) / 3)), 34, (31 + ((this1.width - 44) / 3)),
					40, (39 + ((this1.width - 44) / 3)), 40);
			pen1.fillTriangle((35 + (((this1.width - 44) << 1) / 3)), 34,
					(31 + (((this1.width - 44) << 1) / 3)), 40,
					(39 + (((this1.width - 44) << 1) / 3)), 40);
			pen1= pen;
			this1 = this;
			// Icons of the fish types the player may eat: small always, medium from stage 1, and
			// large at stage 2.
			pen1.drawImage(this1.enemyFrames[(this1.smallFishTypes[this1.level - 1] - 2) * 15], (70), 10, 0);

			if (this1.player.level >= 1) {
				pen1.drawImage(this1.enemyFrames[(this1.mediumFishTypes[this1.level - 1] - 2) * 15], (84), 10, 0);
			}

			if (this1.player.level == 2) {
				pen1.drawImage(this1.enemyFrames[(this1.largeFishTypes[this1.level - 1] - 2) * 15], (98), 10, 0);
			}

			pen1= pen;
			this1 = this;

			// All three power-up icons share one spot, so the later checks draw over the earlier
			// ones.
			if (this.doubleScoreTimer > 0) {
				pen1.drawImage(this1.bonusFrames[1], (this1.width - 25), 50, 0);
			}

			if (this1.fastTimer > 0) {
				pen1.drawImage(this1.bonusFrames[3], (this1.width - 25), 50, 0);
			}

			if (this1.shieldTimer > 0) {
				pen1.drawImage(this1.bonusFrames[4], (this1.width - 25), 50, 0);
			}

			pen1= pen;
			this1 = this;
			// The lives glyph is picked by clipping a 6x10 window at x 155 and shifting
			// digitsSheet left by lives * 6. With lives 2, the image starts at 143 and glyph
			// pixels 12–17 show.
			pen1.drawImage(this1.digitFrames[0], (128), 10, 0);
			pen1.drawImage(this1.timesIcon, (148), 10, 0);
			pen1.setClip(155, 10, 6, 10);
			pen1.drawImage(this1.digitsSheet, (155 - (this1.lives * 6)), 10, 0);
			pen1.setClip(0, 0, this1.width, this1.height);
			// This returns the origin to -64, not 0, so the overlays below, centred on menu height
			// / 2, appear 64 px above the middle of the screen.
			pen.translate(0, -this.height);
			if (screenState == 2) {
				pen1 = pen;
				this1 = this;
				pen1.setColor(16777215);
				pen1.setClip(0, 0, this1.width, this1.height);
				pen1.drawImage(victoryImage, menuWidth >> 1, menuHeight >> 1, 3);
			}
			if (paused) {
				pen1 = pen;
				this1 = this;
				pen1.setColor(16777215);
				pen1.setClip(0, 0, this1.width, this1.height);
				pen1.drawString("暂停，按右软键继续", this1.width / 2,(this1.height / 2) - 8, 17);
			}
			if (this.hurtTimer > 0) {
				pen1 = pen;
				this1 = this;
				pen1.setColor(16777215);
				pen1.setClip(0, 0, this1.width, this1.height);
				pen1.drawImage(deathImage, menuWidth >> 1, menuHeight >> 1, 3);
			}
			if (deadTimer > 0) {
				pen1 = pen;
				this1 = this;
				pen1.setColor(16777215);
				pen1.setClip(0, 0, this1.width, this1.height);
				pen1.drawImage(gameOverImage, menuWidth >> 1, menuHeight >> 1, 3);
			}
		}
		// Stats page: each count is eaten - shown, split into tens (/10) and units (%10) with the
		// same clip-and-shift trick as the lives glyph. As run() lowers shown to 0, the number
		// counts up to the eaten total.
		if (screenState == 3) {
			Graphics pen1 = pen;
			FishGame this2 = this;
			pen1.setColor(1144235);
			pen1.fillRect(0, 0, this2.width, this2.height);
			pen1.drawImage(this.background, 0, 0, 0);
			pen1.setColor(16777215);
			pen1.drawString("第" + level + "关", this.width - 60, 15, 0);
			pen1.drawString("统计：", 24, 70, 0);
			pen1.drawImage(this.enemyFrames[(this.smallFishTypes[this.level - 1] - 2) * 15], 24, 92, 0);
			pen1.drawImage(this.enemyFrames[(this.mediumFishTypes[this.level - 1] - 2) * 15], 24, 114,0);
			pen1.drawImage(this.enemyFrames[(this.largeFishTypes[this.level - 1] - 2) * 15], 24, 136, 0);
			pen1.drawImage(this.timesIcon, 40, 92, 0);
			pen1.drawImage(this.timesIcon, 40, 114, 0);
			pen1.drawImage(this.timesIcon, 40, 136, 0);
			pen1.setClip(49, 92, 6, 10);
			pen1.drawImage(this.digitsSheet,49 - (6 * ((this.eatenSmall - this.shownSmall) / 10)), 92,0);
			pen1.setClip(55, 92, 6, 10);
			pen1.drawImage(this.digitsSheet,55 - (6 * ((this.eatenSmall - this.shownSmall) % 10)), 92,0);
			pen1.setClip(49, 114, 6, 10);
			pen1.drawImage(this.digitsSheet,49 - (6 * ((this.eatenMedium - this.shownMedium) / 10)), 114, 0);
			pen1.setClip(55, 114, 6, 10);
			pen1.drawImage(this.digitsSheet,55 - (6 * ((this.eatenMedium - this.shownMedium) % 10)), 114, 0);
			pen1.setClip(49, 136, 6, 10);
			pen1.drawImage(this.digitsSheet,49 - (6 * ((this.eatenLarge - this.shownLarge) / 10)), 136, 0);
			pen1.setClip(55, 136, 6, 10);
			pen1.drawImage(this.digitsSheet,55 - (6 * ((this.eatenLarge - this.shownLarge) % 10)), 136, 0);
			pen1.setClip(0, 0, this.width, this.height);
			pen1.drawString("确定", 4, this.height - 22, 0);
		}

		else if (screenState == 100) {
			// Music prompt: the left label matches selectPressed (music on) and the right label
			// matches backPressed (music off) in run().
			Graphics pen1 = pen;
			FishGame this1 = this;
			pen1.setColor(0);
			pen1.fillRect(0, 0, (this1.menuWidth), (this1.menuHeight));
			pen1.setColor(16777215);
			pen1.drawString("是否开启音乐？", (this1.menuWidth >> 1),
					(this1.menuHeight >> 1) - 10, 17);
			pen1.drawString("是", (1), (this1.menuHeight - 1),
					(36));
			pen1.drawString("否", (this1.menuWidth - 1),
					(this1.menuHeight - 1), 40);
		}

		else if (screenState == 4) {
			// Title screen: white fill, centred title art and the menu overlay.
			Graphics pen1 = pen;
			FishGame currentGame = this;
			pen1.setColor(255, 255, 255);
			pen1.fillRect(0, 0, (currentGame.width), (currentGame.height));
			pen1.drawImage(titleImage, (width - titleImage.getWidth()) / 2,
					0, 0);
			drawMenuOverlay(pen);
		} else if (screenState == 6) {
			// Help page: centred rows spaced lineHeight apart.
			Graphics pen1 = pen;
			FishGame currentGame = this;
			pen1.setColor(1144235);
			pen1.fillRect(0, 0, (currentGame.width), (currentGame.height));
			pen1.setColor(16777215);
			pen1.drawString("[游戏简介]", (currentGame.width >> 1), (4), 17);
			pen1.drawString("本游戏是一款动作类", (currentGame.width >> 1), (4)
					+ lineHeight, 17);
			pen1.drawString("游戏，控制小鱼游动", (currentGame.width >> 1), (4)
					+ (lineHeight << 1), 17);
			pen1.drawString("[操作方法]", (currentGame.width >> 1), (4)
					+ lineHeight * 3, 17);
			pen1.drawString("2或上：向上移动。", (currentGame.width >> 1), (4)
					+ (lineHeight << 2), 17);
			pen1.drawString("4或左：向左移动。", (currentGame.width >> 1), (4)
					+ (lineHeight * 5), 17);
			pen1.drawString("6或右：向右移动。", (currentGame.width >> 1), (4)
					+ (lineHeight * 6), 17);
			pen1.drawString("8或下：向下移动。", (currentGame.width >> 1), (4)
					+ (lineHeight * 7), 17);
			pen1.drawString("右软键:暂停/返回", (currentGame.width >> 1), (lineHeight << 3), 17);
			pen1.drawString("左软键:菜单/确定", (currentGame.width >> 1), (lineHeight * 9), 17);
			pen1.drawString("", 0, (4) + lineHeight * 13, (0));
			pen1.drawString("", 0, (4) + lineHeight * 14, (0));
			pen1.drawString("返回", (currentGame.width - 2), (currentGame.height
					- 2), 40);
		} else if (screenState == 5) {
			// About page: static text rows at x 4 with anchor LEFT|TOP.
			pen.setColor(1144235);
			pen.fillRect(0, 0, this.width, this.height);
			pen.setColor(0x00FFFFFF);

			pen.drawString("关于", 4, 0, 20);
			pen.drawString("大鱼吃小鱼特别版", 4, lineHeight, 20);
			pen.drawString("示例软件", 4, lineHeight << 1, 20);
			pen.drawString("有限公司", 4, lineHeight * 3, 20);
			pen.drawString("公司电话及邮箱：", 4, lineHeight << 2, 20);
			pen.drawString("000-00000000", 4, lineHeight * 5, 20);
			pen.drawString("contact@", 4, lineHeight * 6, 20);
			pen.drawString("mail.example", 4, lineHeight * 7, 20);
			pen.drawString("返回", this.width - 2, this.height - 2,40);
		} else if (screenState == 7) {

			// Final win screen, shown for winTimer frames.
			Graphics pen1 = pen;
			FishGame currentGame = this;
			pen1.setColor(1144235);
			pen1.fillRect(0, 0, currentGame.width, currentGame.height);
			pen1.drawImage(background, 0, 0, 0);
			pen1.setColor(0x00FFFFFF);
			pen1.drawImage(victoryImage, menuWidth >> 1, menuHeight >> 1, 3);
		} else if (screenState == 90) {
			// Confirmation before the platform request on screen 90; the labels match select and
			// back in run().
			Graphics pen1 = pen;
			FishGame currentGame = this;
			pen1.setColor(0);
			pen1.fillRect(0, 0, currentGame.width, currentGame.height);

			drawSplash(pen);

			pen1.setColor(16777215);
			pen1.drawString("你确定要访问游戏频", currentGame.width / 2,
					(currentGame.height - 158) / 2 + 48 + 10 + 8, 17);
			pen1.drawString("道并退出游戏吗？", currentGame.width / 2,
					(currentGame.height - 118) / 2 + 48 + 10 + 8, 17);
			pen1.drawString("返回", currentGame.width, currentGame.height - 2, 40);
			pen1.drawString("确定", 0, currentGame.height - 2, 36);
		} else if (screenState == 91) {
			// Two-page exit flow chosen by endPageIndex; run() advances it on select.
			Graphics pen1 = pen;
			FishGame currentGame = this;

			if (endPageIndex == 0) {
				pen1.setColor(0);
				pen1.fillRect(0, 0, currentGame.width, currentGame.height);
				pen1.setColor(0x00FFFFFF);
				pen1.drawString("是否退出", currentGame.width / 2,
						(currentGame.height - 158) / 2 + 48 + 10 + 8, 17);
				pen1.drawString("否", currentGame.width, currentGame.height - 2, 40);
				pen1.drawString("是", 0, currentGame.height - 2, 36);
			} else if (endPageIndex == 1) {
				pen1.setColor(0);
				pen1.fillRect(0, 0, currentGame.width, currentGame.height);

				drawSplash(pen);
				pen1.setColor(16777215);
				pen1.drawString("更多精彩游戏", currentGame.width / 2,
						(currentGame.height - 178) / 2 + 48 + 10 + 8, 17);
				pen1.drawString("尽在游戏频道", currentGame.width / 2,
						(currentGame.height - 138) / 2 + 48 + 10 + 8, 17);
				pen1.drawString("wap.portal.example", currentGame.width / 2,
						(currentGame.getHeight() - 98) / 2 + 48 + 10 + 8, 17);
				pen1.drawString("退出", currentGame.width, currentGame.height - 2, 40);
				pen1.drawString("确定", 0, currentGame.height - 2, 36);
			}
		} else if (screenState == 92) {
			// Confirmation for leaving the game for the title menu.
			Graphics pen1 = pen;
			FishGame currentGame = this;
			pen1.setColor(0);
			pen1.fillRect(0, 0, currentGame.width, currentGame.height);
			pen1.setColor(0x00FFFFFF);
			pen1.drawString("你确定要返回主菜单？", currentGame.width / 2, (currentGame.height - 158)
					/ 2 + 48 + 10 + 8, 17);
			pen1.drawString("", currentGame.width / 2, (currentGame.height - 118)
					/ 2 + 48 + 10 + 8, 17);
			pen1.drawString("返回", currentGame.width, currentGame.height - 2, 40);
			pen1.drawString("确定", 0, currentGame.height - 2, 36);
		}
	}

	/**
	 * Draws the splash image at the origin; screens 90 and 91 use it under their text.
	 */
	private void drawSplash(Graphics pen) {
		pen.drawImage(splashImage, 0, 0, 0);
	}

	/**
	 * Title menu: two arrows bounce 2 px every four frames, because (frameCounter % 8) / 4
	 * alternates 0 and 1. The menu strip is shifted up menuSelection * 13 px inside a 13 px clip.
	 * In-game menu: the four labels are drawn in white, then the selected one is redrawn in red
	 * over it.
	 */
	private void drawMenuOverlay(Graphics pen) {
		if (!inGameMenu) {
			pen.setClip(0,0,menuWidth,menuHeight);
			pen.drawImage(this.arrowIcon, (this.width / 2)
							+ ((2 * ((this.frameCounter % 8) / 4))
									+ this.menuIcon.getWidth() / 2 + 10),
							this.menuHeight - 50, Graphics.HCENTER | Graphics.TOP);
			pen.drawRegion(this.arrowIcon, 0, 0, this.arrowIcon
					.getWidth(), this.arrowIcon.getHeight(),
					Sprite.TRANS_MIRROR, (this.width / 2)
							- (10 + this.menuIcon.getWidth() / 2 + 2 * ((this.frameCounter % 8) / 4)),
					this.menuHeight - 50, Graphics.HCENTER | Graphics.TOP);
			//目前选择的菜单
			pen.setClip(0,this.menuHeight - 50,this.width,13);
			pen.drawImage(menuIcon, width/2, this.menuHeight - 50 - menuSelection * 13, Graphics.HCENTER | Graphics.TOP);
		} else {
			pen.setColor(0);
			pen.setClip(0, 0, this.width, this.height);
			pen.fillRect(0, 0, this.width, this.height);
			pen.setColor(0x00FFFFFF);
			pen.drawString("确定", 1, this.height - 2, 36);
			for (int i = 0; i < 4; i++) {
				pen.setColor(16777215);
				pen.drawString(menuLabels[i], this.width / 2
						- (font.charWidth('国') << 1), 70 + i * 20,
						0);
			}
			switch (menuSelection) {
			case 0:
				pen.setColor(255, 0, 0);
				pen.drawString(menuLabels[menuSelection], this.width / 2
						- (font.charWidth('国') << 1), 70 + menuSelection * 20,
						0);
				break;
			case 1:
				pen.setColor(255, 0, 0);
				pen.drawString(menuLabels[menuSelection], this.width / 2
						- (font.charWidth('国') << 1), 70 + menuSelection * 20,
						0);
				break;
			case 2:
				pen.setColor(255, 0, 0);
				pen.drawString(menuLabels[menuSelection], this.width / 2
						- (font.charWidth('国') << 1), 70 + menuSelection * 20,
						0);
				break;
			case 3:
				pen.setColor(255, 0, 0);
				pen.drawString(menuLabels[menuSelection], this.width / 2
						- (font.charWidth('国') << 1), 70 + menuSelection * 20,
						0);
				break;
			}

			// savedTimer counts paint calls, so the save message lasts about 10 frames before both
			// flags clear.
			if (this.saveFlag) {
				this.savedTimer++;

				if (this.savedTimer<10) {

					pen.setColor(0);
					pen.fillRect(0, this.height / 2 - 15, this.width, 25);
					pen.setColor(16777215);
					pen.drawString("记录成功", this.width / 2
							- (font.charWidth('国') << 1), this.height / 2 - 10,
							0);
				} else {
					this.saveFlag = false;
					this.savedTimer = 0;
				}
			}
		}
	}

	/**
	 * Draws in rows from y 0 to height - 1, drawing entities whose y matches the row exactly.
	 * Entities lower down are therefore drawn later and overlap those above. Anything with y
	 * outside 0..height - 1, such as things spawned below the screen, isn't drawn. Each frame
	 * costs height x 70 checks.
	 */
	private void drawEntities(Graphics pen) {
		for (int i = 0; i < this.height; i++) {
			for (int j = 0; j < this.entities.length; j++) {
				if (this.entities[j].kind != 0 && this.entities[j].y == i) {
					Entity entity;

					if ((entity = this.entities[j]).kind == 1) {
						if (this.hurtTimer <= 0 && this.deadTimer <= 0) {
							// The hint shows the yummy image plus the fish type matching the
							// player's stage.
							if (this.yummyTimer > 0) {
								pen.drawImage(this.yummyIcon, (this.player.x + this.player.width),
										(this.player.y - this.yummyIcon.getHeight()), 0);
								
								if (this.player.level == 0) {
									pen.drawImage(this.enemyFrames[(this.smallFishTypes[this.level - 1] - 2) * 15],
											(this.player.x + this.player.width + 10),
											(this.player.y - this.yummyIcon.getHeight() + 10), 0);
								} else if (this.player.level == 1) {
									pen.drawImage(this.enemyFrames[(this.mediumFishTypes[this.level - 1] - 2) * 15],
											(this.player.x + this.player.width + 10),
											(this.player.y - this.yummyIcon.getHeight() + 10), 0);
								} else if (this.player.level == 2) {
									pen.drawImage(this.enemyFrames[(this.largeFishTypes[this.level - 1] - 2) * 15],
											(this.player.x + this.player.width + 10),
											(this.player.y - this.yummyIcon.getHeight() + 10), 0);
								}
							}

							// 无敌期间闪烁显示
							if (this.invincibleTimer <= 0 || (((this.invincibleTimer % 6) / 3) != 0)) {
								// Player frames: state 0 swims, state 1 shows the turn frame while
								// timer is 3–6, state 13 plays the eating frames, and state 15
								// (dizzy) shows a still frame plus one of two halves of the dizzy
								// icon through a 12x6 clip.
								if (this.player.state == 0) {
									if (this.player.facing == 0) {
										pen.drawImage(this.fishFrames[(this.player.level * 11)
												+ ((this.frameCounter % 9) / 3)], this.player.x,
												this.player.y, 0);
									} else {
										pen.drawImage(this.fishFrames[(this.player.level * 11) + 3
												+ ((this.frameCounter % 9) / 3)], this.player.x,
												this.player.y, 0);
									}
								} else if (this.player.state == 1) {
									if (this.player.timer <= 6 && this.player.timer >= 3) {
										pen.drawImage(this.fishFrames[(this.player.level * 11) + 6],
												this.player.x, this.player.y, 0);
									} else if (this.player.facing == 0) {
										pen.drawImage(this.fishFrames[(this.player.level * 11)
												+ ((this.frameCounter % 9) / 3)], this.player.x,
												this.player.y, 0);
									} else {
										pen.drawImage(this.fishFrames[(this.player.level * 11) + 3
												+ ((this.frameCounter % 9) / 3)], this.player.x,
												this.player.y, 0);
									}
								} else if (this.player.state == 13) {
									pen.drawImage(this.fishFrames[(this.player.level * 11) + 7
											+ (this.player.facing<<1) + ((this.player.timer% 6) / 3)],
											this.player.x, this.player.y, 0);
								}else if(this.player.state==15){
									pen.drawImage(this.fishFrames[(this.player.level * 11) +this.player.facing*3],this.player.x, this.player.y, 0);
									pen.setClip((entity.x+(entity.width >>1) -6),(entity.y-6),12,6);
									pen.drawImage(this.dizzyIcon,(entity.x+(entity.width >>1) -6)-12*((this.frameCounter%6)/3),(entity.y-6), 0);
									pen.setClip(0,0,width,height);
								}
							}

						}
					}

					else if (entity.kind > 1) {
						if (entity.kind >= 2 && entity.kind <= 12) {
							// States 0, 2, 3 and 4 animate a two-frame swim; state 1 shows the
							// turn frame while timer is 3–6, like the player.
							if (entity.state == 3 || entity.state == 4
									|| entity.state == 2 || entity.state == 0) {
								if (entity.facing == 0) {
									pen.drawImage(
											this.enemyFrames[((entity.kind - 2) * 15)
													+ (entity.level * 5)
													+ ((this.frameCounter % 6) / 3)],
											entity.x, entity.y, 0);
								} else {
									pen.drawImage(
											this.enemyFrames[((entity.kind - 2) * 15)
													+ (entity.level * 5)
													+ 2
													+ ((this.frameCounter % 6) / 3)],
											entity.x, entity.y, 0);
								}
							} else if (entity.state == 1) {
								if (entity.timer <= 6 && entity.timer >= 3) {
									pen.drawImage(
											this.enemyFrames[((entity.kind - 2) * 15)
													+ (entity.level * 5) + 4],
											entity.x, entity.y, 0);
								} else if (entity.facing== 0) {
									pen.drawImage(
											this.enemyFrames[((entity.kind - 2) * 15)
													+ (entity.level * 5)
													+ ((this.frameCounter % 6) / 3)],
											entity.x, entity.y, 0);
								} else {
									pen.drawImage(
											this.enemyFrames[((entity.kind - 2) * 15)
													+ (entity.level * 5)
													+ 2
													+ ((this.frameCounter % 6) / 3)],
											entity.x, entity.y, 0);
								}
							}
						}

						else if (entity.kind == 9999) {

							// Floating score: glyph 2 first, then the digits, ending with a fixed
							// zero glyph. A value of 60 draws 2, 6, 0; a value of 120 draws 2, 1,
							// 2, 0.
							if ((entity.value / 100) == 0) {
								pen.drawImage(this.digitFrames[2], entity.x,
										entity.y, 0);
								pen.drawImage(this.digitFrames[(entity.value / 10) + 3],
										entity.x + 6, entity.y, 0);
								pen.drawImage(this.digitFrames[3], entity.x + 12,
										entity.y, 0);
							} else {
								pen.drawImage(this.digitFrames[2], entity.x,
										entity.y, 0);
								pen.drawImage(this.digitFrames[(entity.value / 100) + 3],
										entity.x + 6, entity.y, 0);
								pen.drawImage(this.digitFrames[(((entity.value % 100) / 10) + 3)],
										entity.x + 12, entity.y, 0);
								pen.drawImage(this.digitFrames[3], entity.x + 18,
										entity.y, 0);
							}
						}

						else if (entity.kind == 9998) {

							// Kind 9998: image 3 in state 6, image 2 in state 8, and in state 7
							// image 3 while timer > 5, then image 2.
							if (entity.state == 6) {
								pen.drawImage(this.markerFrames[3], entity.x,
										entity.y, 0);
							} else if (entity.state == 8) {
								pen.drawImage(this.markerFrames[2], entity.x,
										entity.y, 0);
							} else if (entity.state == 7) {

								if (entity.timer > 5) {
									pen.drawImage(this.markerFrames[3], entity.x,
											entity.y, 0);
								} else {
									pen.drawImage(this.markerFrames[2], entity.x,
											entity.y, 0);
								}
							}
						}

						else if (entity.kind == 9996 || entity.kind == 9997) {
							// Bubble clip is reset afterwards so later entities are not cut to
							// 10x10.
							pen.setClip(entity.x, entity.y, 10, 10);
							pen.drawImage(this.bubbleIcon, entity.x, entity.y, 0);
							pen.setClip(0, 0, this.width, this.height);
						}

						else if (entity.kind == 22) {
							pen.drawImage(this.bonusFrames[0], entity.x,
									entity.y, 0);
						}

						else if (entity.kind == 24) {
							pen.drawImage(this.bonusFrames[2], entity.x,
									entity.y, 0);
						}

						else if (entity.kind == 23) {
							pen.drawImage(this.bonusFrames[1], entity.x,
									entity.y, 0);
						}

						else if (entity.kind == 25) {
							pen.drawImage(this.bonusFrames[3], entity.x,
									entity.y, 0);
						}

						else if (entity.kind == 26) {
							pen.drawImage(this.bonusFrames[4], entity.x,
									entity.y, 0);
						}

						else if (entity.kind == 9995) {
							pen.setClip(entity.x, entity.y, 28, 35);

							// The jellyfish strip holds 28 px frames; the timer selects one by
							// shifting the image left 0, 28, 56, 84 or 112 px under a 28x35 clip.
							if (entity.timer > 18) {
								pen.drawImage(this.jellyfishImage, entity.x,
										entity.y, 0);
							} else if (entity.timer > 16) {
								pen.drawImage(this.jellyfishImage,
										entity.x - 28, entity.y, 0);
							} else if (entity.timer > 14) {
								pen.drawImage(this.jellyfishImage,
										entity.x - 56, entity.y, 0);
							} else if (entity.timer > 7) {
								pen.drawImage(this.jellyfishImage,
										entity.x - 84, entity.y, 0);
							} else {
								pen.drawImage(this.jellyfishImage,
										entity.x - 112, entity.y, 0);
							}

							pen.setClip(0, 0, this.width, this.height);
						}

						else if (this.entities[j].kind == 21 || this.entities[j].kind == 20) {

							// Kind 21 uses marker image 1 and kind 20 uses image 0.
							if (this.entities[j].kind == 21) {
								pen.drawImage(this.markerFrames[1],
										this.entities[j].x, this.entities[j].y, 0);
							} else {
								pen.drawImage(this.markerFrames[0],
										this.entities[j].x, this.entities[j].y, 0);
							}
						} else if (entity.kind == 27) {

							// Shark frame is facing * 2 plus a two-step animation.
							pen.drawImage(this.sharkFrames[(entity.facing << 1)
									+ ((this.frameCounter % 6) / 3)],
									entity.x, entity.y, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Only sets flags, which the loop consumes and clears. Each direction, the centre key, back
	 * and select is reached by a numeric key or a negative device key code.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -4:
		case Canvas.KEY_NUM6:
			this.rightPressed = true;
			break;
		case -3:
		case Canvas.KEY_NUM4:
			this.leftPressed = true;
			break;
		case -1:
		case Canvas.KEY_NUM2:
			this.upPressed = true;
			break;
		case -2:
		case Canvas.KEY_NUM8:
			this.downPressed = true;
			break;
		case Canvas.KEY_NUM5:
		case -5:
			this.centerPressed = true;
			break;
		case -7 :
		case -22 :
			this.backPressed = true;
			break;
		case -6 :
		case -21 :
			this.selectPressed = true;
			break;
		}
	}

	/**
	 * Clears only the direction and centre flags. Select and back stay set until a screen handler
	 * consumes them.
	 */
	public final void keyReleased(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case -1:
			this.upPressed = false;
			break;
		case Canvas.KEY_NUM6:
		case -4:
			this.rightPressed = false;
			break;
		case Canvas.KEY_NUM4:
		case -3:
			this.leftPressed = false;
			break;
		case Canvas.KEY_NUM8:
		case -2:
			this.downPressed = false;
			break;
		case Canvas.KEY_NUM5:
		case -5:
			this.centerPressed = false;
			break;
		}
	}

	/**
	 * Game loop: each pass advances frameCounter, updates the current screen and then repaints. It
	 * runs until running is false, then ends the application.
	 */
	public final void run() {
		while (this.running) {
			long frameStart = System.currentTimeMillis();

			FishGame game = this;
			game.frameCounter++;

			if (screenState == 0) {

				// Select during play opens the in-game menu on screen 4 at row 0.
				if (game.selectPressed) {
					game.selectPressed = false;
					screenState = 4;
					menuSelection = 0;
					inGameMenu = true;

				}

				else if (game.backPressed && game.hurtTimer == 0 && game.deadTimer == 0) {
					// Back toggles pause, but only while no hurt or game-over countdown runs; it
					// also flips musicOn.
					game.backPressed = false;
					paused = !paused;
					musicOn=!musicOn;

				} else if (!paused) {
					FishGame game1 = game;
					// About one frame in 50 spawns a bubble. (nextInt() >>> 1) clears the sign bit
					// so the modulo is never negative.
					if ((game.random.nextInt() >>> 1) % 50 == 0) {
						FishGame game2 = game1;
						Entity entity;
						if ((entity = game1.allocEntity()) != null) {
							entity.kind = (game2.random.nextInt() >>> 1) % 2 + 9996;
							entity.level = 9999;
							entity.width = 4;
							entity.height = 4;
							// x spans leftMargin up to width + rightMargin - entity width. Level
							// 1: 240 + 24 + 24 - 4 = 284 values, starting at -24. y starts just
							// below the visible area, and state 10 makes it rise.
							entity.x = (game2.random.nextInt() >>> 1)
									% (game2.width - game2.leftMargin[game2.level - 1]
											+ game2.rightMargin[game2.level - 1] - entity.width)
									+ game2.leftMargin[game2.level - 1];
							entity.y = game2.height + game2.scrollY;
							entity.state = 10;
						}
					}
					// About one frame in 200 spawns a pickup whose kind comes from a 0..99 roll
					// with thresholds per level. Level 5: 0–9 gives 23, 10–11 gives 24, 12–19
					// gives 25, and the rest gives 22. Levels 6–9 also give 26 for 20–34, and
					// level 1 only gives 22.
					if ((game1.random.nextInt() >>> 1) % 200 == 0) {
						FishGame game2 = game1;
						Entity entity;
						if ((entity = game1.allocEntity()) != null) {
							int roll = (game2.random.nextInt() >>> 1) % 100;

							if (game2.level != 1) {
								if (game2.level == 2) {
									if (roll < 10) {
										entity.kind = 23;
									} else {
										entity.kind = 22;
									}
								} else if (game2.level == 3
										|| game2.level == 4) {
									if (roll < 10) {
										entity.kind = 23;
									} else if (roll < 12) {
										entity.kind = 24;
									} else {
										entity.kind = 22;
									}
								}

								else if (game2.level == 5) {
									if (roll < 10) {
										entity.kind = 23;
									} else if (roll < 12) {
										entity.kind = 24;
									} else if (roll < 20) {
										entity.kind = 25;
									} else {
										entity.kind = 22;
									}
								}

								else {
									if (roll < 10) {
										entity.kind = 23;
									} else if (roll < 12) {
										entity.kind = 24;
									} else if (roll < 20) {
										entity.kind = 25;
									} else if (roll < 35) {
										entity.kind = 26;
									} else {
										entity.kind = 22;
									}
								}
							} else {
								entity.kind = 22;
							}

							// Pickups have level 0, so the player can collect them at any stage;
							// state 11 makes them rise 2 px per frame.
							entity.level = 0;
							entity.width = 15;
							entity.height = 15;
							entity.x = (game2.random.nextInt() >>> 1)
									% (game2.width - game2.leftMargin[game2.level - 1]
											+ game2.rightMargin[game2.level - 1] - entity.width)
									+ game2.leftMargin[game2.level - 1];
							entity.y = game2.height + game2.scrollY;
							entity.state = 11;
						}
					}
					game.updatePlayer();
					FishGame game2 = game;

					if (game.shieldTimer > 0) {
						game2.shieldTimer--;
					}

					// Only when the cooldown is 0 and the level allows sharks, a 1-in-150 roll
					// spawns one and restarts the 250-frame cooldown.
					if (game2.sharkSpawnTimer > 0) {
						game2.sharkSpawnTimer--;
					} else if (game2.sharkSpawnTimer == 0
							&& game2.sharkLevels[game2.level - 1] > 0) {

						FishGame game3 = game2;
						if ((game2.random.nextInt() >>> 1) % 150 == 0) {
							game3.sharkSpawnTimer = 250;
							FishGame game4 = game3;
							Entity entity;
							if ((entity = game3.allocEntity()) != null) {
								entity.kind = 27;
								entity.level = 3;
								entity.width = 90;
								entity.height = 32;
								int side = ((game4.random.nextInt() >>> 1) % 2);
								// side 0 starts off the left edge at -90 + leftMargin; side 1
								// starts at width + rightMargin. On level 3 that is -114 or 264.
								// facing = side makes it swim across.
								entity.x = ( -entity.width
										+ game4.leftMargin[game4.level - 1] + ((game4.width
										+ entity.width - game4.leftMargin[game4.level - 1]
										+ game4.rightMargin[game4.level - 1]) * side));
								entity.facing = side;
								entity.y = ((game4.random.nextInt() >>> 1)
										% (game4.height + game4.yMargin[game4.level - 1] - entity.height) - game4.yMargin[game4.level - 1]);
								entity.state = 12;
							}
						}

					}
					// On jellyfish levels, about one frame in 100 spawns one below the screen in
					// state 14; it rises 1 px per frame and loops its animation.
					if (game2.jellyfishLevels[game2.level - 1] > 0) {
						FishGame game3 = game2;
						if ((game2.random.nextInt() >>> 1) % 100 == 0) {
							FishGame game4 = game3;
							Entity entity;
							if ((entity = game3.allocEntity()) != null) {
								entity.kind = 9995;
								entity.level = 3;
								entity.width = 28;
								entity.height = 35;
								entity.x = (game4.random.nextInt() >>> 1)
										% (game4.width - game4.leftMargin[game4.level - 1]
												+ game4.rightMargin[game4.level - 1] - entity.width)
										+ game4.leftMargin[game4.level - 1];

								entity.y = (game4.height + game4.scrollY);
								entity.state = 14;
								entity.timer = 14;
							}
						}
					}
					// Per-entity update for everything except the player. A running timer first
					// drives timed behaviour; then the timer-zero branch handles movement, and
					// finally contact with the player is tested.
					for (int index = 0; index < game2.entities.length; index++) {
						if (game2.entities[index].kind > 1) {
							Entity entity;
							if ((entity = game2.entities[index]).timer > 0) {
								entity.timer--;
								// State 2 is a freeze: the timer runs down but the entity doesn't
								// move.
								if (entity.state != 2) {

									// Chase: on a 0..9 roll, x steps toward the player when the
									// roll is above 2 (7 in 10) and y when it is below 8 (8 in
									// 10). Moving against the current facing starts a 9-frame
									// turn.
									if (entity.state == 3) {
										int roll;
										if ((roll = (game2.random.nextInt() >>> 1) % 10) > 2) {
											if (entity.x < game2.player.x) {
												entity.x++;

												if (entity.facing == 1) {
													entity.timer = 9;
													entity.state = 1;
												}
											} else if (entity.x > game2.player.x) {
												entity.x--;
												if (entity.facing == 0) {
													entity.timer = 9;
													entity.state = 1;
												}
											}
										}
										if (roll < 8) {
											if (entity.y < game2.player.y) {
												entity.y++;
											} else if (entity.y > game2.player.y) {
												entity.y--;
											}
										}

									}

									else if (entity.state == 4) {
										// Flee: the same rolls as chasing, but each step moves
										// away from the player.
										int roll;
										if ((roll = (game2.random.nextInt() >>> 1) % 10) > 2) {
											if (entity.x > game2.player.x) {
												entity.x++;

												if (entity.facing == 1) {
													entity.timer = 9;
													entity.state = 1;
												}
											} else if (entity.x < game2.player.x) {
												entity.x--;

												if (entity.facing == 0) {
													entity.timer = 9;
													entity.state = 1;
												}
											}
										}

										if (roll < 8) {
											if (entity.y > game2.player.y) {
												entity.y++;
											} else if (entity.y < game2.player.y) {
												entity.y--;
											}
										}
									}

									else if (entity.state == 1) {
										// The facing flips halfway through the 9-frame turn, while
										// the turn frame (timer 3–6) is on screen.
										if (entity.timer == 5) {
											if (entity.facing == 0) {
												entity.facing = 1;
											} else {
												entity.facing = 0;
											}
										}
									} else if (entity.state == 5) {

										// Floating scores rise 2 px per frame and are freed above
										// the top or when their timer runs out.
										entity.y -= 2;

										if (entity.y < -game2.yMargin[game2.level - 1]) {
											entity.kind = 0;
										}
									}

									else if (entity.state == 7) {
										// In state 7, the player loses a life if its centre lies
										// inside the entity's box.
										if (game2.player.x + (game2.player.width / 2) < entity.x
												+ entity.width
												&& game2.player.x + (game2.player.width / 2) > entity.x
												&& game2.player.y + (game2.player.height / 2) < entity.y
														+ entity.height
												&& game2.player.y + (game2.player.height / 2) > entity.y) {
											game2.loseLife();
										}
									}

									else if (entity.state == 14) {
										// Rising jellyfish are freed once they pass yMargin above
										// the top.
										entity.y--;
										if (entity.y < -game2.yMargin[game2.level - 1]) {
											entity.kind = 0;
										}

									}
								}
							}

							// Runs for any entity whose timer is now 0, including one whose timer
							// just reached 0 in the branch above.
							if (entity.timer == 0) {
								if (entity.state == 5) {
									entity.kind = 0;
								} else if (entity.state == 6) {
									// State 6 ends by removing every kind 20 and 21 pickup. Then 9
									// frames of state 7 follow, then 25 of state 8, then a release
									// and 50 frames back in state 6: an 84-frame cycle.
									for (int other = 0; other < game2.entities.length; other++) {
										if (game2.entities[other].kind == 21
												|| game2.entities[other].kind == 20) {
											game2.entities[other].kind = 0;
										}
									}

									entity.state = 7;
									entity.timer = 9;
								} else if (entity.state == 7) {
									entity.state = 8;
									entity.timer = 25;
								} else if (entity.state == 8) {
									// Release roll on 0..9: 0–1 leaves the new slot free (kind 0),
									// 2 gives kind 21 and 3–9 give kind 20. The new pickup appears
									// 7 px in from the entity's corner.
									FishGame game3 = game2;
									Entity spawned;
									if ((spawned = game2.allocEntity()) != null) {
										int roll;
										if ((roll = (game3.random.nextInt() >>> 1) % 10) < 2) {
											spawned.kind = 0;
										} else if (roll < 3) {
											spawned.kind = 21;
										} else {
											spawned.kind = 20;
										}

										spawned.level = 0;
										spawned.width = 8;
										spawned.height = 9;
										spawned.x = entity.x + 7;
										spawned.y = entity.y + 7;
										spawned.state = 9;
										spawned.timer = 0;
									}

									entity.state = 6;
									entity.timer = 50;
								}

								else if (entity.state == 10) {
									// Bubble rise: a 0..9 roll above 3 lifts 2 px, 2–3 lifts 1 px,
									// and 0–1 holds. Every third frame x drifts by -2..2.
									int roll;
									if ((roll = (game2.random.nextInt() >>> 1) % 10) > 3) {
										entity.y -= 2;
									} else if (roll > 1) {
										entity.y--;
									}

									if (game2.frameCounter % 3 == 0) {
										int drift = ((game2.random.nextInt() >>> 1) % 5 - 2);

										entity.x += drift;
									}
									if (entity.y < -game2.yMargin[game2.level - 1]) {
										entity.kind = 0;
									}
								}

								else if (entity.state == 11) {
									// Pickups rise 2 px per frame and are freed above the top.
									entity.y -= 2;
									if (entity.y < -game2.yMargin[game2.level - 1]) {
										entity.kind = 0;
									}
								} else if (entity.state == 12) {
									// 3 - 6 * facing is +3 for facing 0 and -3 for facing 1; the
									// shark is freed once it is fully past either bound.
									entity.x += 3 - (6 * entity.facing);

									if ((entity.x < -entity.width + game2.leftMargin[game2.level - 1])
											|| (entity.x > (game2.width + game2.rightMargin[game2.level - 1]))) {
										entity.kind = 0;
									}

								} else if (entity.state == 14) {
									// Restarting the timer at 20 keeps a jellyfish cycling its
									// animation while it rises in the branch above.
									entity.timer = 20;
								}
								// Fish only (kind < 20, with margin 32) notice a player inside
								// their box grown by margin, unless the player is invincible or
								// shielded. Roll 0 freezes them for 27 frames, 1–7 make bigger
								// fish chase and others flee, and 8–9 do the opposite.
								if (game2.invincibleTimer == 0
										&& game2.shieldTimer == 0
										&& entity.kind < 20
										&& game2.player.x + game2.player.width > entity.x - entity.margin
										&& game2.player.x < entity.x + entity.width
												+ entity.margin
										&& game2.player.y + game2.player.height > entity.y - entity.margin
										&& game2.player.y < entity.y + entity.height
												+ entity.margin) {
									int roll;
									if ((roll = (game2.random.nextInt() >>> 1) % 10) < 1) {
										entity.state = 2;
										entity.timer = 27;
									} else if (roll < 8) {
										if (entity.level > game2.player.level) {
											entity.state = 3;
										} else {
											entity.state = 4;
										}
										entity.timer = 27;
									} else {
										if (entity.level > game2.player.level) {
											entity.state = 4;
										} else {
											entity.state = 3;
										}
										entity.timer = 27;
									}
								} else if (entity.kind < 20
										&& game2.shieldTimer == 0) {
									// Wandering: a fish swims 1 px per frame toward its facing
									// side and turns back once fully past the far edge. Every
									// third frame y wobbles by -1..1, clamped to 64..height -
									// height.
									if ((entity.x < -entity.width && entity.facing == 1)
											|| (entity.x > game2.width && entity.facing == 0)) {
										entity.state = 1;
										entity.timer = 9;
									}

									if (entity.facing == 0) {
										entity.x++;
									} else if (entity.facing == 1) {
										entity.x--;
									}

									if (game2.frameCounter % 3 == 0) {
										int wobble = ((game2.random.nextInt() >>> 1) % 3 - 1);

										entity.y += wobble;

										if (entity.y < 64) {
											entity.y = 64;
										}

										if (entity.y > game2.height
												- entity.height) {
											entity.y = game2.height
													- entity.height;
										}
									}
								}
							}

							// Overlap test between boxes. The kind filter excludes bubbles,
							// floating scores and the kind 9998 entity (9996–9999) but includes
							// pickups, the shark and jellyfish.
							if (game2.hurtTimer == 0
									&& entity.kind > 0
									&& (entity.kind < 27 || entity.kind == 27 || entity.kind == 9995)
									&& game2.player.x < entity.x + entity.width
									&& game2.player.x + game2.player.width > entity.x
									&& game2.player.y < entity.y + entity.height
									&& game2.player.y + game2.player.height > entity.y) {
								// The player eats anything with level not above its stage. Pickups
								// are level 0, while sharks and jellyfish are level 3 and can't be
								// eaten, because the stage never exceeds 2.
								if (game2.player.level >= entity.level
										&& game2.deadTimer == 0) {
									FishGame game3 = game2;
									// An eaten fish is replaced by a new one of the same kind and
									// size, and scores (level + 1) * 20: 20, 40 or 60 before
									// doubling.
									if (entity.kind < 20) {
										game3.spawnFish(entity.kind,
												entity.level);
										game3.addScore(
												(entity.level + 1) * 20,
												entity.x, entity.y);
									}

									else if (entity.kind < 22) {
										// Kind 20 scores 60, 120 or 180. Kind 21 raises the stage
										// and sets progress to that stage's threshold; at stage 2
										// it fills the goal and clears the level at once.
										if (entity.kind == 20) {
											game3
													.addScore(
															(((game3.random
																	.nextInt() >>> 1) % 3) + 1) * 60,
															entity.x, entity.y);
										} else if (game3.player.level < 2) {
											game3.player.level++;

											if (game3.player.level == 1) {
												game3.growthProgress = game3.levelGoals[game3.level - 1] / 3;
												game3.player.width = 20;
												game3.player.height = 17;
											} else {
												game3.growthProgress = (game3.levelGoals[game3.level - 1] << 1) / 3;
												game3.player.width = 37;
												game3.player.height = 28;
											}
										} else {
											game3.growthProgress = game3.levelGoals[game3.level - 1];
											screenState = 2;
											game3.transitionTimer = 100;
										}
									}

									else if (entity.kind == 22) {
										game3.addScore(60, entity.x, entity.y);
									} else if (entity.kind == 23) {
										game3.doubleScoreTimer = 100;
									} else if (entity.kind == 24) {
										game3.lives++;
									} else if (entity.kind == 25) {
										game3.fastTimer = 100;
									} else if (entity.kind == 26) {
										game3.shieldTimer = 100;
									}

									// The eating animation plays for 6 frames, whatever was picked
									// up.
									game2.player.state = 13;
									game2.player.timer = 6;

									// 道具和珍珠的level也是0，只数吃掉的小鱼
									if (entity.level == 0 && entity.kind < 20) {
										game2.eatenSmall++;
									}

									if (entity.level == 1) {
										game2.eatenMedium++;
									}

									if (entity.level == 2) {
										game2.eatenLarge++;
									}
									// The eaten slot is freed after the replacement fish was
									// allocated, so the replacement can't take this slot.
									entity.kind = 0;

								} else if (game2.shieldTimer == 0
										&& game2.invincibleTimer == 0
										&& game2.deadTimer == 0) {
									// Without shield, invincibility or game over, contact costs a
									// life. A jellyfish instead stuns the player for 20 frames in
									// state 15, during which updatePlayer allows no movement.
									if (entity.kind != 9995) {
										game2.loseLife();
									} else {
										game2.player.state = 15;
										game2.player.timer = 20;
									}
								}
							}

						}
					}
				}
			} else if (screenState == 2) {
				// The cleared screen keeps the player animating for 100 frames, then copies the
				// eaten counts for the stats page.
				if (game.transitionTimer > 0) {
					game.transitionTimer--;
					game.updatePlayer();
				} else {
					screenState = 3;
					game.shownSmall = game.eatenSmall;
					game.shownMedium = game.eatenMedium;
					game.shownLarge = game.eatenLarge;
				}
			} else if (screenState == 1) {
				// The intro waits for confirm and restarts the yummy hint and the 50-frame
				// invincibility.
				if (game.selectPressed || game.centerPressed) {
					game.selectPressed = false;
					game.backPressed = false;
					game.centerPressed = false;
					game.yummyTimer = 50;
					game.invincibleTimer = 50;
					screenState = 0;
				}
			} else if (screenState == 3) {
				// Every third frame one shown count drops by one, small first, then medium, then
				// large, so the stats count up in that order.
				if (game.frameCounter % 3 == 0) {
					if (game.shownSmall > 0) {
						game.shownSmall--;
					} else if (game.shownMedium > 0) {
						game.shownMedium--;
					} else if (game.shownLarge > 0) {
						game.shownLarge--;
					}
				}
				if (game.selectPressed || game.centerPressed) {
					game.selectPressed = false;

					game.centerPressed = false;
					// After levels 1–8 the next level is prepared; after level 9 the win screen
					// shows for 100 frames. Lives and score carry over.
					if (game.level < 9) {
						game.yummyTimer = 50;
						game.invincibleTimer = 50;
						game.level++;
						FishGame game1 = game;
						game1.growthProgress = 0;
						game1.eatenSmall = 0;
						game1.eatenMedium = 0;
						game1.eatenLarge = 0;
						// Slots must be freed before spawnPlayer so the player takes slot 0 and
						// the new fish find room.
						for (int i = 0; i < game1.entities.length; i++)
							game1.entities[i].kind = 0;
						game1.spawnPlayer();
						game1.invincibleTimer = 50;
						game1.spawnLevelEntities();
						screenState = 1;
					} else {
						screenState = 7;
						game.winTimer = 100;
					}
				}
			} else if (screenState == 4) {
				// Both menus share screen 4; inGameMenu decides which entries handleMenuInput acts
				// on.
				FishGame game2 = game;
				game2.handleMenuInput();
			} else if (screenState == 5) {
				FishGame game1 = game;

				if (game1.backPressed) {
					game1.backPressed = false;
					game1.selectPressed = false;
					game1.centerPressed = false;
					screenState = 4;
				}
			} else if (screenState == 6) {
				FishGame game1 = game;

				if (game1.backPressed) {
					game1.backPressed = false;
					game1.selectPressed = false;
					game1.centerPressed = false;
					screenState = 4;
				}
			} else if (screenState == 7) {
				// The win screen returns to the title menu once winTimer runs down.
				if (game.winTimer > 0) {
					game.winTimer--;
				} else {
					if (game.winTimer == 0) {
						screenState = 4;
						inGameMenu = false;
						menuSelection = 0;
					}

				}
			} else if (screenState == 100) {
				// Music prompt: select starts the player looping (-1 loops indefinitely), back
				// stops it, and both go to the title menu.
				System.out.println("sdfsdfsdf");
				if (game.selectPressed) {
					game.selectPressed = false;
					musicOn = true;

					try {
						musicPlayer.setLoopCount(-1);
						musicPlayer.start();
					} catch (Exception error) {

					}
					screenState = 4;
				}

				if (game.backPressed) {
					game.backPressed = false;
					musicOn = false;
					try {
						musicPlayer.stop();
					} catch (Exception error) {

					}
					screenState = 4;
				}
			} else if (screenState == 90) {

				// Select stops music if wanted, asks the platform to open the games address and
				// ends the loop; back returns to the title menu.
				if (game.selectPressed) {

					if (musicOn) {
						try {
							musicPlayer.stop();
						} catch (Exception error) {
						}
					}

					try {
						MainGame.instance.platformRequest("http://portal.example/games");
					} catch (ConnectionNotFoundException e) {

						e.printStackTrace();
					}
					game.running = false;

					game.selectPressed = false;
				} else if (game.backPressed) {
					// 返回到原菜单
					screenState = 4;
					menuSelection = 0;
					inGameMenu = false;
					game.backPressed = false;
				}
			} else if (screenState == 91) {
				// Page 0: select goes to page 1, back returns to the title menu. Page 1: select
				// requests the games address and stops, back just stops; both stop music first
				// when it is on.
				if (game.selectPressed) {
					if (game.endPageIndex == 0) {
						game.endPageIndex = 1;
					} else {
						try {
							MainGame.instance.platformRequest("http://portal.example/games");
						} catch (ConnectionNotFoundException e) {

							e.printStackTrace();
						}
						if (musicOn) {
							try {
								musicPlayer.stop();
							} catch (Exception error) {

							}
						}

						game.running = false;
					}
					game.selectPressed = false;
				} else if (game.backPressed) {
					if (game.endPageIndex == 0) {
						screenState = 4;
						menuSelection = 0;
						inGameMenu = false;
					} else {
						if (musicOn) {
							try {
								musicPlayer.stop();
							} catch (Exception error) {

							}
						}

						game.running = false;
					}
					game.backPressed = false;
				}
			} else if (screenState == 92) {
				// Confirming flips inGameMenu, so coming from the in-game menu lands on the title
				// menu.
				if (game.selectPressed) {
					inGameMenu = !inGameMenu;
					screenState = 4;
					game.selectPressed = false;
				} else if (game.backPressed) {
					screenState = 4;
					game.backPressed = false;
				}
			}

			// When the update took under 25 ms, the loop sleeps a full 25 ms more. A pass
			// therefore lasts the work time plus 25 ms, or just the work time when it took 25 ms
			// or longer.
			if (System.currentTimeMillis() - frameStart < 25L) {
				try {
					Thread.sleep(25L);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
			// serviceRepaints blocks until paint finishes, so each update is drawn before the next
			// begins, and paint-counted timers such as savedTimer track frames.
			repaint();
			serviceRepaints();
		}

		// Once the loop ends, the application is told it has been destroyed.
		MainGame.instance.notifyDestroyed();
	}

	/**
	 * Handles screen 4 input. Confirm acts on menuSelection for whichever menu is active, and the
	 * directions move the selection with wrap-around.
	 */
	private void handleMenuInput() {
		if (this.initCount == 0) {
			this.initCount++;
		}

		if (this.selectPressed || this.centerPressed) {
			this.selectPressed = false;
			this.centerPressed = false;

			if (!inGameMenu) {
				// Title menu rows: 0 new game, 1 load, 2 platform request and exit, 3 help, 4
				// about, 5 exit confirmation.
				switch (menuSelection) {
				case 0:
					// 进入游戏
					screenState = 1;
					this.restartGame();
					paused=false;
					break;
				case 1:
					// 读取进度！
					try {
						// Reads the first int of record 1 in the store as the saved level; an
						// empty store or any exception leaves hasSave false and starts a new game.
						RecordStore recordStore = RecordStore.openRecordStore(
								"guanka", true);
						ByteArrayInputStream bais;
						DataInputStream dis;
						if (recordStore.getNumRecords() > 0) {
							byte[] record = recordStore.getRecord(1);
							bais = new ByteArrayInputStream(record);
							dis = new DataInputStream(bais);
							this.savedLevel = dis.readInt();
							System.out.println(this.savedLevel);
							dis.close();
							bais.close();
							this.hasSave = true;
						} else {
							this.hasSave = false;
						}

						recordStore.closeRecordStore();
					} catch (Exception e) {
						System.out.println("Can't load Role RMS");
					}
					// A loaded game resets like restartGame but starts at savedLevel, which must
					// be within 1..9 because it indexes every per-level table.
					if (this.hasSave) {
						// 成功读取
						menuSelection = 0;
						screenState = 1;
						this.clearEntities();
						this.level = this.savedLevel;
						this.scoreMultiplier = 2;
						this.lives = 2;
						this.invincibleTimer = 50;
						this.yummyTimer = 50;
						this.score = 0;
						this.spawnPlayer();
						this.spawnLevelEntities();
						this.eatenSmall = 0;
						this.eatenMedium = 0;
						this.eatenLarge = 0;
						this.shownSmall = 0;
						this.shownMedium = 0;
						this.shownLarge = 0;
						this.shieldTimer = 0;
						this.fastTimer = 0;
						this.doubleScoreTimer = 0;
						this.sharkSpawnTimer = 0;
						this.winTimer = 0;
						this.hurtTimer = 0;
						this.deadTimer = 0;
						this.growthProgress = 0;
						paused=false;
						
					} else {
						// 读取失败
						menuSelection = 0;
						screenState = 1;
						this.restartGame();
						paused=false;
					}
					break;
				case 2:
					// running ends up false whether or not the request succeeds, because of the
					// finally block.
					try {
						MainGame.instance.platformRequest("http://portal.example/games");
						this.running = false;
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					} finally {
						this.running = false;
					}
					break;
				case 3:
					// 游戏帮助
					screenState = 6;
					break;
				case 4:
					// 关于
					screenState = 5;
					break;
				case 5:
					// 退出确认
					screenState = 91;
					break;

				}

			} else {
				// 在游戏中选择！
				switch (menuSelection) {
				// In-game rows: 0 resume, 1 confirm return to the title menu, 2 save, 3 help.
				case 0:
					// 回到游戏
					screenState = 0;
					paused = false;
					this.backPressed = false;
					break;
				case 1:
					// 回到主菜单
					screenState = 92;
					break;
				case 2:

					// 保存游戏
					try {
						// The save holds only the level as one int: record 1 is overwritten when
						// it exists, otherwise added. Score, lives and growth aren't stored.
						RecordStore recordStore = RecordStore.openRecordStore("guanka",
								true);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						dos.writeInt(this.level);
						System.out.println(String.valueOf(this.level)
								+ "sdfsdf");
						byte[] recordNew = baos.toByteArray();
						if (recordStore.getNumRecords() > 0) {

							recordStore.setRecord(1, recordNew, 0,
									recordNew.length);
							saveFlag = true;

						} else {
							saveFlag = true;
							recordStore.addRecord(recordNew, 0, recordNew.length);
						}
						baos.close();
						recordStore.closeRecordStore();

					} catch (Exception error) {
						System.out.println("Can't save Role RMS");
					}

					break;
				case 3:
					// 游戏帮助
					screenState = 6;
					break;

				}
			}

			System.out.println(menuSelection);

		} else if (this.leftPressed || this.upPressed) {
			// Left and up move to the previous row and right and down to the next, wrapping: with
			// six rows, (0 - 1 + 6) % 6 = 5.
			this.leftPressed = false;
			this.upPressed = false;
			if (!inGameMenu) {
				menuSelection = (menuSelection - 1 + 6) % 6;

			} else {
				menuSelection = (menuSelection - 1 + 4) % 4;
			}

		} else if (this.rightPressed || this.downPressed) {
			this.rightPressed = false;
			this.downPressed = false;
			if (!inGameMenu) {
				menuSelection = (menuSelection + 1 + 6) % 6;
			} else {
				menuSelection = (menuSelection + 1 + 4) % 4;
			}
		}
	}

	/**
	 * Per-frame player update: counts down the timers, ends turns and eating, and moves the player
	 * or scrolls the world from the held direction flags. During game over only the death
	 * countdown runs.
	 */
	private void updatePlayer() {
		if (this.deadTimer > 0) {
			// Leaves for the title menu on the last counted frame, before deadTimer reaches 0.
			if (this.deadTimer == 1) {
				screenState = 4;
				menuSelection = 0;
				inGameMenu = false;
			}

			this.deadTimer--;
		} else {
			if (this.yummyTimer > 0) {
				this.yummyTimer--;
			}

			if (this.invincibleTimer > 0) {
				this.invincibleTimer--;
			}

			if (this.hurtTimer > 0) {
				this.hurtTimer--;
			}

			if (this.doubleScoreTimer > 0) {
				this.doubleScoreTimer--;
			}

			if (this.fastTimer > 0) {
				this.fastTimer--;
			}

			// The facing flips at timer 5 of a turn, and states 1, 13 and 15 drop back to plain
			// swimming when the timer hits 0.
			if (this.player.timer > 0) {
				this.player.timer--;
				
				if (this.player.state == 1	&& this.player.timer == 5) {
					if (this.player.facing == 0) {
						this.player.facing = 1;
					} else {
						this.player.facing = 0;
					}

				}
				if (this.player.timer == 0
						&& (this.player.state == 1 || this.player.state == 13|| this.player.state ==15)) {
					this.player.state = 0;
				}
			}

			// Movement needs play state, no hurt countdown and player state 0, 1 or 13. Each press
			// moves speed * 2 pixels: 4 normally, 6 with the fast pickup.
			if (screenState == 0
					&& (this.player.state == 0 || this.player.state == 13 || this.player.state == 1)
					&& this.hurtTimer == 0) {
				int speed;
				if (this.fastTimer > 0) {
					speed = 3;
				} else {
					speed = 2;
				}

				// Near the top (y at most 64 + speed + 32) the world scrolls down until scrollY
				// reaches yMargin, moving every other entity too. After that the player may move
				// on up to y 64 + speed.
				if (this.upPressed) {
					if (this.player.y > 64 + speed + 32) {
						this.player.y -= speed * 2;
					} else if (this.scrollY < this.yMargin[this.level - 1]) {
						this.scrollY += speed * 2;

						for (int index = 0; index < this.entities.length; index++) {
							if (this.entities[index].kind > 1) {
								Entity entity = this.entities[index];
								entity.y += speed * 2;
							}
						}

					} else if (this.player.y > 64 + speed) {
						this.player.y -= speed * 2;
					}
				}

				// Mirror of moving up: near the bottom the world scrolls back while scrollY is
				// above 0, then the player may move down to the edge.
				if (this.downPressed) {
					if (this.player.y < this.height - this.player.height
							- speed - 32) {
						this.player.y += speed * 2;
					} else if (this.scrollY > 0) {
						this.scrollY -= speed * 2;
						for (int index = 0; index < this.entities.length; index++) {
							if (this.entities[index].kind > 1) {
								Entity entity = this.entities[index];
								entity.y -= speed * 2;
							}
						}

					} else if (this.player.y < this.height - this.player.height
							- speed) {
						this.player.y += speed * 2;
					}
				}

				// In the left band (x at most speed + 32) the world scrolls right until scrollX
				// reaches rightMargin; then the player moves on to the edge.
				if (this.leftPressed) {
					if (this.player.x > speed + 32) {
						this.player.x -= speed * 2;
					} else if (this.scrollX < this.rightMargin[this.level - 1]) {
						this.scrollX += speed * 2;
						for (int index = 0; index < this.entities.length; index++) {
							if (this.entities[index].kind > 1) {
								Entity entity = this.entities[index];
								entity.x += speed * 2;
							}
						}

					} else if (this.player.x > speed) {
						this.player.x -= speed * 2;
					}

					// Facing 0 means the player faces the side that right moves toward. Pressing
					// left while facing 0 starts a 9-frame turn unless one is already running.
					if (this.player.facing == 0 && this.player.state != 1) {
						this.player.timer = 9;
						this.player.state = 1;
					}
				}

				// In the right band the world scrolls left until scrollX reaches leftMargin;
				// facing 1 with right held starts a turn.
				if (this.rightPressed) {
					if (this.player.x < this.width - this.player.width	- speed - 32) {
						this.player.x += speed * 2;
					} else if (this.scrollX > this.leftMargin[this.level - 1]) {
						this.scrollX -= speed * 2;

						for (int index = 0; index < this.entities.length; index++) {
							if (this.entities[index].kind > 1) {
								Entity entity = this.entities[index];
								entity.x -= speed * 2;
							}
						}

					} else if (this.player.x < this.width	- this.player.width - speed) {
						this.player.x += speed * 2;
					}

					if (this.player.facing == 1&& this.player.state != 1) {
						this.player.timer = 9;
						this.player.state = 1;
					}
				}
			}
		}
	}

	/**
	 * Returns the first slot with kind 0, or null when all 70 are in use; every caller checks for
	 * null. Position, size, timer, facing, state and value are reset, but kind, level and margin
	 * are not. The caller must set kind, or the slot stays free and can be handed out again.
	 */
	private Entity allocEntity() {
		for (int i = 0; i < this.entities.length; i++) {
			if (entities[i].kind == 0) {
				Entity entity = entities[i];
				entity.x = 0;
				entity.y = 0;
				entity.timer = 0;
				entity.width = 0;
				entity.height = 0;
				entity.facing = 0;
				entity.state = 0;
				entity.value = 0;
				return entity;
			}
		}

		return null;
	}

	/**
	 * Places a stage-0 player (15x12) in the middle of the screen, facing 0.
	 */
	private void spawnPlayer() {
		this.player = this.allocEntity();
		if (this.player != null) {
			this.player.kind = 1;
			this.player.level = 0;
			this.player.width = 15;
			this.player.height = 12;
			this.player.x = this.width / 2 - this.player.width / 2;
			this.player.y = this.height / 2 - this.player.height / 2;
			this.player.facing = 0;
			this.player.state = 0;
		}
	}

	/**
	 * Fills the level from the count tables, then adds one kind 9998 entity at the bottom centre
	 * that releases pickups. Example for level 1: 6 small kind 2, 2 medium kind 3 and 1 large kind
	 * 4, so 10 slots besides the player.
	 */
	private void spawnLevelEntities() {
		for (int index = 0; index < smallFishCount[this.level - 1]; index++) {
			spawnFish(this.smallFishTypes[this.level - 1], 0);
		}

		for (int index = 0; index < this.mediumFishCount[this.level - 1]; index++) {
			spawnFish(this.mediumFishTypes[this.level - 1], 1);
		}

		for (int index = 0; index < this.largeFishCount[this.level - 1]; index++) {
			spawnFish(this.largeFishTypes[this.level - 1], 2);
		}

		Entity entity;
		if ((entity = this.allocEntity()) != null) {
			entity.kind = 9998;
			entity.level = 3;
			entity.width = 23;
			entity.height = 23;
			entity.x = ((this.width / 2) - (entity.width / 2));
			entity.y = (this.height - entity.height);
			entity.state = 6;
			entity.timer = 50;
			return;
		}
	}

	/**
	 * Spawns one fish of the given kind just off a random side, facing inward.
	 */
	private void spawnFish(int type, int level) {
		Entity entity;

		if ((entity = this.allocEntity()) != null) {
			entity.kind = type;
			entity.level = level;

			if (level == 0) {
				entity.width = 12;
				entity.height = 10;
			} else if (level == 1) {
				entity.width = 17;
				entity.height = 14;
			} else if (level == 2) {
				entity.width = 24;
				entity.height = 20;
			}

			// offset is 0..rightMargin + width - 1, and it is negated for the left side.
			int side = (this.random.nextInt() >>> 1) % 2;
			int offset = (this.random.nextInt() >>> 1)
					% ((this.rightMargin[this.level - 1] + entity.width));

			if (side == 0) {
				offset = -offset;
			}

			// Right side: -w + (screen width + w) + offset. Level 1 small: 240 + 0..35 = 240..275.
			// Left side: -12 - 0..35 = -12..-47.
			entity.x = -entity.width
					+ ((this.width + entity.width) * side) + offset;

			// y lies within 64..height - fish height - 1, below the HUD band used by the clamps.
			entity.y = (this.random.nextInt() >>> 1)
					% (this.height - entity.height - 64) + 64;
			entity.facing = side;
			entity.state = 0;
			entity.margin = 32;
		}
	}

	/**
	 * Adds points to both score and growth: points * 2 / 2 normally and points * 2 under double
	 * score. It may grow the player or clear the level, then spawns a floating score at (x, y).
	 */
	private void addScore(int points, int x, int y) {
		if (this.doubleScoreTimer > 0) {
			this.score += points * this.scoreMultiplier;
			this.growthProgress += points * this.scoreMultiplier;
		} else {
			this.score += (points * this.scoreMultiplier) / 2;
			this.growthProgress += (points * this.scoreMultiplier) / 2;
		}

		// The thresholds are strict, so on level 1 (goal 500) stage 1 comes at 167 and stage 2 at
		// 334. Each growth restarts the yummy hint.
		if (this.growthProgress > (this.levelGoals[this.level - 1] / 3)
				&& this.player.level == 0) {
			this.yummyTimer = 50;
			this.player.level = 1;
			this.player.width = 20;
			this.player.height = 17;
		}

		if (this.growthProgress > ((this.levelGoals[this.level - 1] << 1) / 3)
				&& this.player.level == 1) {
			this.yummyTimer = 50;
			this.player.level = 2;
			this.player.width = 37;
			this.player.height = 28;
		}

		// Reaching the goal switches to the cleared screen at once, even in the middle of the
		// entity loop in run().
		if (this.growthProgress >= this.levelGoals[this.level - 1]) {
			screenState = 2;
			this.transitionTimer = 100;
		}

		// The floating score shows the points actually added. It rises for 15 frames in state 5,
		// and the pool may be full, in which case none appears.
		Entity entity;
		if ((entity = this.allocEntity()) != null) {
			entity.kind = 9999;
			entity.level = 9999;
			entity.timer = 15;
			entity.state = 5;
			entity.x = x;
			entity.y = y;

			if (this.doubleScoreTimer > 0) {
				entity.value = (points * this.scoreMultiplier);
			} else {
				entity.value = (points * this.scoreMultiplier / 2);
			}

		}
	}

	/**
	 * With no lives left it starts the 100-frame game over. Otherwise the player respawns at the
	 * centre with the same growth stage, progress reset to that stage's threshold, 50 hurt frames
	 * and 100 frames of invincibility.
	 */
	private void loseLife() {
		if (this.lives == 0) {
			this.deadTimer = 100;
		} else {
			this.lives--;
			int level = this.player.level;
			// The slot is freed first so spawnPlayer can reuse it, or an earlier free slot.
			this.player.kind = 0;
			this.spawnPlayer();
			this.hurtTimer = 50;
			this.invincibleTimer = 100;
			this.player.level = level;

			if (this.player.level == 0) {
				this.growthProgress = 0;
			} else if (this.player.level == 1) {
				this.growthProgress = this.levelGoals[this.level - 1] / 3;
				this.player.width = 20;
				this.player.height = 17;
			} else if (this.player.level == 2) {
				this.growthProgress = (this.levelGoals[this.level - 1] << 1) / 3;
				this.player.width = 37;
				this.player.height = 28;
			}
		}
	}

	/**
	 * Pauses whenever the canvas is hidden. musicOn is set true outside play and false during
	 * play.
	 */
	public final void hideNotify() {
		paused = true;

		if (screenState != 0) {
			musicOn = true;
		} else {
			paused = true;
			musicOn = false;
		}
	}

	/**
	 * Clears every key flag, so keys held while hidden don't act on return. It also zeroes
	 * hurtTimer and deadTimer, ending any hurt or game-over countdown.
	 */
	public final void showNotify() {
		this.selectPressed = false;
		this.backPressed = false;
		this.upPressed = false;
		this.downPressed = false;
		this.leftPressed = false;
		this.rightPressed = false;
		this.centerPressed = false;
		this.hurtTimer = 0;
		this.deadTimer = 0;
	}

}
