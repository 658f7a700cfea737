public final class GameScreen{
	public TextBuffer textBuffer = new TextBuffer();

	private short g_WorldGlobal_loc_X[][] = { { 100, 100 }, { 44, 210 }, { 79, 123 }, { 183, 60 }, { 208, 29 }, { 272, 144 }, { 245, 236 }, { 196, 257 }, { 158, 122 }, { 125, 268 } };

	public byte itemCounts[] = { 10, 10, 10, 10, 10, 10, 6, 7, 10, 10 };// 每张地图的区域数量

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

	private String mapDescriptions[] = { "魔界第一飞船[克里斯蒂那]。", "[别苏比奥]火山最近开始活跃了。", "是精灵的老巢[精灵洞穴]。", "魔界的北部尽头[北海]。", "负责魔界北部防御的[北海域]。",
			"谁都不知道有多深的[神秘洞穴]。", "魔界大陆所有生命的母亲[生命之源]。", "魔翼族生活的[魔翼族草丛]。", "你要回去的地方是[魔王城]！", "是商船[金色阳光号]。可以利用商店买卖和制造物品。", };
	private String mapLabels[] = { "著名的克里斯蒂那", "别苏比奥火山", "精灵洞穴", "北海", "北海城", "神秘洞穴", "生命之源", "魔翼族草丛", "魔王城", "商船金色阳光号" };
	private String[] chapterTitles = { "< 少年魔王 >", "< 退色的忠诚 >", "< 火山的神话 >", "< 可怕的传说 >", "< 前情回顾 >", "< 生命之源>", "< 精彩即将上演>" };

	private String[] chapterStories = { "老魔王拉因哈特被人类勇士杀害后，年少的卡迪鲁耶登上了王位。为了能让一盘散沙的魔界重新团结起来，新魔王准备召集所有魔界的豪族齐聚魔王城……", "60年前，北海王率领着北海人与老魔王进行了一场异常艰苦的战争，最终败在了拉因哈特手下。魔王没有杀害北海王反而重用了他，于是北海王发誓要永远效忠于魔王。",
			"传说中的神匠[特鲁曼]拒绝了所有人的请求，因为魔王[拉因哈特]给了他很多钱，订做一个叫做炼狱阎罗钉的神器。", "[拉因哈特]登上魔王宝座之后，却要面对着一场天地浩劫，地狱的死神[塔科斯塔]企图毁灭世界，拉因哈特拼尽全力，利用强大的结界，最终将塔科斯塔封印其中。",
			"少年魔王逃出了魔王城,却不断遭受背叛者的追杀,曾经的朋友[北海王]非但没有帮助他,反而趁机谋反.卡迪历经万苦终将[北海王]打败.却也迷失了自己,孤独无助,不知该何去何从……首先简单回顾下剧情和操作方式.", "关于[生命之源]的传说有很多。其中最被大家认可和相信的，却是神的儿子和魔族的一段爱情。",
			"魔界的母亲消失了……所有人都感到隐隐的不安.卡迪真的会从高空一跃而下么?而魔王城里未知的黑暗也似乎预示着,一切已渐渐不在卡迪的掌控之中……" };

	public GameCanvas gameCanvas = GameCanvas.instance;

	public Account account;

	public BoardData boardData;

	public SpriteManager spriteManager;

	public Game game;

	public AudioPlayer audioPlayer;

	public Graphics2 graphics;

	public GameEngine engine;

	public CacheManager imageLoader;

	public TextRenderer textRenderer;

	public Geometry geometry;

	public ScreenLayer gameScreen;

	public OptionsMenu optionsMenu;

	public CursorModel cursorModel;

	public PhoneDialog phoneDialog;

	private String menuItems[] = { "保存游戏", "游戏说明", "游戏设定", "主菜单" };
	// 进入游戏
	public final void a() {
		if (account.b.D == 2) {
			account.b.D = 5;
		}
		// 进入到自身所在地图
		textBuffer.t.a = account.b.D;
		for (int j1 = 0; j1 < 11; j1++) {
			BoardData.a[9][j1] = -1;
		}
		spriteManager.a(98, textBuffer.y);
		Target target = textBuffer.x;
		target.a = 0;
		game.a(9, textBuffer.x,0);
		account.y();
		// 有待显示的信息时弹出提示
		if (textBuffer.c) {
			game.a(textBuffer.D, false, 148, 170, "打开地图", textBuffer.a, 0);
			Game.a(textBuffer.D.l[0], 47, 19);
			game.b(9, textBuffer.x, 10);
			resetDialogState();
		}

	}

	// 平滑(平稳)移动
	private void smoothCamera(int i, int j) {
		if (textBuffer.g <= 8) {
			textBuffer.n += ((i - textBuffer.n) + textBuffer.l) * textBuffer.g / 8;
			textBuffer.o += ((j - textBuffer.o) + textBuffer.m) * textBuffer.g / 8;
			textBuffer.g++;
		} else {
			textBuffer.g = 9;
			textBuffer.n = (short) (i + textBuffer.l);
			textBuffer.o = (short) (j + textBuffer.m);
		}
	}

	// 绘制地图背景和角色精灵
	public final void b() {
		int x = engine.q;
		int y = engine.r;
		switch (account.b.C) {
		case 1:
			x = engine.q + 20;
			y = engine.r;
			break;
		case 2:
		case 3:
			x = engine.q + 50;
			y = engine.r + 60;
			break;
		case 4:
			x = engine.q + 100;
			y = engine.r + 10;
			break;
		case 5:
			x = engine.q + 80;
			y = engine.r + 110;
			break;
		case 6:
			x = engine.q + 110;
			y = engine.r + 100;
			break;
		case 7:
			break;
		}
		spriteManager.a(textBuffer.y, 19, 0, textBuffer.h + textBuffer.j + 160, textBuffer.i + textBuffer.k + 160, false);
		if (textBuffer.t.a != 0) {
			spriteManager.a(textBuffer.y, textBuffer.B, engine.q + textBuffer.j, engine.r + textBuffer.k, false);
		}
		if (account.b.C != 7) {
			spriteManager.a(textBuffer.y, textBuffer.C, x + textBuffer.j, y + textBuffer.k, false);
		}
	}

	// 绘制第几章
	public final void c() {
		String s;
		if (account.b.C == 7) {
			s = "未完待续";
		} else {
			s = "第" + account.b.C + "章";
		}
		graphics.e();
		textRenderer.b(GameCanvas.screenWidth - 20);
		textRenderer.a(Graphics2.b(255, 255, 255));
		if (g_WorldGlobal_loc_X[textBuffer.t.a][1] + textBuffer.i + textBuffer.m > engine.r + 100) {
			graphics.d(0, 0, GameCanvas.screenWidth, 50);
			graphics.e();
			textRenderer.a(5, 50, s, 0, 3);
		} else {
			graphics.d(0, GameCanvas.screenHeight - 50, GameCanvas.screenWidth, 50);
			graphics.e();
			textRenderer.a(5, GameCanvas.screenHeight - 70, s, 0, 3);
		}
	}

	// 绘制菜单
	public final void d() {
		graphics.c(0, 16, 16);
		graphics.d(GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 70, 80, 50);
		Geometry.a(textBuffer.v, GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 70, 80, 50);
		graphics.e();
		textRenderer.a(engine.q + (GameCanvas.screenWidth - 20) / 2, GameCanvas.screenHeight - 65, "#:商店", 2, 3);
		if (g_WorldGlobal_loc_X[textBuffer.t.a][1] + textBuffer.i + textBuffer.m > engine.r + 100) {
			textRenderer.a(engine.q - (GameCanvas.screenWidth - 20) / 2, 5, mapDescriptions[textBuffer.t.a], 0, 0);// 地图描述
		} else {
			textRenderer.a(engine.q - (GameCanvas.screenWidth - 20) / 2, GameCanvas.screenHeight - 40, mapDescriptions[textBuffer.t.a], 0, 0);
		}
	}

	// 绘制当前位置名称
	private void drawLocationName() {
		graphics.e();
		textRenderer.b(180);
		textRenderer.a(Graphics2.b(255, 255, 255));
		textRenderer.a(10, GameCanvas.screenHeight - 35, getRegionName(textBuffer.t.a, account.b.W.a), 0, 0);
	}
	// 获取区域名称
	private String getRegionName(int mapIndex, int regionIndex) {
		if(mapIndex==0){
			mapIndex=9;
		}
		return mapNames[mapIndex][regionIndex];

	}

	// 造型
	public final void e() {
		spriteManager.b(textBuffer.y, textBuffer.C, 9);
		spriteManager.b(textBuffer.y, textBuffer.B, textBuffer.t.a + 9);
		f();
	}

	// 计算地图镜头位置并平滑移动
	public final void f() {
		final byte frames = 16;// 帧
		int i = g_WorldGlobal_loc_X[textBuffer.t.a][0];// 当前地图X
		int j = g_WorldGlobal_loc_X[textBuffer.t.a][1];// 当前地图Y
		short mapWidth = 320;
		short mapHeight = 320;
		int k = ((mapWidth - GameCanvas.screenWidth) >> 1);
		int l = ((mapHeight - GameCanvas.screenHeight) >> 1);
		textBuffer.h = (short) ((GameCanvas.screenWidth - mapWidth) >> 1);
		textBuffer.i = (short) ((GameCanvas.screenHeight - mapHeight) >> 1);
		if (k < 0) {
			k = 0;
		}
		if (l < 0) {
			l = 0;
		}
		if (i < 0) {
			i = 0;
		} else if (i > mapWidth) {
			i = mapWidth;
		}
		if (j < 0) {
			j = 0;
		} else if (j > mapHeight) {
			j = mapHeight;
		}
		textBuffer.l = (short) (engine.q - i);
		textBuffer.m = (short) (engine.r - j);
		if (textBuffer.l < -k) {
			textBuffer.l = (short) -k;
		}
		if (textBuffer.l > k) {
			textBuffer.l = (short) k;
		}
		if (textBuffer.m < -l - 50){ 
			textBuffer.m = (short) (-l - 50);
		}
		if (textBuffer.m > l) {
			textBuffer.m = (short) l;
		}
		if (textBuffer.f > frames) {
			textBuffer.f = frames + 1;
			textBuffer.j = textBuffer.l;
			textBuffer.k = textBuffer.m;
		} else {
			textBuffer.j += (textBuffer.l - textBuffer.j) * textBuffer.f / frames;
			textBuffer.k += (textBuffer.m - textBuffer.k) * textBuffer.f / frames;
			textBuffer.f++;
		}
		if (textBuffer.t.a == 0) {
			int i1 = 0;
			int j1 = 0;
			switch (account.b.C) {
			case 1:
				i1 = 20;
				break;
			case 2:
			case 3:
				i1 = 50;
				j1 = 60;
				break;
			case 4:
				i1 = 100;
				j1 = 10;
				break;
			case 5:
				i1 = 80;
				j1 = 110;
				break;
			case 6:
				i1 = 110;
				j1 = 100;
				break;
			}
			smoothCamera((engine.q + i1 - textBuffer.j) + 10, (engine.q + j1 - textBuffer.k) - 20);
		} else {
			smoothCamera(g_WorldGlobal_loc_X[textBuffer.t.a][0], g_WorldGlobal_loc_X[textBuffer.t.a][1] );
		}
		spriteManager.a(textBuffer.y, textBuffer.B, true);
		spriteManager.a(textBuffer.y, textBuffer.C, true);
		if (textBuffer.b && textBuffer.g == 9) {
			textBuffer.b = false;
			engine.b(5);
		}
	}

	public final void g() {
		c();// 绘制第几章
		d();// 绘制菜单
	}

	public final boolean a(KeyEvent event) {
		if (textBuffer.b) {
			return false;
		}
		switch (event.a) {
		case -8:
		case -7:
			game.b(9, textBuffer.x,6);
			break;
		case -5:
		case 53:// 确定
			textBuffer.g = 0;
			if(textBuffer.t.a ==9){
				engine.b(5);
				return true;
			}else if (account.b.g[textBuffer.t.a]) {
				account.b.D = (short) textBuffer.t.a;
				account.b.W.a = 0;
				textBuffer.e = 32;
				game.a(9, textBuffer.x,3);
			}

			break;
		case -4:
		case -2:
		case 54:
		case 56:// 下
			Game.b(textBuffer.t, 10, true);
			spriteManager.b(textBuffer.y, textBuffer.B, textBuffer.t.a + 9);
			textBuffer.f = 0;
			textBuffer.g = 0;
			break;
		case -3:
		case -1:
		case 50:
		case 52:// 上
			Game.b(textBuffer.t, 10, false);
			spriteManager.b(textBuffer.y, textBuffer.B, textBuffer.t.a + 9);
			textBuffer.f = 0;
			textBuffer.g = 0;
			break;
		case 35:// #
			if (textBuffer.t.a == 9) {
				engine.b(5);
				return true;
			} else {
				textBuffer.t.a = 9;
				textBuffer.f = 0;
				textBuffer.g = 0;
				textBuffer.b = true;
				spriteManager.b(textBuffer.y, textBuffer.B, textBuffer.t.a + 9);
			}
			break;
		case 42:
			if (textBuffer.d) {
				if (account.b.j[textBuffer.t.a][0]) {
					account.b.j[textBuffer.t.a][0] = false;
				} else {
					account.c(textBuffer.t.a, 0);
				}
			}
			break;
		}
		return false;
	}

	public final void h() {
		graphics.c(0, textBuffer.e, 16);
		graphics.d(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void i() {
		graphics.c(0, textBuffer.e, 16);
		graphics.d(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void j() {
		spriteManager.b(textBuffer.y, textBuffer.z, 0);
	}

	// 绘制区域选择栏
	public final void k() {
		int i = 0;
		int j = engine.q - 80;
		int ai[] = { 0, 2, 3, -2, -3, -4, -3, -2, 3, 2, 0 };
		if (j + account.b.W.a * 50 > GameCanvas.screenWidth - 50) {
			j -= (account.b.W.a - (GameCanvas.screenWidth - 50 - j) / 50) * 50;
		}
		int l = j + account.b.W.a * 50;
		switch (textBuffer.t.a) {
		case 0:
			i = 1287;
			break;
		case 1:
			i = 1292;
			break;
		case 2:
			i = 1290;
			break;
		case 3:
			i = 1286;
			break;
		case 4:
			i = 1285;
			break;
		case 5:
			i = 1290;
			break;
		case 6:
			i = 1289;
			break;
		case 7:
			i = 1288;
			break;
		case 8:
			i = 1304;
			break;
		case 9:
			i = 1285;
			break;
		}
		graphics.c(0, 12, 16);
		graphics.d(0, engine.r - 40, GameCanvas.screenWidth, 80);
		graphics.e();
		for (int i1 = 0; i1 < itemCounts[textBuffer.t.a]; i1++) {
			if (account.b.W.a == i1) {
				game.a(j, engine.r + 10 + ai[textBuffer.q], 0, 0, imageLoader.b(i), 0, 0, 1);
			} else {
				game.a(j, engine.r + 10, 0, 0, imageLoader.b(i), 0, 0, 1);
			}
			if (account.b.h[textBuffer.t.a][i1]) {
				game.a(j, engine.r - 15, 0, 0, imageLoader.b(1808), 0, 0, 1);
			} else if (!account.b.j[textBuffer.t.a][i1]) {
				game.a(j, engine.r - 15, 0, 0, imageLoader.b(1293), 0, 0, 1);
			}
			j += 50;
		}
		spriteManager.a(textBuffer.y, textBuffer.z, l, (engine.r + 14) + ai[textBuffer.q], false);
		if (textBuffer.p == 0) {
			graphics.c(0, 0, 2048);
			game.a(l - 13, (engine.r + 5) + ai[textBuffer.q], 0, 0, imageLoader.b(1291), 0, 0,2);
			graphics.e();
			game.a(l + 13, (engine.r + 5) + ai[textBuffer.q], 0, 0, imageLoader.b(1291), 0, 0, 0);
		} else if (textBuffer.p == 1 || textBuffer.p == 2) {
			graphics.c(0, 0, 2048);
			game.a(l - 13, (engine.r + 5) + ai[textBuffer.q], 0, 0, imageLoader.b(1294), 0, 0, 2);
			graphics.e();
			game.a(l + 13, (engine.r + 5) + ai[textBuffer.q], 0, 0, imageLoader.b(1294), 0, 0, 0);
		} else {
			graphics.c(0, 0, 2048);
			game.a(l - 13, (engine.r + 5) + ai[textBuffer.q], 0, 0, imageLoader.b(1295), 0, 0, 2);
			graphics.e();
			game.a(l + 13, (engine.r + 5) + ai[textBuffer.q], 0, 0, imageLoader.b(1295), 0, 0, 0);
		}

		c();
		drawLocationName();

	}

	public final boolean b(KeyEvent event) {
		switch (event.a) {
		case -8:
		case -7:
			game.a(9, textBuffer.x,0);
			break;
		case -5:
		case 53:
			if(textBuffer.t.a==9){
				engine.b(5);
				return true;
			}
			if (account.b.j[textBuffer.t.a][account.b.W.a]) {
				account.b.D = (short) textBuffer.t.a;// 地点
				account.b.n = account.b.h[textBuffer.t.a][account.b.W.a];
				account.b();
				resetDialogState();
				engine.a(1);
				Account acc = this.account;
				for (int i = 0; i < 10; i++) {
					acc.b.aw[i].a = 0;
					acc.b.aw[i].c = 1;
					acc.b.aw[i].d = 0;
					acc.b.aw[i].b = 0;
					// 重复处理直到 c 达到 99
					do {
						acc.b((Account.g(acc.b.aw[i].c)), i);
					} while (acc.b.aw[i].c < 99);
				}
				return true;
			}
			break;
		case -4:
		case 54:// 右
			Game.a(account.b.W, itemCounts[textBuffer.t.a], true);
			if (!textBuffer.d) {
				if (!account.b.j[textBuffer.t.a][account.b.W.a]) {
					Game.a(account.b.W, itemCounts[textBuffer.t.a], false);
				}
			}
			break;
		case -3:
		case 52:// 左
			Game.a(account.b.W, itemCounts[textBuffer.t.a], false);
			if (!textBuffer.d) {
				if (!account.b.j[textBuffer.t.a][account.b.W.a]) {
					Game.a(account.b.W, itemCounts[textBuffer.t.a], true);
				}
			}
			break;
		case 42:// *
			if (textBuffer.d) {
				if (account.b.j[textBuffer.t.a][account.b.W.a]) {
					account.b.j[textBuffer.t.a][account.b.W.a] = false;
					account.b.h[textBuffer.t.a][account.b.W.a] = false;
					for (int i = 0; i < 10; i++) {
						account.b.i[textBuffer.t.a][account.b.W.a][i] = false;
					}
				} else {
					account.c(textBuffer.t.a, account.b.W.a);
				}
			}
			break;
		}
		return false;
	}

	public final void l() {
		spriteManager.b(textBuffer.y, textBuffer.z, 0);
	}


	public final void m() {
		int j = 0;
		int k = engine.q - 100;
		int l = engine.r;
		if (account.b.E < 6) {
			k -= (account.b.E) * 50;
		} else { 
			k -= 300;
		}
		int i1 = k + (account.b.E) * 50;
		switch (textBuffer.t.a) {
		case 0:
			j = 1287;
			break;
		case 1:
			j = 1292;
			break;
		case 2:
			j = 1290;
			break;
		case 3:
			j = 1286;
			break;
		case 4:
			j = 1285;
			break;
		case 5:
			j = 1290;
			break;
		case 6:
			j = 1289;
			break;
		case 7:
			j = 1288;
			break;
		case 8:
			j = 1304;
			break;
		case 9:
			j = 1285;
			break;
		}
		graphics.c(0, 12, 16);
		graphics.d(0, engine.r - 40, GameCanvas.screenWidth, 80);
		graphics.e();
		for (int j1 = 0; j1 < 10; j1++) {
			game.a(imageLoader.b(j), k, l + 10);
			k += 50;
		}
		spriteManager.a(textBuffer.y, textBuffer.z, i1 + 23, engine.r + 14, false);
		c();
		drawLocationName();

	}

	public final boolean c(KeyEvent event) {
		switch (event.a) {
		case -8:
		case -7:
			game.a(9, textBuffer.x,0);
			break;
		case -5:
		case 53:
			engine.a(1);
			return true;
		case -4:
		case 54:
			account.b.E++;
			if ((account.b.E) > 9) {
				account.b.E = 9;
			}
			break;
		case -3:
		case 52:
			account.b.E--;
			if (account.b.E < 0) {
				account.b.E = 0;
			}
			break;
		}
		return false;
	}

	public final void n() {
		textBuffer.p = 0;
		textBuffer.q = 0;
		spriteManager.b(textBuffer.y, textBuffer.A, 2 + account.b.C - 1);
	}

	// 绘制章节标题和剧情
	public final void o() {
		int j = 0;
		if (GameCanvas.screenHeight < 240) {// 屏幕较矮时文字上移
			j = -20;
		}
		if (textBuffer.p != 4) {
			graphics.c();
		}
		graphics.e();
		textRenderer.a(Graphics2.b(255, 255, 255));
		textRenderer.b(120);
		System.out.println("g_World.nFrame============================" + textBuffer.p);
		if (textBuffer.p != 4) {
			int k = 32 - textBuffer.q;
			if (k > textBuffer.s) {
				k = textBuffer.s;
			}
			k = (k * 255) >> 5;
			textRenderer.a(Graphics2.b(k, k, k));
			textRenderer.a(engine.q, (engine.r - 5 -  50- 30) + j, chapterTitles[account.b.C-1], 1, 0);
		}
		if (textBuffer.p > 0 && textBuffer.p != 4) {
			int l = 32 - textBuffer.q;
			if (l > textBuffer.r) {
				l = textBuffer.r;
			}
			l = (l * 255) >> 5;
			textRenderer.a(Graphics2.b(l, l, l));
			textRenderer.a(engine.q - 60, engine.r + 30 -  50-30 + j, chapterStories[account.b.C-1], 0, 0);
		}
		if (textBuffer.p != 4 && account.b.C != 7) {
			graphics.e();
			graphics.a(0);
		}
		graphics.e();
		if (textBuffer.p != 3 && textBuffer.p == 4) {
			graphics.a(textBuffer.q);
			graphics.c(0, textBuffer.q, 16);
			graphics.d(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		if (textBuffer.p == 2 && textBuffer.r == 32 && textBuffer.q == 0) {
			if (account.b.C != 5) {
				textRenderer.a(engine.q, GameCanvas.screenHeight - 30, "按确认键继续", 1, 0);
			} else {
				textRenderer.a(engine.q, GameCanvas.screenHeight - 30, "按确认键返回", 1, 0);
			}
		}
		graphics.e();
	}

	public final boolean d(KeyEvent event) {
		if (event.a == 0) {
			return false;
		}
		if (event.a == -5) {// 确认键
			if (textBuffer.p == 2 && textBuffer.r == 32 && textBuffer.q == 0 && account.b.C != 7) {
				textBuffer.p++;
				textBuffer.q = 0;
			} else if (account.b.C == 7 && textBuffer.p == 2 && textBuffer.r == 32 && textBuffer.q == 0) {
				account.a.d = 1;
				account.b.u = true;
				account.b.a[76] = true;
				game.a(61, 0);
				account.g();
				account.d();
				engine.a(7);
			}
		}
		return false;
	}

	public final void p() {
		int i = engine.q - 58;
		int j = engine.r - 40;
		game.k();
		for (int k = 0; k < 4; k++) {
			game.a(i, j, 116, 17, (k == textBuffer.u.a ? 0 : 1), k == textBuffer.u.a);
			Geometry.a(textBuffer.w[k], i, j, 116, 17);
			textRenderer.a(Graphics2.b(31, 33, 63));
			textRenderer.a(engine.q, j + 8, menuItems[k], 4, 0);
			j += 26;
		}
	}

	public final boolean e(KeyEvent event) {
		if (event.a == 0) {
			return false;
		}
		switch (event.a) {
		case -8:
		case -7:
			game.a(9, textBuffer.x);
			break;
		case -5:
		case 53:// 确定
			switch (textBuffer.u.a) {
			case 0:// 保存游戏
				account.b.A = 4;
				account.g();
				account.y();
				account.d();
				game.a(textBuffer.D, false, 148, 160, "", "已保存", 0);
				Game.a(textBuffer.D.l[0], 40, 19);
				game.b(9, textBuffer.x, 10);
				break;
			case 1:// 游戏说明
				game.b(9, textBuffer.x, 7);
				break;
			case 2:// 游戏设定
				game.b(9, textBuffer.x, 8);
				break;
			case 3:// 主菜单
				game.b(9, textBuffer.x, 9);
				break;
			}
			break;
		case -2:
		case 56:// 下
			Game.a(textBuffer.u, 4, true);
			break;
		case -1:
		case 50:// 上
			Game.a(textBuffer.u, 4, false);
			break;
		}
		return false;
	}

	public final void q() {
		phoneDialog.a(0);
	}

	public final void a(int i) {
		game.k();
		phoneDialog.b();
	}

	public final boolean f(KeyEvent event) {
		if (event.a == 0) {
			return false;
		}
		switch (event.a) {
		case -8:
		case -7:
			game.a(9, textBuffer.x);
			return false;
		default:
			break;
		}
		return (phoneDialog.a(event));
	}

	public final void b(int i) {
		game.k();
		textRenderer.a(Graphics2.b(255, 255, 255));
		textRenderer.a(engine.q, engine.r - 70, "游戏设定", 4, 0);
		optionsMenu.b();
	}

	public final boolean g(KeyEvent event) {
		if (event.a == 0) {
			return false;
		}
		switch (event.a) {
		case -8:
		case -7:
			optionsMenu.c();
			game.a(9, textBuffer.x);
			return false;
		default:
			break;
		}
		return (optionsMenu.a(event));
	}

	// 退出游戏
	public final void r() {
		game.a(textBuffer.D, false, 148, 150, "", "结束游戏回到主菜单吗？", 1);
		Game.a(textBuffer.D.l, 47, 19);
		textBuffer.D.c.a = 1;
	}

	public final void s() {
		game.b(textBuffer.D, engine.q - textBuffer.D.e / 2, engine.r - textBuffer.D.f / 2);
	}

	public final boolean h(KeyEvent event) {
		if (event.a == 0) {
			return false;
		}
		switch (event.a) {
		case -8:
		case -7:
			game.a(9, textBuffer.x);
			break;
		case -5:
		case 53:
			game.a(9, textBuffer.x);
			if (textBuffer.D.c.a == 0) {
				engine.a(7);
				return true;
			}
			break;
		default:
			game.a(textBuffer.D, event);
			break;
		}
		return false;
	}

	public final void c(int i) {
		boardData.a(9, Game.b(9, textBuffer.x), i);
		game.b(textBuffer.D, engine.q - textBuffer.D.e / 2, engine.r - textBuffer.D.f / 2);
	}

	public final boolean i(KeyEvent event) {
		if (event.a == 0) {
			return false;
		}
		switch (event.a) {
		case -5:
		case 53:
			game.a(9, textBuffer.x);
			break;
		default:
			game.a(textBuffer.D, event);
			break;
		}
		return false;
	}

	public final void t() {
		game.b(9, textBuffer.x,5);
	}

	private void resetDialogState(){
		textBuffer.a = "";
		textBuffer.c = false;
	}

	// 追加信息
	public final void a(int chapter, int index) {
		textBuffer.c = true;
		if (index == 0) {
			textBuffer.a = String.valueOf(textBuffer.a);
			textBuffer.a += mapLabels[chapter];
			textBuffer.a += "/";
		} else {
			textBuffer.a = String.valueOf(textBuffer.a);
			textBuffer.a += mapLabels[chapter];
			textBuffer.a += " - ";
			textBuffer.a = String.valueOf(textBuffer.a);
			textBuffer.a += getRegionName(chapter, index);
			textBuffer.a += "/";
		}
	}

	public final void a(boolean flag) {
		textBuffer.d = flag;
	}

}
