/**
 * Manages a fixed pool of 128 entity slots and drives their whole lifecycle in a tile world.
 * allocateEntity hands out the first free slot, spawnEntity fills it and initEntity configures it
 * by numeric type. updateActiveEntities then moves and updates every slot in use each tick,
 * drawAll renders them with their status overlays, and removeEntity or freeSlot releases them.
 * Movement goes through moveAndCollide or stepAirborne, which probe the map with isColumnBlocked
 * and isRowBlocked, snap to the blocking tile and finish with setPosition to refresh tile
 * coordinates. The type code routes each entity to one of the shared scene objects (world, hud,
 * stage, account, game) for creation, per-tick update and drawing, so a new type needs matching
 * cases in initEntity, updateByType and drawEntity.
 */
public final class EntityManager
{
	/**
	 * Fixed pool of entity slots reused for every spawn. The loops below hard-code 128 instead of
	 * reading entities.length, so a size change must update them too. Each slot must already hold
	 * an Entity before allocation or any loop runs, since they read slot fields without null
	 * checks.
	 */
	public Entity[] entities = new Entity[128];
	
	public SpriteManager animator;
	public Game game;
	public Account account;
	public OptionsMenu options;
	public GameData gameData;
	public TileMath map;
	public Handler handler;
	/**
	 * Read once when the manager is constructed; a later change to GameCanvas.instance is not seen
	 * through this field.
	 */
	public GameCanvas canvas = GameCanvas.instance;
	public Geometry geometry;
	public Graphics2 graphics;
	
	/**
	 * stage, world and hud each carry their own screen, animator and map view; the type code
	 * decides which of them creates, updates and draws a given entity.
	 */
	public Screen screen;
	public SlotManager stage;
	public WorldScene world;
	public HudScene hud;

	/**
	 * Takes a free slot, gives it the type and sprite, derives its category from gameData.monsters
	 * and runs the type's initializer. Once the map is loaded, it places the entity centred on
	 * column tileX with its feet on the top edge of row tileY. Returns null when all 128 slots are
	 * in use. Example with tileHeight 32 and height 30: posY = 5 * 32 - 30 = 130, and setPosition
	 * then derives tileRow (130 + 30) / 32 = 5.
	 */
	public final Entity spawnEntity(int type, int spriteId, int tileX, int tileY)
	{
		Entity entity;
		entity = allocateEntity();
		if (entity == null)
			return null;
			
		System.out.println("pClass==================================" + type);
		
		// Link the entity to its animation node.
		entity.bounds.entity = entity;
		// spriteId indexes gameData.monsters for every type, not just monster types, so it must be
		// a valid index there or the next lookup fails.
		entity.spriteId = (short) spriteId;
		entity.type = type;
		// The category from the monster table is only a default; many initEntity cases overwrite
		// it.
		entity.category = gameData.monsters[entity.spriteId].category;
		Game.resetStatus(entity);
		
		// Initialized before placement so the width and height chosen by the type are the ones
		// used to centre it below. When the map is loaded, that placement replaces any
		// owner-relative position the initializer set.
		this.initEntity(entity.type, entity);
		
		// Translate tile coordinates to pixel coordinates once the map is ready.
		if (this.map.view.loaded)
		{
			this.setPosition(entity, TileMath.tileCenterX(map.view, tileX) - entity.width / 2,
					tileY * map.view.tileHeight - entity.height);
		}
		
		// The spawn tile is kept even when the map was not yet loaded and no pixel position was
		// set.
		entity.spawnTileX = (short) tileX;
		entity.spawnTileY = (short) tileY;
		return entity;
	}

	/**
	 * Frees the slot, stops its screen animation and runs cleanup for the hero type (11) and for
	 * type 17. reset() then wipes the fields. The reset must come last because the cleanup still
	 * reads type, position and size.
	 */
	public final void removeEntity(Entity entity)
	{
		entity.inUse = false;
		entity.awake = false;
		// animId and bounds.state must still be intact here, so this runs before reset().
		screen.clearState(entity.animId, entity.bounds.state, entity);
		
		switch (entity.type)
		{
		// Removing the hero clears the account's effects and notifies the account.
		case 11:
			account.effects.reset();
			account.onPlayerRemoved();
			break;
		case 17:
			// Unless the stage's uncovered cell is locked, its content is written back into the
			// map cell at the entity's horizontal centre and top edge.
			if (!stage.uncoveredCell.locked)
			{
				TileMath.cellAt(stage.map.view, entity.posX + entity.width / 2, entity.posY).content = stage.uncoveredCell.content;
			}
			break;
		default:
			break;
		}
		
		entity.reset();
	}

	/**
	 * Draws one entity by its type code. Many types go straight through a scene animator anchored
	 * on the sprite's horizontal centre; others hand off to a scene's own draw routine. The shared
	 * graphics state is reset before and after, so alpha or style set for one entity does not
	 * carry into the next. Between the two resets the entity's status animation is advanced unless
	 * the handler is paused.
	 */
	private void drawEntity(Entity entity)
	{
		graphics.reset();

		switch (entity.type)
		{
		case 0:
			// Anchor x is the horizontal centre; y is the bottom edge raised by yOffset and
			// extraOffset. Example for type 0, which initEntity gives height 20 and extraOffset
			// 10: y = screenY + 20 - yOffset - 10. The last argument asks for a flip when the
			// entity faces left.
			world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(world.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(world.map.view, entity.posY) + entity.height - entity.yOffset - entity.extraOffset,
					!entity.facingRight);
			break;
		case 1:
		case 2:
		case 28:
		case 270:
		case 277:
			world.drawDefault(entity);
			break;
		case 3:
		case 26:
		case 29:
			// These types anchor on the box centre both ways rather than on the bottom edge.
			world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(world.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(world.map.view, entity.posY) + entity.height / 2,
					!entity.facingRight);
			break;
		case 4:
		case 6:
		case 8:
			// A fixed 25 pixels below the top edge, independent of height.
			world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(world.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(world.map.view, entity.posY) + 25,
					!entity.facingRight);
			break;
		case 5:
		{
			// Draws a run of copies of the sprite spaced 83 pixels apart, the first one 40 pixels
			// ahead, cycling the action through action, action+1 and action+2. The do-while draws
			// at least one copy even when frames is 0. Copies are placed from entity.posX, but the
			// stop test uses owner.posX, so owner must be set. Example facing right with frames 3
			// and a wide view: dx = 40, 123, 206, then cnt reaches 3 and the loop ends.
			int dx = 0;
			int cnt = 0;
			// The base action is saved because each copy adds cnt % 3 to it. Restoring it after
			// every copy leaves the pose the animator advances unchanged.
			short savedAction = entity.pose.action;
			Entity owner = entity.owner;
			
			// The sprite is repeated along the attack direction until it leaves the view or runs out of frames.
			if (entity.facingRight)
			{
				dx += 40;
				do
				{
					entity.pose.action += cnt % 3;
					world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
							TileMath.toScreenX(world.map.view, entity.posX + dx),
							TileMath.toScreenY(world.map.view, entity.posY), !entity.facingRight);
					
					// Restore state for next attack iteration
					entity.pose.action = savedAction;
					cnt++;
					dx += 83;
				} while (owner.posX + dx - 40 < (world.map.view.scrollCol + world.map.view.visibleCols - 1) * world.map.view.tileWidth && entity.frames > cnt);
				// This break leaves the whole case, so the run below only happens for entities
				// facing left.
				break;
			}
			
			// Facing left, the run starts 40 pixels behind and steps 83 pixels further left until
			// it passes the view's left edge at scrollCol * tileWidth or the frame count is used
			// up.
			dx = -40;
			do
			{
				entity.pose.action += cnt % 3;
				world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
						TileMath.toScreenX(world.map.view, entity.posX + dx),
						TileMath.toScreenY(world.map.view, entity.posY), !entity.facingRight);
				
				// Restore state for next attack iteration
				entity.pose.action = savedAction;
				cnt++;
				dx -= 83;
			} while (owner.posX + dx + 40 > world.map.view.scrollCol * world.map.view.tileWidth && entity.frames > cnt);
			break;
		}
		case 7:
			world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(world.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(world.map.view, entity.posY) + entity.height - entity.yOffset - 15,
					!entity.facingRight);
			break;
		case 9:
		case 10:
		case 27:
			world.animator.draw(world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(world.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(world.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			break;
		case 11:
		{
			// The hero is drawn with its own alpha unless account condition 14 holds, which forces
			// alpha 16. The style set just after becomes the base that every trailing particle
			// starts from.
			account.graphics.setAlpha(entity.alpha);
			if (account.hasCondition(14))
			{
				account.graphics.setAlpha(16);
			}
			account.animator.draw(account.hero.sprite, entity.pose,
					TileMath.toScreenX(account.map.view, entity.posX + entity.width / 2),
					TileMath.toScreenY(account.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			account.graphics.setStyle(0, 16, 32);
			
			// Trailing particles of the hero
			int count = account.hero.particles.size;
			// Color, level and flags are captured once, after setStyle, so each particle starts
			// from the same base with flag 0x20 added. This holds even though account.graphics is
			// reset at the end of every particle.
			int color = account.graphics.getColor();
			int level = account.graphics.getLevel();
			int flags = account.graphics.getFlags();
			for (int i = 0; i < count; i++)
			{
				account.graphics.setStyle(color, level, flags | 0x20);
				Particle particle = (Particle) Game.elementAt(account.hero.particles, i);
				// Alpha falls as life grows: life 20 gives 32 - 20 = 12. Particles with life 5 or
				// less are not drawn but still get the reset below.
				account.graphics.setAlpha(32 - particle.life);
				if (particle.life > 5)
				{
					// Draws the particle's current frame layer by layer with scale shift 0, which
					// makes every << shift below a no-op. Invalid frames or layers are logged and
					// skipped rather than thrown.
					SpriteManager drawer = account.animator;
					Sprite sprite = particle.sprite;
					short action = particle.pose.action;
					short frame = particle.pose.frame;
					int x = TileMath.toScreenX(account.map.view, particle.x) + particle.width / 2;
					int y = TileMath.toScreenY(account.map.view, particle.y) + particle.height;
					int mirrored = particle.facingRight ? 0 : 1;
					int shift = 0;
					int savedColor = drawer.graphics.getColor();
					int savedLevel = drawer.graphics.getLevel();
					int savedFlags = drawer.graphics.getFlags();
					int frameIndex;
					if ((frameIndex = drawer.validFrame(sprite, action, frame)) >= 0)
					{
						byte layerCount = sprite.frameLayerCounts[frameIndex];
						for (int layer = 0; layer < layerCount; layer++)
						{
							int layerIndex;
							if ((layerIndex = drawer.findLayer(sprite, action, frame, layer)) < 0)
							{
								GameCanvas.log("pLayer < 0. i=" + layer);
							}
							else
							{
								SpriteImage image = drawer.images.getImage(sprite.layerImages[layerIndex]);
								// Each layer adds its own alpha to the drawer's current alpha. The
								// restore after the layer puts back colour, level and flags only.
								drawer.graphics.setAlpha(sprite.layerAlphas[layerIndex] + drawer.graphics.getAlpha());
								if (mirrored != 0)
								{
									// Mirrored layers are reflected around x: the offset and width
									// are subtracted instead of added. Example with x 100, layerX
									// 10 and image width 20: mirrored drawX = 100 - 10 - 21 = 69,
									// unmirrored drawX = 110.
									int drawX = x - (sprite.layerX[layerIndex] << shift) - (image.width + 1 << shift);
									int drawY = y + (sprite.layerY[layerIndex] << shift);
									// When mirrored, bit 0x800 is inverted against the layer's own
									// flags: it is cleared if the layer has it, and added if the
									// layer has neither 0x800 nor 0x2000. A layer with 0x2000
									// instead has that bit cleared and 0x1000 set.
									if ((sprite.layerFlags[layerIndex] & 0x800) != 0)
									{
										drawer.graphics.setStyle(sprite.layerColors[layerIndex], drawer.graphics.getLevel() + sprite.layerLevels[layerIndex],
												(drawer.graphics.getFlags() | sprite.layerFlags[layerIndex]) & ~0x800);
									}
									else if ((sprite.layerFlags[layerIndex] & 0x2000) != 0)
									{
										drawer.graphics.setStyle(sprite.layerColors[layerIndex], drawer.graphics.getLevel() + sprite.layerLevels[layerIndex],
												(drawer.graphics.getFlags() | sprite.layerFlags[layerIndex]) & ~0x2000 | 0x1000);
									}
									else
									{
										drawer.graphics.setStyle(sprite.layerColors[layerIndex], drawer.graphics.getLevel() + sprite.layerLevels[layerIndex],
												drawer.graphics.getFlags() | sprite.layerFlags[layerIndex] | 0x800);
									}
									drawer.graphics.drawImage(drawX, drawY, image.width, image.height, image, 0, 0, shift);
								}
								else
								{
									int drawX = x + (sprite.layerX[layerIndex] << shift);
									int drawY = y + (sprite.layerY[layerIndex] << shift);
									drawer.graphics.setStyle(sprite.layerColors[layerIndex], drawer.graphics.getLevel() + sprite.layerLevels[layerIndex],
											drawer.graphics.getFlags() | sprite.layerFlags[layerIndex]);
									drawer.graphics.drawImage(drawX, drawY, image.width, image.height, image, 0, 0, shift);
								}
								// Restores the captured style so one layer's colour, level and
								// flags are not stacked onto the next layer's.
								drawer.graphics.setStyle(savedColor, savedLevel, savedFlags);
							}
						}
					}
					else
					{
						GameCanvas.log("pFrame < 0");
					}
				}
				account.graphics.reset();
			}
			// Effects and the hero overlay are drawn after the particles so they sit on top. Alpha
			// is then returned to 0 for whatever draws next.
			account.effects.draw(entity);
			account.drawHero(entity);
			account.graphics.reset();
			account.graphics.setAlpha(0);
			break;
		}
		case 12:
		case 15:
			// Types 12 and 15 share slot 9 of the account's sprite bank, anchored bottom-centre.
			stage.animator.draw(stage.account.bank.sprites[9], entity.pose,
					TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(stage.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			break;
		case 13:
		{
			// Chooses a burst size from the current animation frame before drawing the sprite over
			// it; frames not listed draw no burst. Frame 1 also vibrates and shakes the view.
			// Since this runs on every draw, that repeats for as long as the pose stays on frame
			// 1.
			int x = TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2;
			int y = TileMath.toScreenY(stage.map.view, entity.posY) + entity.height;
			stage.graphics.reset();
			switch (entity.pose.frame)
			{
			case 1:
				stage.audio.vibrate(100, 70);
				TileMath.startShake(stage.map.view, 5);
				// falls through to the small burst
			case 12:
				stage.drawBurst(x, y, 5);
				break;
			case 2:
			case 5:
			case 7:
			case 9:
			case 11:
				stage.drawBurst(x, y, 7);
				break;
			case 3:
			case 4:
			case 6:
			case 8:
			case 10:
				stage.drawBurst(x, y, 11);
				break;
			default:
				break;
			}
			stage.graphics.reset();
			stage.animator.draw(stage.account.bank.sprites[9], entity.pose, x, y, !entity.facingRight);
			break;
		}
		case 14:
			stage.drawEffect14(entity);
			break;
		case 16:
			stage.drawEffect16(entity);
			break;
		case 17:
			stage.animator.draw(stage.account.bank.sprites[13], entity.pose,
					TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(stage.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			break;
		case 18:
			stage.animator.draw(stage.account.bank.sprites[4], entity.pose,
					TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(stage.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			break;
		case 19:
			stage.animator.draw(stage.account.bank.sprites[3], entity.pose,
					TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(stage.map.view, entity.posY) - 50,
					!entity.facingRight);
			break;
		case 20:
			stage.animator.draw(stage.account.bank.sprites[3], entity.pose,
					TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(stage.map.view, entity.posY),
					!entity.facingRight);
			break;
		case 21:
		case 23:
		case 24:
			stage.animator.draw(stage.account.bank.sprites[8], entity.pose,
					TileMath.toScreenX(stage.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(stage.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			break;
		case 22:
		{
			// Converts to screen space inline: it subtracts the scrolled distance (scrollCol *
			// tileWidth + scrollOffsetX) and adds the view origin, and unlike the other cases does
			// not shift x by width / 2. Example with posX 500, scrollCol 10, tileWidth 32,
			// scrollOffsetX 4 and originX 0: x = 500 - 320 - 4 = 176.
			int x = entity.posX - stage.map.view.scrollCol * stage.map.view.tileWidth - stage.map.view.scrollOffsetX + stage.map.view.originX;
			int y = entity.posY - stage.map.view.scrollRow * stage.map.view.tileHeight - stage.map.view.scrollOffsetY + stage.map.view.originY + entity.height;
			stage.animator.draw(stage.account.bank.sprites[8], entity.pose, x, y, !entity.facingRight);
			break;
		}
		case 25:
			// Drawn in the middle of the screen
			stage.animator.draw(stage.account.bank.sprites[8], entity.pose, Graphics2.getWidth() / 2, Graphics2.getHeight() / 2,
					!entity.facingRight);
			break;
		case 30:
			// Item 1366 is drawn without setting alpha and 11 pixels lower. Every other item uses
			// the entity's alpha, which is put back to 0 after the draw.
			if (entity.itemId == 1366)
			{
				game.animator.draw(game.sprites.chest, entity.pose,
						TileMath.toScreenX(game.map.view, entity.posX) + entity.width / 2,
						TileMath.toScreenY(game.map.view, entity.posY) + entity.height / 2 + 11, false);
				break;
			}
			game.graphics.setAlpha(entity.alpha);
			game.animator.draw(game.sprites.chest, entity.pose,
					TileMath.toScreenX(game.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(game.map.view, entity.posY) + entity.height / 2, false);
			game.graphics.setAlpha(0);
			break;
		case 31:
		case 264:
		case 269:
		case 271:
		case 276:
		case 278:
		case 279:
			hud.world.drawDefault(entity);
			break;
		case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
			hud.drawEffect32(entity);
			break;
		case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50: case 51:
			hud.drawEffect43(entity);
			break;
		case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59: case 60: case 61:
		case 92: case 93:
			world.drawEffect52(entity);
			break;
		case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
		case 96:
			hud.drawEffect62(entity);
			break;
		case 72: case 73: case 74: case 75: case 76: case 77: case 78: case 79: case 80: case 81:
			hud.drawEffect72(entity);
			break;
		case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91:
			world.drawEffect82(entity);
			break;
		case 94: case 99:
		case 228: case 229: case 230: case 231: case 232: case 233: case 234: case 235: case 236: case 237:
			world.drawEffect94(entity);
			break;
		case 95:
		case 132: case 133: case 134: case 135: case 136: case 137: case 138: case 139:
		case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147:
			hud.drawEffect95(entity);
			break;
		case 97:
		case 248: case 249: case 250: case 251: case 252: case 253: case 254: case 255: case 256: case 257:
		case 260:
			hud.drawEffect97(entity);
			break;
		case 98:
		case 218: case 219: case 220: case 221: case 222: case 223: case 224: case 225: case 226: case 227:
			hud.drawEffect98(entity);
			break;
		case 100:
		case 238: case 239: case 240: case 241: case 242: case 243: case 244: case 245: case 246: case 247:
			hud.drawEffect100(entity);
			break;
		case 101: case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110:
		case 111: case 112: case 113: case 114: case 115: case 116: case 117: case 118: case 119: case 120:
		case 121: case 122: case 123: case 124: case 125: case 126: case 127: case 128: case 129: case 130:
		case 131:
			hud.drawEffect101(entity);
			break;
		case 148: case 149: case 150: case 151: case 152: case 153: case 154: case 155: case 156: case 157:
			world.drawEffect148(entity);
			break;
		case 158: case 159: case 160: case 161: case 162: case 163: case 164: case 165: case 166: case 167:
			world.drawEffect158(entity);
			break;
		case 168: case 169: case 170: case 171: case 172: case 173: case 174: case 175: case 176: case 177:
			world.drawEffect168(entity);
			break;
		case 178: case 179: case 180: case 181: case 182: case 183: case 184: case 185: case 186: case 187:
		case 188: case 189: case 190: case 191: case 192: case 193: case 194: case 195: case 196: case 197:
			hud.drawEffect178(entity);
			break;
		case 198: case 199: case 200: case 201: case 202: case 203: case 204: case 205: case 206: case 207:
			world.drawEffect198(entity);
			break;
		case 208: case 209: case 210: case 211: case 212: case 213: case 214: case 215: case 216: case 217:
			hud.drawEffect208(entity);
			break;
		case 258:
		case 259:
			hud.drawEffect258(entity);
			break;
		case 261:
		case 262:
		case 263:
			world.drawEffect261(entity);
			break;
		case 265:
		case 266:
			world.drawEffect265(entity);
			break;
		case 267:
			world.drawEffect267(entity);
			break;
		case 268:
			// Type 268 is drawn with a white style while its cooldown is positive, 35 pixels above
			// its bottom minus yOffset. Its overlay is only drawn while the handler is not paused.
			hud.graphics.setAlpha(entity.alpha);
			if (entity.cooldown > 0)
			{
				hud.graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
			}
			hud.animator.draw(hud.world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(hud.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(hud.map.view, entity.posY) + entity.height - entity.yOffset - 35,
					!entity.facingRight);
			if (!hud.handler.isPaused())
			{
				hud.world.drawOverlay(entity);
			}
			hud.graphics.setAlpha(0);
			break;
		case 272:
			hud.drawEffect272(entity);
			break;
		case 273:
		case 274:
		case 275:
			hud.drawEffect273(entity);
			break;
		case 280:
		case 284:
		case 288:
			hud.animator.draw(hud.world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(hud.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(hud.map.view, entity.posY) + entity.height / 2,
					!entity.facingRight);
			break;
		case 281:
		case 282:
		case 285:
		case 286:
			hud.animator.draw(hud.world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(hud.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(hud.map.view, entity.posY) + entity.height,
					!entity.facingRight);
			break;
		case 283:
			hud.animator.draw(hud.world.monsterSprites.sprites[entity.spriteId], entity.pose,
					TileMath.toScreenX(hud.map.view, entity.posX) + entity.width / 2,
					TileMath.toScreenY(hud.map.view, entity.posY) + entity.height - entity.yOffset - 10,
					!entity.facingRight);
			break;
		case 287:
			hud.drawEffect287(entity);
			break;
		default:
			break;
		}

		// If Paused, draw static frame. Otherwise advance animation.
		if (!handler.isPaused())
		{
			game.animateStatus(entity);
		}

		graphics.reset();
	}

	/**
	 * Tests the tiles along one horizontal pixel line y, from the column of x through the column
	 * of x + width inclusive, and writes the tile row into result.code. Rows outside the map block
	 * unless ignoresBounds is set, in which case they never block. While speedY is negative any
	 * tile that is not open blocks; otherwise only solid tiles do, so callers must probe in the
	 * direction the entity is moving.
	 */
	public final boolean isRowBlocked(Entity entity, int x, int y, KeyEvent result)
	{
		// Snaps the scan start to the left edge of the tile holding x. Example with tileWidth 32,
		// x 70 and width 15: scanX 64 and limit 85, so only column 2 is tested. With x 90 the
		// limit is 105, and columns 2 and 3 are both tested.
		int scanX = x - x % this.map.view.tileWidth;
		int limit = x + entity.width;
		int cellX = scanX / this.map.view.tileWidth;
		
		// Set before the range checks so the row is still reported on the bottom-edge return.
		// Negative y is overwritten with -1 because integer division rounds toward zero: y = -5
		// would otherwise give row 0.
		result.code = y / this.map.view.tileHeight;

		if (!entity.ignoresBounds)
		{
			if (y < 0)
			{
				result.code = -1;
				return true;
			}
			if (y >= this.map.view.rows * this.map.view.tileHeight)
			{
				return true;
			}
		}
		else
		{
			if (y < 0)
			{
				return false;
			}
			if (y >= this.map.view.rows * this.map.view.tileHeight)
			{
				return false;
			}
		}

		for (; scanX <= limit; scanX += this.map.view.tileWidth)
		{
			// The tile test is picked from speedY, not from where y lies relative to the entity.
			if (entity.speedY < 0)
			{
				// Going up (Ceiling check)
				if (!TileMath.isOpen(this.map.tileAt(this.map.view, cellX, result.code)))
				{
					return true;
				}
			}
			else if (TileMath.isSolid(this.map.tileAt(this.map.view, cellX, result.code)))
			{
				// Going down (Ground check)
				return true;
			}
			cellX++;
		}
		return false;
	}

	/**
	 * Vertical counterpart of isRowBlocked. Tests the tiles in column x / tileWidth from the row
	 * of y through the row of y + height inclusive, and writes the column into result.code.
	 * Columns outside the map block unless ignoresBounds is set. The test does not depend on
	 * speed: every tile type other than 0 and 4 blocks.
	 */
	public final boolean isColumnBlocked(Entity entity, int x, int y, KeyEvent result)
	{
		int scanY = y - y % this.map.view.tileHeight;
		int limit = y + entity.height;
		int cellY = scanY / this.map.view.tileHeight;
		
		result.code = x / this.map.view.tileWidth;

		if (!entity.ignoresBounds)
		{
			if (x < 0)
			{
				// Truncation would report column 0 for small negative x. With -1, the left-move
				// snap gives (-1 + 1) * tileWidth = 0, the map's left edge.
				result.code = -1;
				return true;
			}
			if (x >= this.map.view.columns * this.map.view.tileWidth)
			{
				return true;
			}
		}
		else
		{
			if (x < 0)
			{
				return false;
			}
			if (x >= this.map.view.columns * this.map.view.tileWidth)
			{
				return false;
			}
		}

		for (; scanY <= limit; scanY += this.map.view.tileHeight)
		{
			// Tile types 0 and 4 don't block sideways movement
			if (0 != this.map.tileAt(this.map.view, result.code, cellY))
			{
				if (4 != this.map.tileAt(this.map.view, result.code, cellY))
				{
					return true;
				}
			}
			cellY++;
		}
		return false;
	}

	// Returns true if a wall collision stopped horizontal movement
	public final boolean moveAndCollide(Entity entity)
	{
		// KeyEvent serves only as a holder for the tile index the probes write back.
		KeyEvent result = new KeyEvent(0);
		int dX = entity.speedX;
		boolean collided = false;

		// Sleeping entities neither move nor refresh their tile coordinates.
		if (!entity.awake)
		{
			return false;
		}

		if (entity.movesHorizontally)
		{
			// Status 1 quarters horizontal speed with integer division, which rounds toward zero:
			// 13 gives 3 and -13 gives -3.
			if (Game.hasStatus(entity, 1))
			{
				dX = entity.speedX / 4;
			}

			if (dX > 0)
			{
				// Probes the column the leading right edge would enter, at the top of the box
				// raised by yOffset. On a hit the entity is snapped one pixel left of that column.
				// Example with code 5, tileWidth 32 and width 15: posX = 160 - 15 - 1 = 144, so
				// its right edge sits at 159.
				if (this.isColumnBlocked(entity, entity.posX + dX + entity.width, entity.posY - entity.yOffset, result))
				{
					entity.posX = (short) (result.code * this.map.view.tileWidth - entity.width - 1);
					collided = true;
				}
				else
				{
					entity.posX += dX;
				}
			}
			else if (dX < 0)
			{
				if (this.isColumnBlocked(entity, entity.posX + dX, entity.posY - entity.yOffset, result))
				{
					// Snaps flush against the right edge of the blocking column; with code 3 and
					// tileWidth 32, posX becomes 128.
					entity.posX = (short) ((result.code + 1) * this.map.view.tileWidth);
					collided = true;
				}
				else
				{
					entity.posX += dX;
				}
			}
		}

		if (entity.movesVertically)
		{
			if (entity.speedY < 0)
			{
				// Probes the row the top edge would reach. On a hit the entity sits one pixel
				// below that row and loses its upward speed.
				if (this.isRowBlocked(entity, entity.posX, entity.posY + entity.speedY - entity.yOffset, result))
				{
					// Ceiling hit
					entity.posY = (short) ((result.code + 1) * this.map.view.tileHeight + 1);
					entity.speedY = 0;
					entity.onGround = false;
				}
				else
				{
					entity.posY += entity.speedY;
					// Gravity is added after the move, so the new speed first takes effect next
					// tick.
					entity.speedY += entity.gravity;
					entity.onGround = false;
				}
			}
			else if (!entity.floating && this.isRowBlocked(entity, entity.posX, entity.posY + entity.speedY + entity.height, result))
			{
				// Ground hit
				entity.posY = (short) (result.code * this.map.view.tileHeight - entity.height - 1);
				entity.speedY = entity.gravity;
				entity.onGround = true;

				// Landing from a jump ends the jump and drops the horizontal speed it carried.
				if (entity.jumping)
				{
					entity.jumping = false;
					entity.speedX = 0;
				}
			}
			else
			{
				entity.posY += entity.speedY;
				entity.speedY += entity.gravity;

				// Walked off a ledge
				if (!entity.jumping && entity.onGround)
				{
					// onGround is cleared just below, so event 15 is posted only on the first tick
					// of a fall that did not start as a jump.
					this.game.postEvent(null, entity, 15, null);
				}

				entity.onGround = false;
				// Capping fall speed at one tile height keeps each step from moving further than
				// the single row the next probe checks.
				if (entity.speedY >= this.map.view.tileHeight)
				{
					entity.speedY = this.map.view.tileHeight;
				}
			}
		}

		// Truncates to short and recomputes tileCol and tileRow from the final position, even when
		// nothing moved.
		this.setPosition(entity, entity.posX, entity.posY);
		return collided;
	}

	// Returns true if a wall, ceiling or floor collision occurred
	public final boolean stepAirborne(Entity entity)
	{
		// Uses the same probes and snapping as moveAndCollide, with several differences. It skips
		// the awake, movesHorizontally, movesVertically and floating checks. It has no ledge event
		// or jump handling. It also counts ceiling and floor hits in its result.
		KeyEvent result = new KeyEvent(0);
		int dX = entity.speedX;
		boolean collided = false;

		if (Game.hasStatus(entity, 1))
		{
			// Quartering by shift rounds toward negative infinity, so -13 gives -4 here where
			// moveAndCollide gives -3.
			dX >>= 2;
		}

		if (dX > 0)
		{
			if (this.isColumnBlocked(entity, entity.posX + dX + entity.width, entity.posY, result))
			{
				entity.posX = (short) (result.code * this.map.view.tileWidth - entity.width - 1);
				collided = true;
			}
			else
			{
				entity.posX += dX;
			}
		}
		else if (dX < 0)
		{
			if (this.isColumnBlocked(entity, entity.posX + dX, entity.posY, result))
			{
				// Unlike moveAndCollide, the left-side snap adds one pixel, leaving a one-pixel
				// gap from the wall.
				entity.posX = (short) ((result.code + 1) * this.map.view.tileWidth + 1);
				collided = true;
			}
			else
			{
				entity.posX += dX;
			}
		}

		if (entity.speedY < 0)
		{
			if (this.isRowBlocked(entity, entity.posX, entity.posY + entity.speedY, result))
			{
				// Ceiling hit
				entity.posY = (short) ((result.code + 1) * this.map.view.tileHeight + 1);
				entity.speedY = 0;
				entity.onGround = false;
				collided = true;
			}
			else
			{
				entity.posY += entity.speedY;
				entity.speedY += entity.gravity;
				entity.onGround = false;
			}
		}
		else if (this.isRowBlocked(entity, entity.posX, entity.posY + entity.speedY + entity.height, result))
		{
			// Ground hit
			entity.posY = (short) (result.code * this.map.view.tileHeight - entity.height - 1);
			entity.speedY = entity.gravity;
			entity.onGround = true;
			collided = true;
		}
		else
		{
			entity.posY += entity.speedY;
			entity.speedY += entity.gravity;
			entity.onGround = false;
			if (entity.speedY >= this.map.view.tileHeight)
			{
				entity.speedY = this.map.view.tileHeight;
			}
		}

		this.setPosition(entity, entity.posX, entity.posY);
		return collided;
	}

	/**
	 * Stores the position as shorts, so values outside the short range wrap. tileCol is derived
	 * from the horizontal centre and tileRow from the feet. Example with 32-pixel tiles, posX 100,
	 * width 15, posY 130 and height 30: tileCol = (100 + 7) / 32 = 3 and tileRow = 160 / 32 = 5.
	 * Division truncates toward zero, so a sum of -10 gives tile 0.
	 */
	public final void setPosition(Entity entity, int posX, int posY)
	{
		entity.posX = (short) posX;
		entity.posY = (short) posY;
		entity.tileCol = (short) ((entity.posX + (entity.width >> 1)) / this.map.view.tileWidth);
		entity.tileRow = (short) ((entity.posY + entity.height) / this.map.view.tileHeight);
	}

	/**
	 * Derives tile indices from the current position without moving the entity. Negative
	 * coordinates map to -1 rather than truncating to 0. tileRow here comes from the top edge
	 * posY, not the feet as in setPosition, so the two methods can report different rows for the
	 * same entity.
	 */
	public final void updateTileCoords(Entity entity)
	{
		if ((entity.posX + (entity.width >> 1)) < 0)
		{
			entity.tileCol = -1;
		}
		else
		{
			entity.tileCol = (short) ((entity.posX + (entity.width >> 1)) / this.map.view.tileWidth);
		}

		if (entity.posY < 0)
		{
			entity.tileRow = -1;
			return;
		}
		entity.tileRow = (short) (entity.posY / this.map.view.tileHeight);
	}

	/**
	 * Same placement rule as spawnEntity: centred on column tx with the feet on the top edge of
	 * row ty.
	 */
	public final void setPositionByTile(Entity entity, int tx, int ty)
	{
		setPosition(entity, TileMath.tileCenterX(this.map.view, tx) - entity.width / 2, ty * this.map.view.tileHeight - entity.height);
	}

	/**
	 * Returns false when the entity's box overlaps the visible tile range on both axes. The far
	 * bounds use visibleCols - 1 and visibleRows - 1, so an entity whose left edge lies in the
	 * last visible column counts as off screen. Example with scrollCol 10, visibleCols 8 and
	 * tileWidth 32: posX must be at most 544 and posX + width at least 320.
	 */
	public final boolean isOffScreen(Entity entity)
	{
		if ((entity.posX <= (this.map.view.scrollCol + this.map.view.visibleCols - 1) * this.map.view.tileWidth)
				&& (entity.posX + entity.width >= this.map.view.scrollCol * this.map.view.tileWidth)
				&& (entity.posY <= (this.map.view.scrollRow + this.map.view.visibleRows - 1) * this.map.view.tileHeight)
				&& (entity.posY + entity.height >= this.map.view.scrollRow * this.map.view.tileHeight))
		{
			return false;
		}
		return true;
	}

	/**
	 * Checks only the edges the entity is heading toward: the right edge when facing right, else
	 * the left, and the bottom while speedY is zero or positive, else the top. An entity that has
	 * drifted out behind its direction of travel is not reported.
	 */
	public final boolean isBeyondBounds(Entity entity)
	{
		// Check Horizontal Bounds
		if (entity.facingRight)
		{
			if (entity.posX > (this.map.view.scrollCol + this.map.view.visibleCols - 1) * this.map.view.tileWidth)
			{
				return true;
			}
		}
		else if (entity.posX + entity.width < this.map.view.scrollCol * this.map.view.tileWidth)
		{
			return true;
		}

		// Check Vertical Bounds
		if (entity.speedY >= 0)
		{
			if (entity.posY > (this.map.view.scrollRow + this.map.view.visibleRows - 1) * this.map.view.tileHeight)
			{
				return true;
			}
		}
		else if (entity.posY < this.map.view.scrollRow * this.map.view.tileHeight)
		{
			return true;
		}

		return false;
	}

	/**
	 * A set skipNext flag makes exactly one call return false and clears the flag. Otherwise the
	 * probe point is 30 pixels below the entity's top, or at the top itself on screens under 240
	 * pixels tall. When option 5 is nonzero the probe sits 32 pixels ahead of centre in the facing
	 * direction with radius 16; otherwise it sits at the centre with radius 10.
	 */
	public final boolean hasTargetInRange(Entity entity)
	{
		if (!this.map.view.targetFlags.skipNext)
		{
			int sightY = 30;
			if (GameCanvas.screenHeight < 240)
			{
				sightY = 0;
			}

			if (options.getOptionValue(5) != 0)
			{
				if (entity.facingRight)
				{
					return this.map.isTargetNear(this.map.view, entity.posX + 32 + entity.width / 2, entity.posY + sightY, 16);
				}
				return this.map.isTargetNear(this.map.view, entity.posX - 32 + entity.width / 2, entity.posY + sightY, 16);
			}
			return this.map.isTargetNear(this.map.view, entity.posX + entity.width / 2, entity.posY + sightY, 10);
		}

		this.map.view.targetFlags.skipNext = false;
		return false;
	}

	/**
	 * speed is given relative to facing: positive means forward, so a left-facing entity stores
	 * its negation.
	 */
	public static void setSpeedX(Entity entity, int speed)
	{
		entity.speedX = (short) speed;

		// Reverse horizontal movement based on facing direction
		if (!entity.facingRight)
		{
			entity.speedX = (short) -entity.speedX;
		}
	}

	/**
	 * dy is upward-positive and stored negated, because speedY grows downward under gravity in the
	 * movement code. Any positive dy marks the entity as jumping, which moveAndCollide clears on
	 * landing. Example facing left with dx 4 and dy 12: speedX -4, speedY -12, jumping true.
	 */
	public static void setVelocity(Entity entity, int dx, int dy)
	{
		entity.speedY = (short) -dy;
		entity.speedX = (short) dx;

		// Reverse horizontal movement based on facing direction
		if (!entity.facingRight)
		{
			entity.speedX = (short) -dx;
		}

		if (dy > 0)
		{
			entity.jumping = true;
			return;
		}
		entity.jumping = false;
	}

	/**
	 * Only marks the slot free and asleep. Unlike removeEntity it leaves the screen state and
	 * fields as they are; allocateEntity resets them when the slot is handed out again. A null
	 * entity is ignored.
	 */
	public static void freeSlot(Entity entity)
	{
		if (entity == null)
		{
			return;
		}
		entity.inUse = false;
		entity.awake = false;
	}
	
	/**
	 * The hero update applies a queuedAction of 0 or more on its next tick, switching back to the
	 * base sprite.
	 */
	public static void queueAction(Entity entity, int action)
	{
		entity.pose.queuedAction = (short) action;
	}

	/**
	 * Self hits and any sleeping party are excluded. Attackers outside categories 0, 3, 7 and 8
	 * can only hurt a target with spriteId 0 and category 0, and only while account conditions 2
	 * and 3 are both absent. Attackers in those four categories can hurt targets in categories 1,
	 * 2, 4 and 5.
	 */
	public final boolean canHurt(Entity attacker, Entity target)
	{
		if (attacker != target && attacker.awake && target.awake)
		{
			if (attacker.category != 0 && attacker.category != 3 && attacker.category != 7 && attacker.category != 8)
			{
				// Monster hits the player
				if (target.spriteId == 0 && target.category == 0 && !account.hasCondition(2) && !account.hasCondition(3))
				{
					return true;
				}
			}
			else if (target.category == 1 || target.category == 5 || target.category == 4 || target.category == 2)
			{
				return true;
			}
			return false;
		}
		return false;
	}
    
	/**
	 * Walks the items of the attacker's current animation frame and places each kind-5 box in
	 * world space, then tests it against target; overlap receives the intersection from
	 * geometry.intersects. Returns true on the first hit, and false when the frame is invalid or
	 * has no items. The frame is resolved with this manager's animator, not a scene animator.
	 */
	public final boolean collidesWithAttack(Entity attacker, Rect target, Rect overlap)
	{
		int frame;
		if ((frame = this.animator.validFrame(attacker.sprite, attacker.pose.action, attacker.pose.frame)) < 0)
		{
			GameCanvas.log("pSrcFrame < 0");
			return false;
		}
		
		byte frameCount;
		if ((frameCount = attacker.sprite.frameItemCounts[frame]) == 0)
		{
			return false;
		}
		
		int itemIndex = attacker.sprite.frameItemStarts[frame];
		
		for (int item = 0; item < frameCount; item++, itemIndex++)
		{
			Rect collisionBox = new Rect();
			
			// Only attack boxes (kind 5) are tested
			if (attacker.sprite.itemKinds[itemIndex] == 5)
			{
				// Item offsets are measured from the horizontal centre and the feet line. Example
				// with posX 100, width 20, itemX 10 and itemWidth 30: facing right the box spans
				// 120 to 150, and mirrored it spans 70 to 100, the same distance on the other side
				// of centre 110.
				if (!attacker.facingRight)
				{
					// Mirror the box around the entity's anchor
					int x = -attacker.sprite.itemX[itemIndex] + attacker.posX;
					Geometry.setRect(collisionBox,
							x - attacker.sprite.itemWidth[itemIndex] + attacker.width / 2,
							attacker.posY - attacker.yOffset + attacker.height + attacker.sprite.itemY[itemIndex],
							attacker.sprite.itemWidth[itemIndex], attacker.sprite.itemHeight[itemIndex]);
				}
				else
				{
					Geometry.setRect(collisionBox,
							attacker.posX + attacker.sprite.itemX[itemIndex] + attacker.width / 2,
							attacker.posY - attacker.yOffset + attacker.height + attacker.sprite.itemY[itemIndex],
							attacker.sprite.itemWidth[itemIndex], attacker.sprite.itemHeight[itemIndex]);
				}
				
				if (geometry.intersects(overlap, collisionBox, target))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	// Allocates a free Entity slot from the manager's fixed-size array
	public final Entity allocateEntity()
	{
		// First-fit scan from slot 0, so low slots are reused first. A free slot is reset and
		// given the defaults every spawn starts from: awake, in use, both movement axes on,
		// gravity 10, on the ground, no owner and no spawn index. Returns null and logs when all
		// slots are taken.
		for (int i = 0; i < 128; i++)
		{
			// Reclaim slot 2 when it holds this effect next to slot 1's
			if (this.entities[1].type == 271 && this.entities[2].type == 131 && i == 3)
			{
				this.entities[2].inUse = false;
				i = 2;
			}
			
			// If slot is free, initialize and return
			if (!entities[i].inUse)
			{
				// Clear metadata from previous use
				entities[i].reset();

				entities[i].inUse = true;
				entities[i].awake = true;

				// Bounds start with state and endMode -1; each type initializer then either calls
				// Screen.initNode or leaves these values in place.
				entities[i].bounds.state = -1;
				entities[i].bounds.endMode = -1;
				entities[i].itemId = 0;
				entities[i].movesHorizontally = true;
				entities[i].movesVertically = true;
				entities[i].gravity = 10;
				entities[i].onGround = true;
				entities[i].spawnIndex = -1;
				entities[i].owner = null;
				entities[i].hitsTaken = 0;
				entities[i].ignoresBounds = false;
				
				Game.resetStatus(entities[i]);

				// Reset Animation state
				SpriteManager.resetState(entities[i].pose);
				return entities[i];
			}
		}

		GameCanvas.log("엔티티 공간 부족");
		return null;
	}

	/**
	 * Draws in slot order, so a higher slot is painted over a lower one; free or sleeping slots
	 * are skipped in both passes.
	 */
	public final void drawAll()
	{
		for (int i = 0; i < 128; i++)
		{
			if (entities[i].inUse && entities[i].awake)
			{
				drawEntity(entities[i]);
			}
		}

		// Status effect overlays are drawn above all entities
		for (int i = 0; i < 128; i++)
		{
			if (entities[i].inUse && entities[i].awake)
			{
				Entity entity = entities[i];
				// The overlay is anchored at the entity's leading edge (the right edge when facing
				// right), 20 pixels above its top minus yOffset.
				int entityX = TileMath.toScreenX(this.map.view, entity.posX);
				int entityY = TileMath.toScreenY(this.map.view, entity.posY) - entity.yOffset;

				graphics.reset();

				if (entity.facingRight)
				{
					entityX += entity.width;
				}

				StateHolder stateHolder = entity.stateHolder;
				boolean mirrored = !entity.facingRight;
				int drawY = entityY - 20;
				int drawX = entityX;
				
				// Overlays draw only while stateHolder.active is set; updateActiveEntities clears
				// it when the one-shot animation ends. Active overlays are pushed 25 pixels
				// further forward.
				if (stateHolder.active)
				{
					if (mirrored)
					{
						drawX -= 25;
					}
					else
					{
						drawX += 25;
					}
					
					// Mode 0 facing left uses fixed action 7 unflipped instead of mirroring. Modes
					// 4 and 5 undo the 25-pixel push, which puts them back at the edge. Mode 2
					// ignores the entity's position and draws at screen centre.
					if (stateHolder.mode == 0 && mirrored)
					{
						stateHolder.pose.action = 7;
						game.animator.draw(game.effectSprite, stateHolder.pose, drawX, drawY, false);
					}
					else
					{
						if (stateHolder.mode == 5 || stateHolder.mode == 4)
						{
							if (mirrored)
							{
								drawX += 25;
							}
							else
							{
								drawX -= 25;
							}
						}
						
						if (stateHolder.mode == 2)
						{
							game.animator.draw(game.effectSprite, stateHolder.pose, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, false);
						}
						else
						{
							game.animator.draw(game.effectSprite, stateHolder.pose, drawX, drawY, mirrored);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Per-tick update for every slot in use, in slot order: movement, hazard tiles, the type
	 * update, status timers, then the status overlay animation. Sleeping entities still pass
	 * through here, though moveAndCollide does nothing for them.
	 */
	public final void updateActiveEntities()
	{
		Entity entity;
		
		for (int i = 0; i < 128; i++)
		{
			if (!entities[i].inUse)
			{
				continue;
			}
			
			entity = entities[i];

			// Slowed entities only update every other frame
			if (Game.hasStatus(entity, 1))
			{
				// Status 1 counts ticks and skips the even ones, so the entity runs on every other
				// tick: going from 1 to 2 skips, 2 to 3 runs.
				entity.timers[1].ticks++;

				if (entity.timers[1].ticks % 2 == 0)
					continue;
			}
			
			// While paused only the player keeps moving
			if (this.game.state.paused)
			{
				// While paused only category 0 moves; other entities keep their position but may
				// still get the type update below.
				if (entity.category == 0)
				{
					this.moveAndCollide(entity);
				}
			}
			else
			{
				this.moveAndCollide(entity);
			}

			// Samples the tile just under the feet at the horizontal centre, one speedY step
			// ahead.
			int standingTileType = TileMath.tileTypeAt(this.map.view, entity.posX + entity.width / 2,
					entity.posY + entity.height - entity.yOffset + entity.speedY);
			if (standingTileType == 3)
			{
				// On first contact with tile type 3, a hit prepared from dataRef is posted as
				// event 11, the flag is set and the rest of this tick is skipped. On later
				// contacts only entities with itemId 1000 or more are affected: their slot is
				// freed. Nothing in this method clears hurtByHazard.
				if (!entity.hurtByHazard)
				{
					ItemData hit = new ItemData();
					Game.prepareItem(hit, 1, entity.dataRef, entity.facingRight, 0);
					this.game.postEvent(null, entity, 11, hit);
					entity.hurtByHazard = true;
					continue;
				}
				if (entity.itemId >= 1000)
				{
					freeSlot(entity);
					continue;
				}
			}
			
			// Shift binds looser than addition, so the limit is (rows + 1) * 32 pixels; crossing
			// it only logs.
			if (entity.posY > this.map.view.rows + 1 << 5 && entity.movesVertically)
			{
				GameCanvas.log("떨어져 죽지 않는 버그 발생 " + entity.spriteId);
			}
			
			// Status 3 only advances the sprite frame, and status 0 skips the type update
			// entirely.
			if (Game.hasStatus(entity, 3))
			{
				this.animator.advanceFrame(entity.sprite, entity.pose, true);
			}
			else if (!Game.hasStatus(entity, 0))
			{
				// While the game is paused, non-player entities update only on ticks where they
				// still have cooldown, and each such tick uses one up; category 0 updates every
				// tick. When not paused, cooldown counts down first and the update always runs.
				if (this.game.state.paused)
				{
					if (entity.category != 0)
					{
						if (entity.cooldown > 0)
						{
							entity.cooldown--;
							updateByType(entity.type, entity);
						}
					}
					else
					{
						updateByType(entity.type, entity);
					}
				}
				else
				{
					if (entity.cooldown > 0)
					{
						entity.cooldown--;
					}
					updateByType(entity.type, entity);
				}
			}
			
			// Status timers are not advanced while the handler state is frozen.
			if (!this.handler.state.frozen)
			{
				this.game.updateStatus(entity);
			}

			// One-shot status effect animation
			StateHolder stateHolder = entity.stateHolder;
			// advanceFrame with false returns true once the one-shot animation ends, which
			// deactivates the overlay.
			if (stateHolder.active && game.animator.advanceFrame(game.effectSprite, stateHolder.pose, false))
			{
				stateHolder.active = false;
			}
		}
	}

	/**
	 * Uses the full removeEntity so per-type cleanup still runs; category 0 slots are kept.
	 */
	public final void removeNonPlayerEntities()
	{
		for (int i = 0; i < 128; i++)
		{
			if (entities[i].inUse && entities[i].category != 0)
			{
				this.removeEntity(entities[i]);
			}
		}
	}

	/**
	 * Configures a freshly allocated entity by type. Most simple cases set animId, size, category
	 * and movement flags, prepare the animation node with Screen.initNode and start it on the
	 * owning scene's screen in a given state. Grouped type ranges hand off to scene-specific
	 * create routines. Cases that copy from entity.owner require it to be non-null on entry, and
	 * unknown types keep allocateEntity's defaults.
	 */
	public final void initEntity(int type, Entity entity)
	{
		System.out.println("Entity_Create-n=========================" + type);
		
		switch (type)
		{
		case 0:
		{
			// Owner-linked effects copy sprite, facing, linked data and frames from owner; some
			// are also placed relative to the owner's position.
			Entity owner = entity.owner;
			entity.spriteId = owner.spriteId;
			this.world.attach(entity);
			entity.animId = 5;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 20;
			entity.height = 20;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.linkedData = owner.linkedData;
			entity.frames = owner.frames;
			entity.extraOffset = 10;
			this.world.entities.setPosition(entity, owner.posX + 120, owner.posY + 150);
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 1:
		{
			Entity owner = entity.owner;
			entity.spriteId = owner.spriteId;
			this.world.attach(entity);
			entity.animId = 6;
			entity.width = 20;
			entity.height = 20;
			entity.category = 9;
			entity.spriteId = owner.spriteId;
			entity.movesVertically = false;
			if (entity.facingRight)
			{
				this.world.entities.setPosition(entity, owner.posX, owner.posY + 80);
			}
			else
			{
				this.world.entities.setPosition(entity, owner.posX + 170, owner.posY + 90);
			}
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 2:
		{
			Entity owner = entity.owner;
			entity.spriteId = owner.spriteId;
			this.world.attach(entity);
			entity.animId = 7;
			entity.width = 30;
			entity.height = 20;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 3:
			entity.animId = 8;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 9;
			entity.width = 40;
			entity.height = 40;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 4:
			entity.animId = 9;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 5:
			entity.animId = 12;
			entity.movesVertically = false;
			entity.height = 30;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 6:
			entity.animId = 13;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 7:
		{
			Entity owner = entity.owner;
			this.world.attach(entity);
			entity.animId = 14;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 30;
			entity.height = 30;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			this.world.entities.setPosition(entity, owner.posX + owner.width / 2 - entity.width / 2 - 30,
					owner.posY + owner.height / 2 - entity.height / 2 - 20);
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 8:
			entity.animId = 15;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 9:
			// Type 9 starts no animation here, so its bounds keep the -1 state from
			// allocateEntity. Its facing is picked at random by world.random.chance(50), and
			// floating stops moveAndCollide from landing it.
			entity.gravity = 1;
			entity.fallStep = 1;
			entity.width = 30;
			entity.height = 30;
			entity.floating = true;
			entity.facingRight = this.world.random.chance(50);
			entity.category = 9;
			entity.animId = 16;
			return;
		case 10:
			entity.animId = 19;
			entity.movesVertically = false;
			entity.width = 50;
			entity.height = 40;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 11:
			// The hero
			entity.animId = 22;
			// Category 0 is what canHurt, the paused update and removeNonPlayerEntities treat as
			// the player.
			entity.category = 0;
			entity.width = 15;
			entity.height = 30;
			// Animation 22 on the account screen is given next state 6 and default state 2 before
			// play starts it in state 1 below.
			this.account.screen.nextStates[entity.animId] = 6;
			this.account.screen.defaultStates[entity.animId] = 2;
			this.account.hero.entity = entity;
			entity.dataRef = this.account.save.heroData;
			this.account.save.moving = false;
			this.account.save.attacking = false;
			this.account.save.guarding = false;
			entity.hurtByHazard = false;
			entity.itemId = 0;
			this.account.save.skills[14].active = false;
			this.account.save.skills[14].ready = true;
			
			// Starting equipment on the first run
			if (this.account.save.firstRun)
			{
				this.account.inventory.equip(this.account.addItem(2000, 1));
				this.account.inventory.equip(this.account.addItem(2050, 1));
				this.account.inventory.equip(this.account.addItem(2080, 1));
				this.account.quickSlots.assign(this.account.addItem(1012, 5), 35);
				this.account.quickSlots.assign(this.account.addItem(1015, 5), 57);
				this.account.addItem(1370, 1);
				this.account.addItem(1320, 1);
				this.account.save.firstRun = false;
			}
			// A lives value of -1 is replaced with 5.
			if (this.account.save.lives == -1)
			{
				this.account.save.lives = 5;
			}
			this.account.save.finished = false;
			// Account effects, HUD, controls, status, camera and stage are reset in this order,
			// before the inventory refresh and the animation start.
			this.account.effects.reset();
			this.account.initHud();
			this.account.initControls();
			Game.resetStatus(entity);
			this.account.camera.reset();
			this.account.startStage();
			this.account.inventory.refresh(false);
			Screen.initNode(entity.bounds, 0);
			this.account.screen.play(entity.animId, entity.bounds, 1);
			return;
		case 12:
			entity.gravity = 1;
			entity.fallStep = 1;
			// Type 12 sets no animation node or starting state either, so its bounds also keep the
			// -1 values.
			entity.category = 8;
			entity.animId = 23;
			return;
		case 13:
			entity.animId = 24;
			entity.category = 8;
			entity.movesHorizontally = false;
			entity.width = 40;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 14:
			entity.animId = 25;
			entity.category = 8;
			entity.movesVertically = false;
			entity.width = 40;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 15:
			entity.animId = 26;
			entity.width = 20;
			entity.height = 9;
			entity.gravity = 1;
			entity.fallStep = 1;
			entity.category = 8;
			// Stores the region name for the current map and region code as the entity's tag.
			entity.tag = this.stage.worldMap.regionName(this.stage.account.save.mapId, this.stage.account.save.region.code);
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 16:
			entity.animId = 27;
			entity.movesVertically = false;
			entity.category = 8;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 17:
			entity.animId = 28;
			entity.movesVertically = false;
			entity.width = 32;
			entity.height = 25;
			entity.category = 13;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 18:
			entity.animId = 29;
			entity.category = 8;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 19:
			entity.animId = 30;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 8;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 20:
			entity.animId = 31;
			entity.movesVertically = false;
			entity.category = 8;
			// Type 20 fixes its sprite to bank slot 3, the same slot drawEntity uses for it.
			entity.sprite = this.stage.account.bank.sprites[3];
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 21:
			entity.animId = 32;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 20;
			entity.height = 10;
			entity.category = 8;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 22:
			entity.animId = 33;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 8;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 23:
			entity.animId = 34;
			entity.gravity = 1;
			entity.fallStep = 1;
			entity.category = 8;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 24:
			this.stage.createEffect24(entity);
			return;
		case 25:
			entity.animId = 36;
			entity.category = 8;
			entity.gravity = 1;
			entity.fallStep = 1;
			Screen.initNode(entity.bounds, -1);
			this.stage.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 26:
		{
			Entity owner = entity.owner;
			this.world.attach(entity);
			entity.animId = 38;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 20;
			entity.height = 20;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			this.world.entities.setPosition(entity, owner.posX + (owner.facingRight ? 35 : -50), owner.posY + 35);
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 27:
		{
			Entity owner = entity.owner;
			this.world.attach(entity);
			entity.animId = 39;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 20;
			entity.height = 20;
			entity.movesVertically = false;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			entity.linkedData = owner.linkedData;
			entity.frames = owner.frames;
			// Placed at the owner's horizontal centre, at the top of the visible rows.
			this.world.entities.setPosition(entity, owner.posX + owner.width / 2, this.world.map.view.scrollRow * this.world.map.view.tileHeight);
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 28:
		{
			Entity owner = entity.owner;
			this.world.attach(entity);
			entity.animId = 40;
			entity.width = 30;
			entity.height = 20;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			entity.frames = owner.frames;
			Screen.initNode(entity.bounds, -1);
			this.world.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 29:
			entity.animId = 41;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 9;
			entity.width = 40;
			entity.height = 40;
			Screen.initNode(entity.bounds, -1);
			// Type 29 starts its animation in state 7 rather than 0.
			this.world.screen.play(entity.animId, entity.bounds, 7);
			return;
		case 30:
			entity.animId = 43;
			entity.category = 12;
			entity.width = 30;
			entity.height = 15;
			entity.gravity = 3;
			entity.fallStep = 3;
			this.game.screen.play(entity.animId, entity.bounds, 1);
			Screen.initNode(entity.bounds, 0);
			return;
		case 31:
			entity.animId = 47;
			entity.width = 20;
			entity.height = 20;
			entity.movesVertically = false;
			entity.speedY = 0;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
			this.hud.createEffect32(entity);
			return;
		case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50: case 51:
			this.hud.createEffect43(entity);
			return;
		case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59: case 60: case 61:
		case 92: case 93:
			this.world.createEffect52(entity);
			return;
		case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
		case 96:
			this.hud.createEffect62(entity);
			return;
		case 72: case 73: case 74: case 75: case 76: case 77: case 78: case 79: case 80: case 81:
			this.hud.createEffect72(entity);
			return;
		case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91:
			this.world.createEffect82(entity);
			return;
		case 94: case 99:
		case 228: case 229: case 230: case 231: case 232: case 233: case 234: case 235: case 236: case 237:
			this.world.createEffect94(entity);
			return;
		case 95:
		case 132: case 133: case 134: case 135: case 136: case 137: case 138: case 139:
		case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147:
			this.hud.createEffect95(entity);
			return;
		case 97:
		case 248: case 249: case 250: case 251: case 252: case 253: case 254: case 255: case 256: case 257:
		case 260:
			this.hud.createEffect97(entity);
			return;
		case 98:
		case 218: case 219: case 220: case 221: case 222: case 223: case 224: case 225: case 226: case 227:
			this.hud.createEffect98(entity);
			return;
		case 100:
		case 238: case 239: case 240: case 241: case 242: case 243: case 244: case 245: case 246: case 247:
			this.hud.createEffect100(entity);
			return;
		case 101: case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110:
		case 111: case 112: case 113: case 114: case 115: case 116: case 117: case 118: case 119: case 120:
		case 121: case 122: case 123: case 124: case 125: case 126: case 127: case 128: case 129: case 130:
		case 131:
			this.hud.createEffect101(entity);
			return;
		case 148: case 149: case 150: case 151: case 152: case 153: case 154: case 155: case 156: case 157:
			this.world.createEffect148(entity);
			return;
		case 158: case 159: case 160: case 161: case 162: case 163: case 164: case 165: case 166: case 167:
			this.world.createEffect158(entity);
			return;
		case 168: case 169: case 170: case 171: case 172: case 173: case 174: case 175: case 176: case 177:
			this.world.createEffect168(entity);
			return;
		case 178: case 179: case 180: case 181: case 182: case 183: case 184: case 185: case 186: case 187:
		case 188: case 189: case 190: case 191: case 192: case 193: case 194: case 195: case 196: case 197:
			this.hud.createEffect178(entity);
			return;
		case 198: case 199: case 200: case 201: case 202: case 203: case 204: case 205: case 206: case 207:
			this.world.createEffect198(entity);
			return;
		case 208: case 209: case 210: case 211: case 212: case 213: case 214: case 215: case 216: case 217:
			this.hud.createEffect208(entity);
			return;
		case 258:
		case 259:
			this.hud.createEffect258(entity);
			return;
		case 261:
		case 262:
		case 263:
			this.world.createEffect261(entity);
			return;
		case 264:
			this.hud.world.attach(entity);
			entity.animId = 68;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			// The hud marker is hidden and reset, then moved to the entity's position at this
			// moment and shown again before the animation starts in state 5.
			this.hud.marker.visible = false;
			this.hud.marker.step = 0;
			entity.width = 80;
			entity.height = 70;
			this.hud.screen.nextStates[entity.animId] = -1;
			this.hud.screen.defaultStates[entity.animId] = 5;
			Screen.initNode(entity.bounds, 0);
			this.hud.marker.x = entity.posX;
			this.hud.marker.y = entity.posY;
			this.hud.marker.visible = true;
			this.hud.screen.play(entity.animId, entity.bounds, 5);
			return;
		case 265:
		case 266:
			this.world.createEffect265(entity);
			return;
		case 267:
			this.world.attach(entity);
			entity.animId = 11;
			entity.width = 200;
			entity.height = 200;
			entity.counter = 5;
			entity.movesVertically = false;
			// Each type 267 spawn replaces world.renderPoint with a new Point. counter starts at
			// 5, and every update of this type also calls finishEffect with 2.
			this.world.renderPoint = new Point();
			entity.facingRight = false;
			this.world.screen.nextStates[entity.animId] = -1;
			this.world.screen.defaultStates[entity.animId] = 4;
			entity.category = 2;
			Screen.initNode(entity.bounds, 0);
			this.world.screen.play(entity.animId, entity.bounds, 4);
			return;
		case 268:
			this.hud.createEffect268(entity);
			return;
		case 269:
			this.hud.world.attach(entity);
			entity.animId = 45;
			entity.height = 50;
			entity.width = 30;
			Screen.initNode(entity.bounds, 0);
			this.hud.screen.play(entity.animId, entity.bounds, 3);
			this.hud.screen.nextStates[entity.animId] = 0;
			this.hud.screen.defaultStates[entity.animId] = 4;
			return;
		case 270:
			this.world.attach(entity);
			entity.animId = 0;
			entity.width = 12;
			entity.height = 30;
			Screen.initNode(entity.bounds, 0);
			this.world.screen.play(entity.animId, entity.bounds, 3);
			this.world.screen.nextStates[entity.animId] = -1;
			this.world.screen.defaultStates[entity.animId] = 4;
			return;
		case 271:
			this.hud.world.attach(entity);
			entity.animId = 44;
			entity.height = 50;
			entity.width = 30;
			Screen.initNode(entity.bounds, 0);
			this.hud.screen.play(entity.animId, entity.bounds, 3);
			this.hud.screen.nextStates[entity.animId] = 0;
			this.hud.screen.defaultStates[entity.animId] = 0;
			return;
		case 272:
			this.hud.world.attach(entity);
			// A missing sprite is only logged; setup continues either way.
			if (!this.hud.world.monsterSprites.sprites[entity.spriteId].loaded)
			{
				GameCanvas.log("정령 스프라이트 데이터가 없네");
			}
			entity.animId = 50;
			entity.width = 10;
			entity.height = 10;
			entity.movesVertically = false;
			entity.yOffset = 35;
			entity.owner = null;
			entity.counter = 0;
			Screen.initNode(entity.bounds, 0);
			this.hud.screen.play(entity.animId, entity.bounds, 3);
			this.hud.screen.nextStates[entity.animId] = -1;
			this.hud.screen.defaultStates[entity.animId] = 4;
			return;
		case 273:
		case 274:
		case 275:
			this.hud.createEffect273(entity);
			return;
		case 276:
			this.hud.world.attach(entity);
			entity.animId = 48;
			entity.height = 50;
			entity.width = 30;
			Screen.initNode(entity.bounds, 0);
			this.hud.screen.play(entity.animId, entity.bounds, 3);
			this.hud.screen.nextStates[entity.animId] = 4;
			this.hud.screen.defaultStates[entity.animId] = 0;
			return;
		case 277:
			this.world.attach(entity);
			entity.animId = 2;
			entity.height = 50;
			entity.width = 30;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			Screen.initNode(entity.bounds, 0);
			this.world.screen.play(entity.animId, entity.bounds, 4);
			this.world.screen.nextStates[entity.animId] = 5;
			this.world.screen.defaultStates[entity.animId] = 4;
			return;
		case 278:
			this.hud.world.attach(entity);
			entity.animId = 51;
			// Zero width and height, so the probes in isRowBlocked and isColumnBlocked cover only
			// the tile under the position.
			entity.height = 0;
			entity.width = 0;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			this.hud.screen.nextStates[entity.animId] = 0;
			this.hud.screen.defaultStates[entity.animId] = 0;
			return;
		case 279:
			this.hud.world.attach(entity);
			entity.animId = 66;
			entity.height = 0;
			entity.width = 0;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			this.hud.screen.nextStates[entity.animId] = 0;
			this.hud.screen.defaultStates[entity.animId] = 0;
			return;
		case 280:
			this.hud.world.attach(entity);
			entity.animId = 54;
			entity.gravity = 1;
			entity.fallStep = 1;
			entity.width = 6;
			entity.height = 6;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 281:
			entity.animId = 57;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 282:
			entity.animId = 61;
			entity.width = 40;
			entity.height = 30;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 283:
		{
			Entity owner = entity.owner;
			this.hud.world.attach(entity);
			entity.animId = 64;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 15;
			entity.height = 15;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			this.hud.entities.setPosition(entity, owner.posX + owner.width / 2 - entity.width / 2,
					owner.posY + owner.height / 2 - entity.height / 2);
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 284:
			this.hud.world.attach(entity);
			entity.animId = 67;
			entity.gravity = 1;
			entity.floating = true;
			entity.fallStep = 1;
			entity.width = 15;
			entity.height = 15;
			entity.category = 9;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		case 285:
			this.hud.createEffect285(entity);
			return;
		case 286:
		{
			Entity owner = entity.owner;
			this.hud.world.attach(entity);
			entity.animId = 70;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 100;
			entity.height = 100;
			entity.category = 9;
			entity.facingRight = true;
			entity.spriteId = owner.spriteId;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 287:
		{
			Entity owner = entity.owner;
			this.hud.world.attach(entity);
			entity.animId = 72;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 30;
			entity.height = 20;
			entity.movesVertically = false;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		case 288:
		{
			Entity owner = entity.owner;
			this.hud.world.attach(entity);
			entity.animId = 73;
			entity.movesVertically = false;
			entity.movesHorizontally = false;
			entity.width = 60;
			entity.height = 20;
			entity.movesVertically = false;
			entity.category = 9;
			entity.facingRight = owner.facingRight;
			entity.spriteId = owner.spriteId;
			Screen.initNode(entity.bounds, -1);
			this.hud.screen.play(entity.animId, entity.bounds, 0);
			return;
		}
		default:
			return;
		}
	}

	/**
	 * Routes the per-tick update to the scene that owns the type. Plain animated types only
	 * advance their screen node, effect ranges go to scene update routines, and the hero (11) runs
	 * pickup collection and the account's per-frame steps. Called by updateActiveEntities after
	 * movement and cooldown handling.
	 */
	private void updateByType(int type, Entity entity)
	{
		switch (type)
		{
		case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
		case 26: case 27: case 28: case 29:
			this.world.screen.update(entity.animId, entity.bounds);
			return;
		case 11:
		{
			// The hero: animation, item pickup and per-frame logic
			this.account.screen.update(entity.animId, entity.bounds);
			
			// A queued action of 0 or more restores the base sprite and restarts the pose on that
			// action.
			if (entity.pose.queuedAction >= 0)
			{
				this.account.hero.sprite = this.account.hero.baseSprite;
				entity.sprite = this.account.hero.baseSprite;
				entity.pose.action = entity.pose.queuedAction;
				SpriteManager.resetState(entity.pose);
			}
			
			Rect body = new Rect();
			Rect overlap = new Rect();
			Geometry.setRect(body, entity.posX, entity.posY - entity.yOffset, entity.width, entity.height);
			
			// Scans the account's entity pool, which need not be this manager's, for awake pickups
			// (category 12) that the hero's box overlaps. Bounds state 2 is skipped because a
			// collected pickup is played in state 2 below.
			for (int i = 0; i < 128; i++)
			{
				Entity pickup = account.entities.entities[i];
				
				// Only pickups (category 12) are collected
				if (pickup.awake && entity != pickup && pickup.inUse && pickup.category == 12)
				{
					if (pickup.bounds.state != 2)
					{
						Rect pickupBox = new Rect();
						Geometry.setRect(pickupBox, pickup.posX, pickup.posY - pickup.yOffset, pickup.width, pickup.height);
						
						if (account.geometry.intersects(overlap, body, pickupBox))
						{
							short itemId = (short) pickup.itemId;
							boolean stored;
							
							// Storage items open the matching code slot
							if (Game.isItemId(itemId) && account.gameData.getItemCategory(itemId - 1000) == 4)
							{
								CodeEntry codes = account.codeEntry;
								for (int slot = 0; slot < 14; slot++)
								{
									if (codes.gameData.tutorial.codes[slot] != itemId)
									{
										continue;
									}
									codes.handler.pause();
									codes.popup.open = true;
									codes.popup.phase = 0;
									codes.popup.tutorial = (short) slot;
									codes.popup.shown.code = 0;
									codes.account.save.scrollsFound[slot] = true;
									break;
								}
								// stored is set even when no slot matched, so a category 4 pickup
								// is always cleared from its spawn slot and freed.
								stored = true;
							}
							else
							{
								stored = false;
							}
							
							if (stored)
							{
								if (pickup.spawnIndex >= 0)
								{
									// clearSlot is given the current map, region, zone and the
									// pickup's spawn index; pickups without one (spawnIndex -1
									// from allocateEntity) skip it.
									account.clearSlot(account.save.mapId, account.save.region.code, account.save.zone, pickup.spawnIndex);
								}
								freeSlot(pickup);
							}
							else
							{
								short coinId = (short) pickup.itemId;
								boolean coin;
								if (Game.isItemId(coinId) && account.gameData.getItemCategory(coinId - 1000) == 6)
								{
									// Category 6 adds the item's value to money, capped at
									// 1,000,000,000 after the add.
									account.save.money += account.gameData.getItemValue(coinId - 1000);
									if (account.save.money > 1000000000)
									{
										account.save.money = 1000000000;
									}
									coin = true;
								}
								else
								{
									coin = false;
								}
								
								// A non-coin item that addItem cannot store gets notice 5 and
								// stays on the map. Otherwise the spawn slot is cleared, notice 2
								// is shown and the pickup is played in state 2, which keeps it
								// from being collected again. Unlike stored items, it is not freed
								// here.
								if (!coin && account.addItem((short) pickup.itemId, 1) == null)
								{
									account.notifier.show(5, (short) pickup.itemId);
								}
								else
								{
									if (pickup.spawnIndex >= 0)
									{
										account.clearSlot(account.save.mapId, account.save.region.code, account.save.zone, pickup.spawnIndex);
									}
									// An id below 1000 is logged, and the break ends the whole
									// pickup scan for this tick.
									if (pickup.itemId < 1000)
									{
										GameCanvas.log("아이템이상 " + pickup.itemId);
										break;
									}
									account.notifier.show(2, (short) pickup.itemId);
									account.screen.play(pickup.animId, pickup.bounds, 2);
								}
							}
						}
					}
				}
			}
			
			// Runs after pickups, so the hero logic sees this tick's inventory and money. The
			// check below only logs if the hero entity was replaced.
			account.updateHero(entity);
			
			if (account.hero.entity != entity)
			{
				GameCanvas.log("주인공 포인터 잃어 버렸다");
			}
			
			account.effects.update(entity);
			account.afterUpdate(entity);
			account.finishUpdate();
			return;
		}
		case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20:
		case 21: case 22: case 23: case 24: case 25:
			this.stage.screen.update(entity.animId, entity.bounds);
			return;
		case 30:
			this.game.screen.update(entity.animId, entity.bounds);
			return;
		case 31:
			this.hud.screen.update(entity.animId, entity.bounds);
			return;
		case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
			this.hud.updateEffect32(entity);
			return;
		case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50: case 51:
			this.hud.updateEffect43(entity);
			return;
		case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59: case 60: case 61:
		case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91:
		case 92: case 93: case 94: case 99:
		case 148: case 149: case 150: case 151: case 152: case 153: case 154: case 155: case 156: case 157:
		case 168: case 169: case 170: case 171: case 172: case 173: case 174: case 175: case 176: case 177:
		case 198: case 199: case 200: case 201: case 202: case 203: case 204: case 205: case 206: case 207:
		case 228: case 229: case 230: case 231: case 232: case 233: case 234: case 235: case 236: case 237:
		case 270: case 277:
			this.world.updateEffect(entity);
			return;
		case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
		case 96:
			this.hud.updateEffect62(entity);
			return;
		case 72: case 73: case 74: case 75: case 76: case 77: case 78: case 79: case 80: case 81:
			this.hud.updateEffect72(entity);
			return;
		case 95:
		case 132: case 133: case 134: case 135: case 136: case 137: case 138: case 139:
		case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147:
			this.hud.updateEffect95(entity);
			return;
		case 97:
		case 248: case 249: case 250: case 251: case 252: case 253: case 254: case 255: case 256: case 257:
		case 260:
			this.hud.updateEffect97(entity);
			return;
		case 98:
		case 218: case 219: case 220: case 221: case 222: case 223: case 224: case 225: case 226: case 227:
			this.hud.updateEffect98(entity);
			return;
		case 100:
		case 238: case 239: case 240: case 241: case 242: case 243: case 244: case 245: case 246: case 247:
			this.hud.updateEffect100(entity);
			return;
		case 101: case 102: case 103: case 104: case 105: case 106: case 107: case 108: case 109: case 110:
		case 111: case 112: case 113: case 114: case 115: case 116: case 117: case 118: case 119: case 120:
		case 121: case 122: case 123: case 124: case 125: case 126: case 127: case 128: case 129: case 130:
		case 131:
			this.hud.updateEffect101(entity);
			return;
		case 158: case 159: case 160: case 161: case 162: case 163: case 164: case 165: case 166: case 167:
			this.world.updateEffect158(entity);
			return;
		case 178: case 179: case 180: case 181: case 182: case 183: case 184: case 185: case 186: case 187:
		case 188: case 189: case 190: case 191: case 192: case 193: case 194: case 195: case 196: case 197:
			this.hud.updateEffect178(entity);
			return;
		case 208: case 209: case 210: case 211: case 212: case 213: case 214: case 215: case 216: case 217:
			this.hud.updateEffect208(entity);
			return;
		case 258:
		case 259:
			this.hud.updateEffect258(entity);
			return;
		case 261:
		case 262:
		case 263:
			this.world.updateEffect261(entity);
			return;
		case 264:
			this.hud.updateEffect264(entity);
			return;
		case 265:
		case 266:
			this.world.updateEffect265(entity);
			return;
		case 267:
			// Type 267 finishes through finishEffect with 2 after its shared update, on every
			// tick.
			this.world.updateEffect(entity);
			this.world.finishEffect(entity, 2);
			return;
		case 268:
		case 269:
		case 271:
		case 276:
		case 278:
		case 279:
			this.hud.world.updateEffect(entity);
			return;
		case 272:
			this.hud.updateEffect272(entity);
			return;
		case 273:
		case 274:
		case 275:
			this.hud.updateEffect273(entity);
			return;
		case 280: case 281: case 282: case 283: case 284: case 285: case 286: case 288:
			this.hud.screen.update(entity.animId, entity.bounds);
			return;
		case 287:
			this.hud.screen.update(entity.animId, entity.bounds);
			// Type 287's size is overwritten on every update, replacing the 30 by 20 set at
			// creation.
			entity.width = 40;
			entity.height = 30;
			return;
		default:
			return;
		}
	}
}
