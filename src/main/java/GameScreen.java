/*
 * Runs the world-map part of the game: choosing one of ten maps on a 320×320 map picture, choosing
 * a region or zone inside it, fading chapter story text in and out, and the pause, help, settings,
 * quit and message screens stacked on top. Every method reads and writes the shared TextBuffer
 * mapState, which holds the selected map, scroll and smoothing frames, fade counters, the notice
 * text, the dialog and the state stack. Each screen is an enter/draw/on...Key group, and every
 * screen change goes through game's push, pop or replace for state group 9 with that stack. update
 * advances the per-frame counters for region select (state 3) and the story (state 5). Key
 * handlers return true when they hand control to the engine (boarding the ship, starting a region
 * or zone, quitting, ending the game); help and settings return whatever their delegate returns.
 */
import javax.microedition.lcdui.Canvas;

public final class GameScreen{
	/**
	 * Shared state for every screen here: selected map, region-cursor bounce tick, scroll and
	 * smoothing frames, fade levels, phase, pending notice, dialog and the state stack used with
	 * group 9.
	 */
	public TextBuffer mapState = new TextBuffer();

	/**
	 * Marker position of each map code 0–9 on the 320×320 map picture as {x, y}. moveCamera aims
	 * the view at these points, and drawChapter and drawMapInfo compare the y value to decide
	 * whether their text goes at the top or the bottom of the screen.
	 */
	private short mapPositions[][] = { { 100, 100 }, { 44, 210 }, { 79, 123 }, { 183, 60 }, { 208, 29 }, { 272, 144 }, { 245, 236 }, { 196, 257 }, { 158, 122 }, { 125, 268 } };

	/**
	 * Number of region slots drawn and stepped through for each map code. Each mapNames row read
	 * for a code must be at least this long; map 6 has 6 names and map 7 has 7.
	 */
	public byte regionCounts[] = { 10, 10, 10, 10, 10, 10, 6, 7, 10, 10 };// 每张地图的区域数量

	/**
	 * Region names, one row per map code, read through getRegionName, which reads row 9 when the
	 * map code is 0.
	 */
	private String mapNames[][] = {
			{ "逃出", "开始" },
			{ "闷热的地域", "潮热的地域", "燥热的地域", "炎热的地域", "酷热的地域", "无法忍受的地域", "杀王阿砍的房间", "火烧的地域", "火山1", "火山2" },
			{ "神秘洞穴", "精灵洞穴-2", "精灵洞穴-3", "精灵洞穴-4", "精灵洞穴-5",  "精灵洞穴-6", "精灵洞穴-7", "精灵洞穴-8", "精灵洞穴-9", "精灵洞穴-10" },
			{ "变更日期", "北海_1", "北海_2", "北海_3", "北海城外_1", "北海城外_2", "北方边界_1", "北方边界_2", "北方边界_3", "北方边界_4" },
			{ "北海城正门", "3层", "2层", "地下通道", "地下武器库", "西部通道", "接待室大厅", "接待室", "城主的房间", "秘密仓库" },
			{ "神秘圣殿入口", "神秘圣殿大厅", "神秘圣殿内部", "精灵第一个结界", "神秘圣殿深处", "神秘圣殿禁地", "精灵第二个结界", "神秘圣殿禁地内", "神秘圣殿禁地深处",
					"精灵第三个结界"},
			{ "树根", "树根下方", "古老的根", "心脏", "腐烂的根", "勇士之墓" },
			{ "通往草丛的路", "魔翼族营地", "魔翼族次级阻击线", "魔翼族草丛中心", "修炼之路", "修行之路", "独行之路" },
			{ "地下秘密通道", "岔口", "地下监狱", "大厅", "阶梯1", "阶梯2", "魔使的房间", "4.5层", "封印的中心", "隐身之处" },
			{ "船员", "甲板", "下级船员室", "机关室", "甲板_2", "操控室", "甲板_3", "高级 船员室", "船长室", "瞭望台" } };

	/**
	 * One description line per map code, drawn by drawMapInfo on the side opposite the selected
	 * marker.
	 */
	private String mapDescriptions[] = { "魔界第一飞船[克里斯蒂那]。", "[别苏比奥]火山最近开始活跃了。", "是精灵的老巢[精灵洞穴]。", "魔界的北部尽头[北海]。", "负责魔界北部防御的[北海域]。",
			"谁都不知道有多深的[神秘洞穴]。", "魔界大陆所有生命的母亲[生命之源]。", "魔翼族生活的[魔翼族草丛]。", "你要回去的地方是[魔王城]！", "是商船[金色阳光号]。可以利用商店买卖和制造物品。", };
	/**
	 * Short map labels used by addOpenedNotice to build the list of newly opened places.
	 */
	private String mapLabels[] = { "著名的克里斯蒂那", "别苏比奥火山", "精灵洞穴", "北海", "北海城", "神秘洞穴", "生命之源", "魔翼族草丛", "魔王城", "商船金色阳光号" };
	/**
	 * Chapter titles indexed by chapter − 1, so chapters 1–7 use entries 0–6; drawStory fades the
	 * title in before the story.
	 */
	private String[] chapterTitles = { "< 少年魔王 >", "< 退色的忠诚 >", "< 火山的神话 >", "< 可怕的传说 >", "< 前情回顾 >", "< 生命之源>", "< 精彩即将上演>" };

	/**
	 * Story paragraph per chapter with the same chapter − 1 indexing, faded in after the title.
	 */
	private String[] chapterStories = { "老魔王拉因哈特被人类勇士杀害后，年少的卡迪鲁耶登上了王位。为了能让一盘散沙的魔界重新团结起来，新魔王准备召集所有魔界的豪族齐聚魔王城……", "60年前，北海王率领着北海人与老魔王进行了一场异常艰苦的战争，最终败在了拉因哈特手下。魔王没有杀害北海王反而重用了他，于是北海王发誓要永远效忠于魔王。",
			"传说中的神匠[特鲁曼]拒绝了所有人的请求，因为魔王[拉因哈特]给了他很多钱，订做一个叫做炼狱阎罗钉的神器。", "[拉因哈特]登上魔王宝座之后，却要面对着一场天地浩劫，地狱的死神[塔科斯塔]企图毁灭世界，拉因哈特拼尽全力，利用强大的结界，最终将塔科斯塔封印其中。",
			"少年魔王逃出了魔王城,却不断遭受背叛者的追杀,曾经的朋友[北海王]非但没有帮助他,反而趁机谋反.卡迪历经万苦终将[北海王]打败.却也迷失了自己,孤独无助,不知该何去何从……首先简单回顾下剧情和操作方式.", "关于[生命之源]的传说有很多。其中最被大家认可和相信的，却是神的儿子和魔族的一段爱情。",
			"魔界的母亲消失了……所有人都感到隐隐的不安.卡迪真的会从高空一跃而下么?而魔王城里未知的黑暗也似乎预示着,一切已渐渐不在卡迪的掌控之中……" };

	/**
	 * Read from GameCanvas.instance when this object is built, so it holds whatever instance
	 * existed at that moment.
	 */
	public GameCanvas canvas = GameCanvas.instance;

	public Account account;

	public BoardData board;

	public SpriteManager animator;

	public Game game;

	public AudioPlayer audio;

	public Graphics2 graphics;

	public GameEngine engine;

	public CacheManager images;

	public TextRenderer textRenderer;

	public Geometry geometry;

	public ScreenLayer screenLayer;

	public OptionsMenu options;

	public CursorModel cursorModel;

	public PhoneDialog help;

	/**
	 * Pause menu labels; onPauseMenuKey picks the action by row index, so this order must match
	 * its cases 0–3.
	 */
	private String menuItems[] = { "保存游戏", "游戏说明", "游戏设定", "主菜单" };
	// 进入游戏
	public final void reset() {
		// A saved map id of 2 is entered as map 5.
		if (account.save.mapId == 2) {
			account.save.mapId = 5;
		}
		// 进入到自身所在地图
		mapState.selectedMap.code = account.save.mapId;
		// Sets the first 11 cells of row 9 of BoardData's shared cell table to -1 before the map
		// screen opens.
		for (int s = 0; s < 11; s++) {
			BoardData.cells[9][s] = -1;
		}
		// Loads sprite 98 into mapState.mapSprite; the background, markers, cursor and story pose
		// drawn later all come from it.
		animator.loadSprite(98, mapState.mapSprite);
		// Sets the stack index back to 0 so the map screen, state 0, replaces whatever the stack
		// held.
		mapState.stateStack.index = 0;
		game.replaceState(9, mapState.stateStack,0);
		account.openEarned();
		// 有待显示的信息时弹出提示
		if (mapState.noticePending) {
			// Shows the notice built by addOpenedNotice (entries joined by "/") in a one-button
			// dialog, then pushes message state 10 so drawMessage draws the map underneath it.
			game.openDialog(mapState.dialog, false, 148, 170, "打开地图", mapState.notice, 0);
			Game.setButtonSize(mapState.dialog.buttons[0], 47, 19);
			game.pushState(9, mapState.stateStack,10);
			// Clearing right after showing keeps the same list from reappearing on the next reset
			// and lets addOpenedNotice start a new list.
			clearNotice();
		}

	}

	// 平滑(平稳)移动
	private void smoothCamera(int x, int y) {
		// Eases smoothX/Y toward x or y plus the scroll target over frames 0–8; each call moves
		// frame/8 of the remaining distance, so frame 0 does not move and frame 8 lands exactly.
		// From 0 toward 80, frame 4 adds 80·4/8 = 40.
		if (mapState.smoothFrame <= 8) {
			mapState.smoothX += ((x - mapState.smoothX) + mapState.scrollTargetX) * mapState.smoothFrame / 8;
			mapState.smoothY += ((y - mapState.smoothY) + mapState.scrollTargetY) * mapState.smoothFrame / 8;
			mapState.smoothFrame++;
		} else {
			// After frame 8 the frame is held at 9 and the point snaps to the target; moveCamera
			// treats smoothFrame 9 as "travel finished".
			mapState.smoothFrame = 9;
			mapState.smoothX = (short) (x + mapState.scrollTargetX);
			mapState.smoothY = (short) (y + mapState.scrollTargetY);
		}
	}

	// 绘制地图背景和角色精灵
	public final void drawMap() {
		// The hero marker's offset from the screen centre depends on the chapter; chapter 7 keeps
		// the centre, and the marker is not drawn for it below.
		int x = engine.centerX;
		int y = engine.centerY;
		switch (account.save.chapter) {
		case 1:
			x = engine.centerX + 20;
			y = engine.centerY;
			break;
		case 2:
		case 3:
			x = engine.centerX + 50;
			y = engine.centerY + 60;
			break;
		case 4:
			x = engine.centerX + 100;
			y = engine.centerY + 10;
			break;
		case 5:
			x = engine.centerX + 80;
			y = engine.centerY + 110;
			break;
		case 6:
			x = engine.centerX + 110;
			y = engine.centerY + 100;
			break;
		case 7:
			break;
		}
		// Background frame 19 is placed at origin + 160, half of the 320-pixel picture, which is
		// the screen centre, shifted by the current scroll.
		animator.drawFrame(mapState.mapSprite, 19, 0, mapState.originX + mapState.scrollX + 160, mapState.originY + mapState.scrollY + 160, false);
		// Map code 0 gets no place marker; moveCamera positions the view for it from the hero
		// offset instead.
		if (mapState.selectedMap.code != 0) {
			animator.draw(mapState.mapSprite, mapState.mapMarker, engine.centerX + mapState.scrollX, engine.centerY + mapState.scrollY, false);
		}
		if (account.save.chapter != 7) {
			animator.draw(mapState.mapSprite, mapState.heroMarker, x + mapState.scrollX, y + mapState.scrollY, false);
		}
	}

	// 绘制第几章
	public final void drawChapter() {
		String s;
		// Chapter 7 shows a "to be continued" caption instead of a chapter number.
		if (account.save.chapter == 7) {
			s = "未完待续";
		} else {
			s = "第" + account.save.chapter + "章";
		}
		graphics.reset();
		textRenderer.setMaxWidth(GameCanvas.screenWidth - 20);
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		// Uses the final scroll target rather than the current scroll, so the side is fixed for
		// the whole glide. When the selected marker will end more than 100 pixels below centre,
		// the caption bar goes to the top; otherwise it goes to the bottom.
		if (mapPositions[mapState.selectedMap.code][1] + mapState.originY + mapState.scrollTargetY > engine.centerY + 100) {
			graphics.fillRect(0, 0, GameCanvas.screenWidth, 50);
			graphics.reset();
			textRenderer.drawAligned(5, 50, s, 0, 3);
		} else {
			graphics.fillRect(0, GameCanvas.screenHeight - 50, GameCanvas.screenWidth, 50);
			graphics.reset();
			textRenderer.drawAligned(5, GameCanvas.screenHeight - 70, s, 0, 3);
		}
	}

	// 绘制菜单
	public final void drawMapInfo() {
		graphics.setStyle(0, 16, 16);
		graphics.fillRect(GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 70, 80, 50);
		// Records the box just drawn in mapState.shopBox so other code can test positions against
		// it.
		Geometry.setRect(mapState.shopBox, GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 70, 80, 50);
		graphics.reset();
		textRenderer.drawAligned(engine.centerX + (GameCanvas.screenWidth - 20) / 2, GameCanvas.screenHeight - 65, "#:商店", 2, 3);
		// Same top/bottom test as drawChapter, so the description lands on the same side as the
		// chapter bar.
		if (mapPositions[mapState.selectedMap.code][1] + mapState.originY + mapState.scrollTargetY > engine.centerY + 100) {
			textRenderer.drawAligned(engine.centerX - (GameCanvas.screenWidth - 20) / 2, 5, mapDescriptions[mapState.selectedMap.code], 0, 0);// 地图描述
		} else {
			textRenderer.drawAligned(engine.centerX - (GameCanvas.screenWidth - 20) / 2, GameCanvas.screenHeight - 40, mapDescriptions[mapState.selectedMap.code], 0, 0);
		}
	}

	// 绘制当前位置名称
	private void drawLocationName() {
		graphics.reset();
		textRenderer.setMaxWidth(180);
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.drawAligned(10, GameCanvas.screenHeight - 35, getRegionName(mapState.selectedMap.code, account.save.region.code), 0, 0);
	}
	// 获取区域名称
	private String getRegionName(int mapIndex, int regionIndex) {
		// Map code 0 reads the names of row 9; regionIndex must lie inside that row.
		if(mapIndex==0){
			mapIndex=9;
		}
		return mapNames[mapIndex][regionIndex];

	}

	// the name of a region, for the sign of a stage
	public final String regionName(int mapIndex, int regionIndex) {
		return getRegionName(mapIndex, regionIndex);
	}

	// 造型
	public final void enterMap() {
		// The hero marker uses action 9, and the marker for map n uses action n + 9, the same rule
		// the key handlers use when the selection changes.
		animator.setAction(mapState.mapSprite, mapState.heroMarker, 9);
		animator.setAction(mapState.mapSprite, mapState.mapMarker, mapState.selectedMap.code + 9);
		moveCamera();
	}

	// 计算地图镜头位置并平滑移动
	public final void moveCamera() {
		final byte frames = 16;// 帧
		int mapX = mapPositions[mapState.selectedMap.code][0];// 当前地图X
		int mapY = mapPositions[mapState.selectedMap.code][1];// 当前地图Y
		// The map picture is 320×320. On a smaller screen, maxScroll is half the overflow, the
		// furthest the view may shift either way from centred.
		short mapWidth = 320;
		short mapHeight = 320;
		int maxScrollX = ((mapWidth - GameCanvas.screenWidth) >> 1);
		int maxScrollY = ((mapHeight - GameCanvas.screenHeight) >> 1);
		// Origin centres the picture on screen; it is negative when the screen is smaller than
		// 320.
		mapState.originX = (short) ((GameCanvas.screenWidth - mapWidth) >> 1);
		mapState.originY = (short) ((GameCanvas.screenHeight - mapHeight) >> 1);
		// A screen larger than the picture leaves no room to scroll, so the limit becomes 0.
		if (maxScrollX < 0) {
			maxScrollX = 0;
		}
		if (maxScrollY < 0) {
			maxScrollY = 0;
		}
		if (mapX < 0) {
			mapX = 0;
		} else if (mapX > mapWidth) {
			mapX = mapWidth;
		}
		if (mapY < 0) {
			mapY = 0;
		} else if (mapY > mapHeight) {
			mapY = mapHeight;
		}
		// Scroll that would bring the map point to the screen centre, then clamped. For example,
		// screenWidth 240 gives maxScrollX 40; with centerX 120, map x 44 asks for 76 and is held
		// at 40.
		mapState.scrollTargetX = (short) (engine.centerX - mapX);
		mapState.scrollTargetY = (short) (engine.centerY - mapY);
		if (mapState.scrollTargetX < -maxScrollX) {
			mapState.scrollTargetX = (short) -maxScrollX;
		}
		if (mapState.scrollTargetX > maxScrollX) {
			mapState.scrollTargetX = (short) maxScrollX;
		}
		// The negative limit is 50 further, so the view can move 50 pixels more toward the bottom
		// of the picture than toward its top.
		if (mapState.scrollTargetY < -maxScrollY - 50){ 
			mapState.scrollTargetY = (short) (-maxScrollY - 50);
		}
		if (mapState.scrollTargetY > maxScrollY) {
			mapState.scrollTargetY = (short) maxScrollY;
		}
		// scrollX/Y ease toward the target like smoothCamera but over 16 frames. Past frame 16
		// they snap to the target, and scrollFrame is held at 17.
		if (mapState.scrollFrame > frames) {
			mapState.scrollFrame = frames + 1;
			mapState.scrollX = mapState.scrollTargetX;
			mapState.scrollY = mapState.scrollTargetY;
		} else {
			mapState.scrollX += (mapState.scrollTargetX - mapState.scrollX) * mapState.scrollFrame / frames;
			mapState.scrollY += (mapState.scrollTargetY - mapState.scrollY) * mapState.scrollFrame / frames;
			mapState.scrollFrame++;
		}
		// Map code 0 has no fixed point, so the smoothed point follows the chapter's hero offset
		// (the same offsets drawMap uses), moved 10 right and 20 up.
		if (mapState.selectedMap.code == 0) {
			int heroX = 0;
			int heroY = 0;
			switch (account.save.chapter) {
			case 1:
				heroX = 20;
				break;
			case 2:
			case 3:
				heroX = 50;
				heroY = 60;
				break;
			case 4:
				heroX = 100;
				heroY = 10;
				break;
			case 5:
				heroX = 80;
				heroY = 110;
				break;
			case 6:
				heroX = 110;
				heroY = 100;
				break;
			}
			smoothCamera((engine.centerX + heroX - mapState.scrollX) + 10, (engine.centerY + heroY - mapState.scrollY) - 20);
		} else {
			smoothCamera(mapPositions[mapState.selectedMap.code][0], mapPositions[mapState.selectedMap.code][1] );
		}
		// Both marker animations advance by one looping frame on every call.
		animator.advanceFrame(mapState.mapSprite, mapState.mapMarker, true);
		animator.advanceFrame(mapState.mapSprite, mapState.heroMarker, true);
		// A ship trip started with "#" boards only after smoothing has finished (frame 9), and
		// goingToShip is cleared first so boarding happens once.
		if (mapState.goingToShip && mapState.smoothFrame == 9) {
			mapState.goingToShip = false;
			engine.boardShip(5);
		}
	}

	public final void drawMapLabels() {
		drawChapter();// 绘制第几章
		drawMapInfo();// 绘制菜单
	}

	public final boolean onMapKey(KeyEvent event) {
		// All keys are ignored while the view is gliding to the ship.
		if (mapState.goingToShip) {
			return false;
		}
		switch (event.code) {
		// Soft keys push pause menu state 6 over the map.
		case -8:
		case -7:
			game.pushState(9, mapState.stateStack,6);
			break;
		case -5:
		case Canvas.KEY_NUM5:// 确定
			// Restarting smoothing makes the view glide again to the chosen map.
			mapState.smoothFrame = 0;
			// Map 9 boards the ship at once and returns true. Any other map opens only when
			// account.save.mapOpen allows it: it stores the map id, resets the region to 0, sets
			// fade level 32 and replaces the screen with region select state 3.
			if(mapState.selectedMap.code ==9){
				engine.boardShip(5);
				return true;
			}else if (account.save.mapOpen[mapState.selectedMap.code]) {
				account.save.mapId = (short) mapState.selectedMap.code;
				account.save.region.code = 0;
				mapState.fadeLevel = 32;
				game.replaceState(9, mapState.stateStack,3);
			}

			break;
		case -4:
		case -2:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:// 下
			// Steps the selected map within 10 entries, then restarts the marker animation and
			// both scroll and smoothing so the view glides to the new map.
			Game.stepSelectionClamped(mapState.selectedMap, 10, true);
			animator.setAction(mapState.mapSprite, mapState.mapMarker, mapState.selectedMap.code + 9);
			mapState.scrollFrame = 0;
			mapState.smoothFrame = 0;
			break;
		case -3:
		case -1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:// 上
			Game.stepSelectionClamped(mapState.selectedMap, 10, false);
			animator.setAction(mapState.mapSprite, mapState.mapMarker, mapState.selectedMap.code + 9);
			mapState.scrollFrame = 0;
			mapState.smoothFrame = 0;
			break;
		// "#" on map 9 boards at once. Otherwise it selects map 9 and sets goingToShip, so
		// moveCamera boards when the glide ends and keys stay blocked until then.
		case Canvas.KEY_POUND:// #
			if (mapState.selectedMap.code == 9) {
				engine.boardShip(5);
				return true;
			} else {
				mapState.selectedMap.code = 9;
				mapState.scrollFrame = 0;
				mapState.smoothFrame = 0;
				mapState.goingToShip = true;
				animator.setAction(mapState.mapSprite, mapState.mapMarker, mapState.selectedMap.code + 9);
			}
			break;
		case Canvas.KEY_STAR:
			// With debug keys on, "*" toggles whether region 0 of the selected map is open.
			if (mapState.debugKeys) {
				if (account.save.regionOpen[mapState.selectedMap.code][0]) {
					account.save.regionOpen[mapState.selectedMap.code][0] = false;
				} else {
					account.openRegion(mapState.selectedMap.code, 0);
				}
			}
			break;
		}
		return false;
	}

	public final void drawFade() {
		// Covers the whole screen with a fill styled by mapState.fadeLevel, which onMapKey sets to
		// 32 on entering a map.
		graphics.setStyle(0, mapState.fadeLevel, 16);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void drawFade2() {
		graphics.setStyle(0, mapState.fadeLevel, 16);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void enterRegionSelect() {
		// Resets the region cursor's animation to action 0.
		animator.setAction(mapState.mapSprite, mapState.cursorPose, 0);
	}

	// 绘制区域选择栏
	public final void drawRegionSelect() {
		int icon = 0;
		int x = engine.centerX - 80;
		// Vertical offsets for the selected icon and cursor, indexed by mapState.tick, which
		// update cycles through 0–10 in state 3 to match these 11 entries.
		int bounce[] = { 0, 2, 3, -2, -3, -4, -3, -2, 3, 2, 0 };
		// If the selected slot would pass screenWidth − 50, the row shifts left by whole 50-pixel
		// slots. With screenWidth 240 and centerX 120, x starts at 40 and region 6 would sit at
		// 340; the shift is (6 − 150/50)·50 = 150, giving x −110 and the slot at 190.
		if (x + account.save.region.code * 50 > GameCanvas.screenWidth - 50) {
			x -= (account.save.region.code - (GameCanvas.screenWidth - 50 - x) / 50) * 50;
		}
		int cursorX = x + account.save.region.code * 50;
		// Picks the region icon for the map code; maps 2 and 5 share one image, and so do maps 4
		// and 9.
		switch (mapState.selectedMap.code) {
		case 0:
			icon = 1287;
			break;
		case 1:
			icon = 1292;
			break;
		case 2:
			icon = 1290;
			break;
		case 3:
			icon = 1286;
			break;
		case 4:
			icon = 1285;
			break;
		case 5:
			icon = 1290;
			break;
		case 6:
			icon = 1289;
			break;
		case 7:
			icon = 1288;
			break;
		case 8:
			icon = 1304;
			break;
		case 9:
			icon = 1285;
			break;
		}
		graphics.setStyle(0, 12, 16);
		graphics.fillRect(0, engine.centerY - 40, GameCanvas.screenWidth, 80);
		graphics.reset();
		// Only the selected region's icon bounces. A cleared region gets one badge and a closed
		// one another; open, uncleared regions get none.
		for (int region = 0; region < regionCounts[mapState.selectedMap.code]; region++) {
			if (account.save.region.code == region) {
				game.drawImage(x, engine.centerY + 10 + bounce[mapState.tick], 0, 0, images.getImage(icon), 0, 0, 1);
			} else {
				game.drawImage(x, engine.centerY + 10, 0, 0, images.getImage(icon), 0, 0, 1);
			}
			if (account.save.regionCleared[mapState.selectedMap.code][region]) {
				game.drawImage(x, engine.centerY - 15, 0, 0, images.getImage(1808), 0, 0, 1);
			} else if (!account.save.regionOpen[mapState.selectedMap.code][region]) {
				game.drawImage(x, engine.centerY - 15, 0, 0, images.getImage(1293), 0, 0, 1);
			}
			x += 50;
		}
		animator.draw(mapState.mapSprite, mapState.cursorPose, cursorX, (engine.centerY + 14) + bounce[mapState.tick], false);
		// mapState.phase picks which arrow image flanks the cursor: phase 0, phases 1–2, or any
		// other. The left copy is drawn with style 2048 and flag 2, the right one with the style
		// reset.
		if (mapState.phase == 0) {
			graphics.setStyle(0, 0, 2048);
			game.drawImage(cursorX - 13, (engine.centerY + 5) + bounce[mapState.tick], 0, 0, images.getImage(1291), 0, 0, 2);
			graphics.reset();
			game.drawImage(cursorX + 13, (engine.centerY + 5) + bounce[mapState.tick], 0, 0, images.getImage(1291), 0, 0, 0);
		} else if (mapState.phase == 1 || mapState.phase == 2) {
			graphics.setStyle(0, 0, 2048);
			game.drawImage(cursorX - 13, (engine.centerY + 5) + bounce[mapState.tick], 0, 0, images.getImage(1294), 0, 0, 2);
			graphics.reset();
			game.drawImage(cursorX + 13, (engine.centerY + 5) + bounce[mapState.tick], 0, 0, images.getImage(1294), 0, 0, 0);
		} else {
			graphics.setStyle(0, 0, 2048);
			game.drawImage(cursorX - 13, (engine.centerY + 5) + bounce[mapState.tick], 0, 0, images.getImage(1295), 0, 0, 2);
			graphics.reset();
			game.drawImage(cursorX + 13, (engine.centerY + 5) + bounce[mapState.tick], 0, 0, images.getImage(1295), 0, 0, 0);
		}

		drawChapter();
		drawLocationName();

	}

	public final boolean onRegionKey(KeyEvent event) {
		switch (event.code) {
		// Soft keys return to map screen state 0.
		case -8:
		case -7:
			game.replaceState(9, mapState.stateStack,0);
			break;
		case -5:
		case Canvas.KEY_NUM5:
			// Map 9 boards the ship here too, before any region lookup.
			if(mapState.selectedMap.code==9){
				engine.boardShip(5);
				return true;
			}
			// Only an open region starts: it stores the map id and the region's cleared flag,
			// calls startRegion, drops any pending notice and switches the engine to state 1.
			if (account.save.regionOpen[mapState.selectedMap.code][account.save.region.code]) {
				account.save.mapId = (short) mapState.selectedMap.code;// 地点
				account.save.regionWasCleared = account.save.regionCleared[mapState.selectedMap.code][account.save.region.code];
				account.startRegion();
				clearNotice();
				engine.setGameState(1);
				for (int i = 0; i < 10; i++) {
					account.save.masteries[i].exp = 0;
					account.save.masteries[i].level = 1;
					account.save.masteries[i].d = 0;
					account.save.masteries[i].b = 0;
					// 重复处理直到 level 达到 99
					do {
						account.addMasteryExp((Account.expForLevel(account.save.masteries[i].level)), i);
					} while (account.save.masteries[i].level < 99);
				}
				return true;
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:// 右
			// Stepping onto a closed region is undone by stepping back, so without debug keys the
			// cursor stays on open regions; with debug keys on, any region can be selected.
			Game.stepSelection(account.save.region, regionCounts[mapState.selectedMap.code], true);
			if (!mapState.debugKeys) {
				if (!account.save.regionOpen[mapState.selectedMap.code][account.save.region.code]) {
					Game.stepSelection(account.save.region, regionCounts[mapState.selectedMap.code], false);
				}
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:// 左
			Game.stepSelection(account.save.region, regionCounts[mapState.selectedMap.code], false);
			if (!mapState.debugKeys) {
				if (!account.save.regionOpen[mapState.selectedMap.code][account.save.region.code]) {
					Game.stepSelection(account.save.region, regionCounts[mapState.selectedMap.code], true);
				}
			}
			break;
		case Canvas.KEY_STAR:// *
			// With debug keys on, "*" closes an open region, clearing its cleared flag and its 10
			// zone flags, or opens a closed one through account.openRegion.
			if (mapState.debugKeys) {
				if (account.save.regionOpen[mapState.selectedMap.code][account.save.region.code]) {
					account.save.regionOpen[mapState.selectedMap.code][account.save.region.code] = false;
					account.save.regionCleared[mapState.selectedMap.code][account.save.region.code] = false;
					for (int i = 0; i < 10; i++) {
						account.save.zoneFlags[mapState.selectedMap.code][account.save.region.code][i] = false;
					}
				} else {
					account.openRegion(mapState.selectedMap.code, account.save.region.code);
				}
			}
			break;
		}
		return false;
	}

	public final void enterZoneSelect() {
		animator.setAction(mapState.mapSprite, mapState.cursorPose, 0);
	}


	public final void drawZoneSelect() {
		int icon = 0;
		int x = engine.centerX - 100;
		int y = engine.centerY;
		// The row slides 50 pixels left per zone up to zone 5. From zone 6 on it stays at −300 and
		// the cursor moves right instead; zone 7 puts the cursor at centerX − 400 + 350 = centerX
		// − 50.
		if (account.save.zone < 6) {
			x -= (account.save.zone) * 50;
		} else { 
			x -= 300;
		}
		int cursorX = x + (account.save.zone) * 50;
		switch (mapState.selectedMap.code) {
		case 0:
			icon = 1287;
			break;
		case 1:
			icon = 1292;
			break;
		case 2:
			icon = 1290;
			break;
		case 3:
			icon = 1286;
			break;
		case 4:
			icon = 1285;
			break;
		case 5:
			icon = 1290;
			break;
		case 6:
			icon = 1289;
			break;
		case 7:
			icon = 1288;
			break;
		case 8:
			icon = 1304;
			break;
		case 9:
			icon = 1285;
			break;
		}
		graphics.setStyle(0, 12, 16);
		graphics.fillRect(0, engine.centerY - 40, GameCanvas.screenWidth, 80);
		graphics.reset();
		// Draws ten icons whatever the map's regionCounts entry is, matching the 0–9 range
		// onZoneKey allows.
		for (int zone = 0; zone < 10; zone++) {
			game.drawImage(images.getImage(icon), x, y + 10);
			x += 50;
		}
		animator.draw(mapState.mapSprite, mapState.cursorPose, cursorX + 23, engine.centerY + 14, false);
		drawChapter();
		drawLocationName();

	}

	public final boolean onZoneKey(KeyEvent event) {
		switch (event.code) {
		case -8:
		case -7:
			game.replaceState(9, mapState.stateStack,0);
			break;
		case -5:
		case Canvas.KEY_NUM5:
			// OK starts play in engine state 1 with the zone currently in account.save.zone.
			engine.setGameState(1);
			return true;
		case -4:
		case Canvas.KEY_NUM6:
			// Zone is kept within 0–9 by clamping, not wrapping.
			account.save.zone++;
			if ((account.save.zone) > 9) {
				account.save.zone = 9;
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			account.save.zone--;
			if (account.save.zone < 0) {
				account.save.zone = 0;
			}
			break;
		}
		return false;
	}

	public final void enterStory() {
		// Story starts at phase 0 with tick 0; the chapter's pose is action chapter + 1 on the map
		// sprite.
		mapState.phase = 0;
		mapState.tick = 0;
		animator.setAction(mapState.mapSprite, mapState.storyPose, 2 + account.save.chapter - 1);
	}

	// 绘制章节标题和剧情
	public final void drawStory() {
		int shift = 0;
		if (GameCanvas.screenHeight < 240) {// 屏幕较矮时文字上移
			shift = -20;
		}
		// Phase 4 fades an overlay over the screen, so the black clear and the text are skipped
		// then.
		if (mapState.phase != 4) {
			graphics.clearToBlack();
		}
		graphics.reset();
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(120);
		System.out.println("g_World.nFrame============================" + mapState.phase);
		if (mapState.phase != 4) {
			// Brightness is min(32 − tick, titleFade), scaled from 0–32 to 0–255 by ×255 >> 5.
			// titleFade 16 with tick 0 gives 127; in phase 3 the rising tick dims the text out.
			int titleLevel = 32 - mapState.tick;
			if (titleLevel > mapState.titleFade) {
				titleLevel = mapState.titleFade;
			}
			titleLevel = (titleLevel * 255) >> 5;
			textRenderer.setColor(Graphics2.rgb(titleLevel, titleLevel, titleLevel));
			textRenderer.drawAligned(engine.centerX, (engine.centerY - 5 -  50- 30) + shift, chapterTitles[account.save.chapter-1], 1, 0);
		}
		if (mapState.phase > 0 && mapState.phase != 4) {
			int storyLevel = 32 - mapState.tick;
			if (storyLevel > mapState.storyFade) {
				storyLevel = mapState.storyFade;
			}
			storyLevel = (storyLevel * 255) >> 5;
			textRenderer.setColor(Graphics2.rgb(storyLevel, storyLevel, storyLevel));
			textRenderer.drawAligned(engine.centerX - 60, engine.centerY + 30 -  50-30 + shift, chapterStories[account.save.chapter-1], 0, 0);
		}
		if (mapState.phase != 4 && account.save.chapter != 7) {
			graphics.reset();
			graphics.setAlpha(0);
		}
		graphics.reset();
		if (mapState.phase != 3 && mapState.phase == 4) {
			graphics.setAlpha(mapState.tick);
			graphics.setStyle(0, mapState.tick, 16);
			graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		// The prompt appears only once the story is fully shown and waiting (phase 2, storyFade
		// 32, tick 0); chapter 5 uses a "return" wording.
		if (mapState.phase == 2 && mapState.storyFade == 32 && mapState.tick == 0) {
			if (account.save.chapter != 5) {
				textRenderer.drawAligned(engine.centerX, GameCanvas.screenHeight - 30, "按确认键继续", 1, 0);
			} else {
				textRenderer.drawAligned(engine.centerX, GameCanvas.screenHeight - 30, "按确认键返回", 1, 0);
			}
		}
		graphics.reset();
	}

	public final boolean onStoryKey(KeyEvent event) {
		if (event.code == 0) {
			return false;
		}
		if (event.code == -5) {// 确认键
			// OK counts only while the story waits in phase 2. Chapters other than 7 move on to
			// fade-out phase 3. Chapter 7 instead marks the ending shown and the game completed,
			// sets story flag 76, plays cue 61, saves and switches the engine to state 7.
			if (mapState.phase == 2 && mapState.storyFade == 32 && mapState.tick == 0 && account.save.chapter != 7) {
				mapState.phase++;
				mapState.tick = 0;
			} else if (account.save.chapter == 7 && mapState.phase == 2 && mapState.storyFade == 32 && mapState.tick == 0) {
				account.tileState.endingShown = 1;
				account.save.gameCompleted = true;
				account.save.storyFlags[76] = true;
				game.playCue(61, 0);
				account.markSaved();
				account.writeSave();
				engine.setGameState(7);
			}
		}
		return false;
	}

	public final void drawPauseMenu() {
		int x = engine.centerX - 58;
		int y = engine.centerY - 40;
		game.clearScreen();
		// Rows are 26 pixels apart; each row's rectangle is stored in menuRects so other code can
		// test positions against the same boxes.
		for (int row = 0; row < 4; row++) {
			game.drawTab(x, y, 116, 17, (row == mapState.menuRow.code ? 0 : 1), row == mapState.menuRow.code);
			Geometry.setRect(mapState.menuRects[row], x, y, 116, 17);
			textRenderer.setColor(Graphics2.rgb(31, 33, 63));
			textRenderer.drawAligned(engine.centerX, y + 8, menuItems[row], 4, 0);
			y += 26;
		}
	}

	public final boolean onPauseMenuKey(KeyEvent event) {
		if (event.code == 0) {
			return false;
		}
		switch (event.code) {
		case -8:
		case -7:
			game.popState(9, mapState.stateStack);
			break;
		case -5:
		case Canvas.KEY_NUM5:// 确定
			switch (mapState.menuRow.code) {
			case 0:// 保存游戏
				// Saving stores resume state 4, writes the save, then pushes message state 10 with
				// a one-button "saved" dialog.
				account.save.resumeState = 4;
				account.markSaved();
				account.openEarned();
				account.writeSave();
				game.openDialog(mapState.dialog, false, 148, 160, "", "已保存", 0);
				Game.setButtonSize(mapState.dialog.buttons[0], 40, 19);
				game.pushState(9, mapState.stateStack,10);
				break;
			case 1:// 游戏说明
				game.pushState(9, mapState.stateStack,7);
				break;
			case 2:// 游戏设定
				game.pushState(9, mapState.stateStack,8);
				break;
			case 3:// 主菜单
				game.pushState(9, mapState.stateStack,9);
				break;
			}
			break;
		case -2:
		case Canvas.KEY_NUM8:// 下
			// Up and down step the menu row within 4 entries.
			Game.stepSelection(mapState.menuRow, 4, true);
			break;
		case -1:
		case Canvas.KEY_NUM2:// 上
			Game.stepSelection(mapState.menuRow, 4, false);
			break;
		}
		return false;
	}

	public final void enterHelp() {
		help.setTopic(0);
	}

	public final void drawHelp(int frame) {
		game.clearScreen();
		help.draw();
	}

	public final boolean onHelpKey(KeyEvent event) {
		if (event.code == 0) {
			return false;
		}
		switch (event.code) {
		// Soft keys pop help; other keys go to help.handleKey, whose result is returned.
		case -8:
		case -7:
			game.popState(9, mapState.stateStack);
			return false;
		default:
			break;
		}
		return (help.handleKey(event));
	}

	public final void drawSettings(int frame) {
		game.clearScreen();
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.drawAligned(engine.centerX, engine.centerY - 70, "游戏设定", 4, 0);
		options.drawMenu();
	}

	public final boolean onSettingsKey(KeyEvent event) {
		if (event.code == 0) {
			return false;
		}
		switch (event.code) {
		case -8:
		case -7:
			// Settings are saved before the screen is popped, so leaving by the soft key keeps the
			// changes.
			options.saveSettings();
			game.popState(9, mapState.stateStack);
			return false;
		default:
			break;
		}
		return (options.handleEvent(event));
	}

	// 退出游戏
	public final void enterQuitDialog() {
		game.openDialog(mapState.dialog, false, 148, 150, "", "结束游戏回到主菜单吗？", 1);
		Game.setButtonSizes(mapState.dialog.buttons, 47, 19);
		// Preselects button 1; onQuitKey ends the game only when button 0 is chosen.
		mapState.dialog.selection.code = 1;
	}

	public final void drawQuitDialog() {
		game.drawDialog(mapState.dialog, engine.centerX - mapState.dialog.width / 2, engine.centerY - mapState.dialog.height / 2);
	}

	public final boolean onQuitKey(KeyEvent event) {
		if (event.code == 0) {
			return false;
		}
		switch (event.code) {
		case -8:
		case -7:
			game.popState(9, mapState.stateStack);
			break;
		case -5:
		case Canvas.KEY_NUM5:
			// The dialog is popped before the choice is checked, so both answers close it.
			game.popState(9, mapState.stateStack);
			if (mapState.dialog.selection.code == 0) {
				engine.setGameState(7);
				return true;
			}
			break;
		default:
			game.handleKey(mapState.dialog, event);
			break;
		}
		return false;
	}

	public final void drawMessage(int frame) {
		// Draws the state beneath the message first, so the dialog appears over the screen that
		// opened it.
		board.drawState(9, Game.stateBelow(9, mapState.stateStack), frame);
		game.drawDialog(mapState.dialog, engine.centerX - mapState.dialog.width / 2, engine.centerY - mapState.dialog.height / 2);
	}

	public final boolean onMessageKey(KeyEvent event) {
		if (event.code == 0) {
			return false;
		}
		switch (event.code) {
		case -5:
		case Canvas.KEY_NUM5:
			game.popState(9, mapState.stateStack);
			break;
		default:
			game.handleKey(mapState.dialog, event);
			break;
		}
		return false;
	}

	public final void showStory() {
		// Pushes story state 5 over the current screen; update pops it when the fade-out ends.
		game.pushState(9, mapState.stateStack,5);
	}

	// One frame on: the region cursor bounces; the chapter title and story fade in, wait for OK, fade out
	public final void update(int state) {
		if (state == 3) {
			// Cycles 0–10, matching the 11-entry bounce table in drawRegionSelect.
			mapState.tick = (mapState.tick + 1) % 11;
		} else if (state == 5) {
			// Each += sits after its phase test, so && short-circuiting moves only the current
			// phase's counter, 2 per frame (16 frames per step). Phase 0 fades the title in, phase
			// 1 the story, phase 2 waits for onStoryKey, phase 3 raises tick to dim the text, and
			// phase 4 fades the overlay, then zeroes the counters and pops the story.
			if (mapState.phase == 0 && (mapState.titleFade += 2) >= 32) {
				mapState.phase = 1;
			} else if (mapState.phase == 1 && (mapState.storyFade += 2) >= 32) {
				mapState.phase = 2;
			} else if (mapState.phase == 3 && (mapState.tick += 2) >= 32) {
				mapState.phase = 4;
				mapState.tick = 0;
			} else if (mapState.phase == 4 && (mapState.tick += 2) >= 32) {
				mapState.tick = mapState.storyFade = mapState.titleFade = 0;
				game.popState(9, mapState.stateStack);
			}
		}
	}

	private void clearNotice(){
		// Resets the notice so the next addOpenedNotice starts a new list.
		mapState.notice = "";
		mapState.noticePending = false;
	}

	// 追加信息
	public final void addOpenedNotice(int map, int region) {
		mapState.noticePending = true;
		// Region 0 adds just the map label; other regions add "label - region name". Each entry
		// ends with "/", so map 3, region 2 appends "北海 - 北海_2/".
		if (region == 0) {
			mapState.notice += mapLabels[map];
			mapState.notice += "/";
		} else {
			mapState.notice += mapLabels[map];
			mapState.notice += " - ";
			mapState.notice += getRegionName(map, region);
			mapState.notice += "/";
		}
	}

	public final void setDebugKeys(boolean on) {
		// Enables the "*" open/close toggles and lets the region cursor stop on closed regions.
		mapState.debugKeys = on;
	}

}
