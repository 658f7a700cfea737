/*
 * Builds a GameData with fresh ScriptLoader, EntityManager, Account and Game collaborators. It
 * calls initObjects, then every table loader in turn, and checks rows at the first and last index
 * of each table. The assertions pin the id schemes the lookups use: item ids are 1000 plus the
 * index and equipment ids are 2000 plus the index. Several tables name rows with a letter plus
 * their index, such as m247, i569, u266, d113 and q31.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameDataTest {
   @Test
   public void loadsEveryTable() {
      GameData d = new GameData();
      d.effects = new ScriptLoader();
      d.entities = new EntityManager();
      d.account = new Account();
      d.game = new Game();
      d.initObjects();
      d.loadMonsters();
      d.loadSkills();
      d.loadItems();
      d.loadEquipments();
      d.loadSubEquipments();
      d.loadSubBasics();
      d.loadMissions();
      d.loadDictionary();
      d.loadTutorial();
      d.loadHelp();
      d.loadStages();
      d.loadQuests();

      assertEquals("\u52c7\u8005", d.monsters[0].label);
      assertEquals(0, d.monsters[0].category);
      assertEquals("m247", d.monsters[247].label);
      assertEquals(2, d.monsters[247].category);
      assertEquals(2, d.monsters[3].category);
      assertEquals("\u65a9\u51fb", d.getSkill(0).name);
      assertEquals("\u7ec8\u6781\u6280", d.getSkill(113).name);
      // getSkillIndex(group, level) gives a flat index: group 0 starts at 0 and group 9 at 75, so
      // (9, 8) gives 75 + 8 = 83.
      assertEquals(0, d.getSkillIndex(0, 0));
      assertEquals(23, d.getSkillIndex(0, 23));
      assertEquals(75, d.getSkillIndex(9, 0));
      assertEquals(83, d.getSkillIndex(9, 8));
      // getItemId adds 1000 to the index: 0 gives 1000 and 569 gives 1569.
      assertEquals(1000, d.getItemId(0));
      assertEquals("i0", d.getItemName(0));
      assertEquals(1569, d.getItemId(569));
      assertEquals("i569", d.getItemName(569));
      assertEquals("\u5c0f\u836f\u6c34", d.getItemName(12));
      assertEquals(6, d.getItemCategory(100));
      assertEquals(100, d.getItemValue(100));
      assertEquals(4, d.getItemCategory(513));
      assertEquals(2000, d.getEquipId(0));
      assertEquals(2150, d.getEquipId(150));
      assertEquals("\u76ae\u7532", d.getEquipName(50));
      assertEquals("u0", d.getSubEquipName(0));
      assertEquals("u266", d.getSubEquipName(266));
      assertEquals(1, d.getSubBasicValue(0));
      assertEquals(38, d.getSubBasicValue(37));
      assertEquals("\u4efb\u52a11", d.getMissionName(0));
      assertEquals("\u4efb\u52a137", d.getMissionName(36));
      assertEquals("d0", d.dictionaryEntries[0].title);
      assertEquals("d113", d.dictionaryEntries[113].title);
      // Tutorial codes run on from 1500, so entry 13 is 1513; StagePlayTest's scroll item 1504
      // opens tutorial 4.
      assertEquals(1500, d.tutorial.codes[0]);
      assertEquals(1513, d.tutorial.codes[13]);
      assertEquals("\u79fb\u52a8", d.tutorial.labels[0]);
      assertEquals("\u7ed3\u675f", d.tutorial.labels[13]);
      assertTrue(d.getTutorialText(4).length() >= 20);
      assertEquals("\u57fa\u672c\u64cd\u4f5c", d.help.titles[0]);
      assertEquals("\u9000\u51fa", d.help.titles[17]);
      assertTrue(d.help.contents[17].length() >= 40);
      assertEquals(1, d.stages[0].id);
      assertEquals(93, d.stages[92].id);
      // findStageIndex looks up a stage by id; ids here are the index plus one, so id 93 sits at
      // index 92.
      assertEquals(92, d.findStageIndex(93));
      assertEquals("q0", d.getQuestTitle(0));
      assertEquals("q31", d.getQuestTitle(31));
   }
}
