/*
 * Loads the game's fixed data tables from GBK-encoded text resources under /r/ and serves their
 * fields through index-based getters. Each loader reads a whole resource with readAll and decodes
 * it. It then builds two shared scratch arrays: charOffsets, which maps a running count of
 * non-newline characters to a position in the text, and lineLengths, which holds the length of
 * each newline-terminated line. Records are then walked one line per field, with a fixed stride of
 * lines per record whose last line is never read. initObjects must run before loadSkills, which
 * writes into the rows it allocates. Most loaders return at once when their loaded flag is already
 * set.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Holds one array per table, with a loaded flag for most of them. fileText, charOffsets and
 * lineLengths are scratch state that every loader overwrites, so two loaders must not run at the
 * same time on one instance.
 */
public final class GameData {
    /**
     * Set to false at the end of loadMonsters, the only place in this class that writes it.
     */
    private boolean loading=false;
    /**
     * Filled by loadMonsters with 248 records; each call replaces the whole array.
     */
    public  ItemRecord[] monsters;
    /**
     * Set once the skill.pak records are parsed but before the group files are read, so a repeat
     * call to loadSkills returns early even if a group file failed after that point.
     */
    private boolean skillsLoaded=false;
    /**
     * Indexed by skill id 0..113; the index field of every SkillLevel points into this array.
     */
    private Config[] skills;
    /**
     * The ten arrays weaponGroup0 to weaponGroup9 are the rows of skillLevelTable, with the
     * lengths listed in skillGroupSizes, in the same order.
     */
    private SkillLevel[] weaponGroup0;
    private SkillLevel[] weaponGroup1;
    private SkillLevel[] weaponGroup2;
    private SkillLevel[] weaponGroup3;
    private SkillLevel[] weaponGroup4;
    private SkillLevel[] weaponGroup5;
    private SkillLevel[] weaponGroup6;
    private SkillLevel[] weaponGroup7;
    private SkillLevel[] weaponGroup8;
    private SkillLevel[] weaponGroup9;
    /**
     * One flag per group, set in loadSkills right after that group's file has been parsed.
     */
    private boolean[] skillGroupLoaded;
    /**
     * Row n is the same array object as weaponGroupn, so filling skillLevelTable[n][i] in
     * loadSkills also fills weaponGroupn. The slot getters take (weapon, idx) as row and column of
     * this table.
     */
    private SkillLevel[][] skillLevelTable;
    /**
     * Record counts of the ten group files, 198 in all. They must match the row lengths made in
     * initObjects, because loadSkills writes skillGroupSizes[group] entries into row group without
     * resizing it.
     */
    private int[] skillGroupSizes={24, 13, 12, 19, 38,
                                             30, 21, 15, 17, 9};
    /**
     * Each loaded flag in this block guards its loader so the resource is parsed once; the loader
     * sets it only after its last record is read.
     */
    private boolean itemsLoaded;
    public  SceneItem[] items;
    private boolean equipLoaded;
    public  SaveRecord[] equipments;
    private boolean subEquipLoaded;
    public  SubEquipData[] subEquipments;
    /**
     * Private and reachable only through getSubBasicValue; loadSubBasics has no flag and rebuilds
     * it on every call.
     */
    private CounterState[] subBasics;
    private boolean missionLoaded;
    public  MissionData[] missions;
    private boolean dictionaryLoaded;
    public  DictionaryData[] dictionaryEntries;
    private boolean tutorialLoaded;
    /**
     * Created in the constructor so getTutorialText has an object to read before loadTutorial
     * runs; the loader swaps in a new StringTable.
     */
    public  StringTable tutorial;
    private boolean helpLoaded;
    public  HelpData help;
    /**
     * Filled by loadStages, which has no loaded flag and reparses on each call; findStageIndex
     * searches it by id.
     */
    public  ItemEntry[] stages;
    private boolean questLoaded;
    private QuestData quest;
    /**
     * Copied from the static GameCanvas.instance when this object is built, so it keeps whatever
     * that field held at that moment.
     */
    public  GameCanvas canvas;
    /**
     * effects, entities, account and game are not assigned anywhere in this class, yet initObjects
     * dereferences each of them, so they must be set before it is called.
     */
    public  ScriptLoader effects;
    public  EntityManager entities;
    public  Account account;
    public  Game game;
    /**
     * Decoded text of the resource being parsed. Most loaders reset it to null when done, but
     * loadDictionary, loadTutorial, loadHelp, loadStages and loadQuests leave their last text in
     * place.
     */
    private String fileText;
    /**
     * charOffsets[k] is the position in fileText of the k-th character that is not '\n'. A running
     * count of consumed characters, looked up here, lands on the start of the next field without
     * tracking newlines. For "12\nAb\n" it holds {0,1,3,4}.
     */
    private int[] charOffsets;
    /**
     * lineLengths[n] is the character count of line n, without its '\n'; for "12\nAb\n" it holds
     * {2,2}. Both arrays are sized to fileText.length(), which bounds both the character count and
     * the line count.
     */
    private int[] lineLengths;

    /**
     * Only the tutorial, help and quest holders are created here. Every table array stays null
     * until initObjects or the matching loader runs.
     */
    public GameData(){
        itemsLoaded=false;
        equipLoaded=false;
        subEquipLoaded=false;
        missionLoaded=false;
        dictionaryLoaded=false;
        tutorialLoaded=false;
        tutorial=new StringTable();
        helpLoaded=false;
        help=new HelpData();
        questLoaded=false;
        quest=new QuestData();
        canvas=GameCanvas.instance;
    }

    /**
     * Allocates every table with placeholder objects so getters can index them before their
     * loaders run. It also builds skillLevelTable, which loadSkills needs because it writes into
     * existing rows instead of creating them.
     */
    public final void initObjects(){
        int i;
        // 114 matches the record count that loadSkills parses from skill.pak.
        skills=new Config[114];
        for (i=0; i<114; i++)
            skills[i]=new Config();
        weaponGroup0=new SkillLevel[24];
        for (i=0; i<24; i++)
            weaponGroup0[i]=new SkillLevel();
        weaponGroup1=new SkillLevel[13];
        for (i=0; i<13; i++)
            weaponGroup1[i]=new SkillLevel();
        weaponGroup2=new SkillLevel[12];
        for (i=0; i<12; i++)
            weaponGroup2[i]=new SkillLevel();
        weaponGroup3=new SkillLevel[19];
        for (i=0; i<19; i++)
            weaponGroup3[i]=new SkillLevel();
        weaponGroup4=new SkillLevel[38];
        for (i=0; i<38; i++)
            weaponGroup4[i]=new SkillLevel();
        weaponGroup5=new SkillLevel[30];
        for (i=0; i<30; i++)
            weaponGroup5[i]=new SkillLevel();
        weaponGroup6=new SkillLevel[21];
        for (i=0; i<21; i++)
            weaponGroup6[i]=new SkillLevel();
        weaponGroup7=new SkillLevel[15];
        for (i=0; i<15; i++)
            weaponGroup7[i]=new SkillLevel();
        weaponGroup8=new SkillLevel[17];
        for (i=0; i<17; i++)
            weaponGroup8[i]=new SkillLevel();
        weaponGroup9=new SkillLevel[9];
        for (i=0; i<9; i++)
            weaponGroup9[i]=new SkillLevel();
        // Ten flags, one for each group file read in loadSkills.
        skillGroupLoaded=new boolean[10];
        for (i=0; i<10; i++)
            skillGroupLoaded[i]=false;
        // Rows are wired to the weaponGroup arrays, not copied, so a later write through either
        // name reaches the same objects.
        skillLevelTable=new SkillLevel[10][];
        skillLevelTable[0]=weaponGroup0;
        skillLevelTable[1]=weaponGroup1;
        skillLevelTable[2]=weaponGroup2;
        skillLevelTable[3]=weaponGroup3;
        skillLevelTable[4]=weaponGroup4;
        skillLevelTable[5]=weaponGroup5;
        skillLevelTable[6]=weaponGroup6;
        skillLevelTable[7]=weaponGroup7;
        skillLevelTable[8]=weaponGroup8;
        skillLevelTable[9]=weaponGroup9;
        // These counts match each loader's record count: 570 items, 151 equipments, 267 sub
        // equipments, 38 sub basics, 37 missions, 114 dictionary entries and 93 stages.
        items=new SceneItem[570];
        for (i=0; i<570; i++)
            items[i]=new SceneItem();
        equipments=new SaveRecord[151];
        for (i=0; i<151; i++)
            equipments[i]=new SaveRecord();
        subEquipments=new SubEquipData[267];
        for (i=0; i<267; i++)
            subEquipments[i]=new SubEquipData();
        subBasics=new CounterState[38];
        for (i=0; i<38; i++)
            subBasics[i]=new CounterState();
        missions=new MissionData[37];
        for (i=0; i<37; i++)
            missions[i]=new MissionData();
        dictionaryEntries=new DictionaryData[114];
        for (i=0; i<114; i++)
            dictionaryEntries[i]=new DictionaryData();
        stages=new ItemEntry[93];
        for (i=0; i<93; i++)
            stages[i]=new ItemEntry();
        // Effects start as 430 empty slots; unlike the other tables, no objects are built for them
        // here.
        effects.entries=new Effect[430];
        for (i=0; i<430; i++)
            effects.entries[i]=null;
        // Fills the first 128 slots of entities.entities, which must already exist with at least
        // that length.
        for (i=0; i<128; i++)
            entities.entities[i]=new Entity();
        // Replaces the account's tile, save and holder objects and the game's entity pool with
        // fresh instances.
        account.tileState=new TileState();
        account.save=new SaveState();
        account.saveHolder=new StateBundle();
        game.entityPool=new EntityPool();
    }

    // Reads a resource to its end: available() may count less than the whole file
    private static byte[] readAll(InputStream stream) throws IOException{
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        byte[] chunk=new byte[1024];
        int n;
        // Writes only the n bytes actually read, since one call may return fewer than the chunk
        // size.
        while ((n=stream.read(chunk))!=-1)
            out.write(chunk, 0, n);
        return out.toByteArray();
    }

    /**
     * Parses 248 monster records of 14 lines each from Monster.pak into a new monsters array.
     * Unlike most loaders it has no loaded flag, so it parses again on every call.
     */
    public final void loadMonsters(){
        InputStream stream=null;
        byte[] bytes=null;
        try{
            // A missing resource gives a null stream. The message prints, readAll then throws on
            // it, the catch prints a second message and bytes stays null. The decode below then
            // throws NullPointerException out of this method.
            if ((stream=getClass().getResourceAsStream("/r/Monster.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            // GBK decoding turns each multi-byte character into one char, so every offset and
            // length below counts characters, not bytes.
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int charIndex=0;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        // One pass splits the text on '\n' alone. Newlines end a line and are left out of
        // charOffsets; every other character, '\r' included, is recorded and counted in its line.
        // Example: "12\nAb\n\n" gives charOffsets {0,1,3,4} and lineLengths {2,2,0}.
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                // When a '\n' is met, the current line's count is stored and the next line starts
                // at zero. A final line with no '\n' is never stored, so every field line that is
                // read must end with one.
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        // charIndex is reused as the count of characters consumed so far, so
        // charOffsets[charIndex] is where the next field starts.
        charIndex=0;
        int skipped;
        monsters=new ItemRecord[248];
        for (i=0; i<248; i++){
            monsters[i]=new ItemRecord();
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                               charOffsets[charIndex]+lineLengths[i*14]));
            // Adding the field's length moves charIndex to the first character of the next line,
            // because the newline between them was never counted. In "12\nAb\n", charIndex goes
            // from 0 to 2, and charOffsets[2] is 3, where "Ab" begins.
            charIndex+=lineLengths[i*14];
            monsters[i].label=fileText.substring(charOffsets[charIndex],
                           charOffsets[charIndex]+lineLengths[i*14+1]);
            charIndex+=lineLengths[i*14+1];
            // Byte casts keep only the low 8 bits, so values outside -128..127 wrap: 200 becomes
            // -56.
            monsters[i].category=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                  charOffsets[charIndex]+lineLengths[i*14+2]));
            charIndex+=lineLengths[i*14+2];
            monsters[i].rank=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                  charOffsets[charIndex]+lineLengths[i*14+3]));
            charIndex+=lineLengths[i*14+3];
            // Stored as an offset from 2000: a line reading 2007 gives 7.
            monsters[i].year=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*14+4]))-2000;
            charIndex+=lineLengths[i*14+4];
            // Stored minus 200, then cast to short: 350 gives 150 and 150 gives -50.
            monsters[i].armor=(short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                charOffsets[charIndex]+lineLengths[i*14+5]))-200);
            charIndex+=lineLengths[i*14+5];
            monsters[i].kind=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*14+6]));
            charIndex+=lineLengths[i*14+6];
            monsters[i].row=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*14+7]));
            charIndex+=lineLengths[i*14+7];
            monsters[i].weight=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                charOffsets[charIndex]+lineLengths[i*14+8]));
            charIndex+=lineLengths[i*14+8];
            monsters[i].id=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                charOffsets[charIndex]+lineLengths[i*14+9]));
            charIndex+=lineLengths[i*14+9];
            // exp keeps the full int value, with no narrowing cast.
            monsters[i].exp=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*14+10]));
            charIndex+=lineLengths[i*14+10];
            monsters[i].tier=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*14+11]));
            charIndex+=lineLengths[i*14+11];
            monsters[i].damage=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                  charOffsets[charIndex]+lineLengths[i*14+12]));
            charIndex+=lineLengths[i*14+12];
        }
        // Drops the decoded text; charOffsets and lineLengths keep their arrays until the next
        // loader replaces them.
        fileText=null;
        loading=false;
    }

    /**
     * Monster getters index monsters directly with no range check. i outside 0..247 throws
     * ArrayIndexOutOfBoundsException, and a call before loadMonsters, while monsters is still
     * null, throws NullPointerException.
     */
    public final String getMonsterName(int i){
        return monsters[i].label;
    }
    public final int getMonsterRank(int i){
        return monsters[i].rank;
    }
    public final int getMonsterYear(int i){
        return monsters[i].year;
    }
    public final int getMonsterKind(int i){
        return monsters[i].kind;
    }
    /**
     * Widens the stored int exp to long without changing its value.
     */
    public final long getMonsterExp(int i){
        return monsters[i].exp;
    }
    public final int getMonsterGrade(int i){
        return monsters[i].tier;
    }
    /**
     * Parses skill.pak into 114 Config records of 10 lines each, then reads ten group files into
     * the rows of skillLevelTable. initObjects must have run first, because those rows are written
     * in place, not allocated.
     */
    public final void loadSkills(){
        InputStream stream=null;
        byte[] bytes=null;
        if (skillsLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/skill.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // The raw bytes are released as soon as they are decoded, since fileText now carries the
        // same content.
        bytes=null;
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }

        skills=new Config[114];
        int skipped;
        charIndex=0;
        for (i=0; i<114; i++){
            // A new Config replaces each placeholder from initObjects, and it must come with a
            // values array of at least two slots for the writes below.
            skills[i]=new Config();
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10]));
            charIndex+=lineLengths[i*10];
            skills[i].name=fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+1]);
            charIndex+=lineLengths[i*10+1];
            skills[i].power=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+2]));
            charIndex+=lineLengths[i*10+2];
            skills[i].tier=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+3]));
            charIndex+=lineLengths[i*10+3];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+4]));
            charIndex+=lineLengths[i*10+4];
            skills[i].description=fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+5]);
            charIndex+=lineLengths[i*10+5];
            skills[i].range=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+6]));
            charIndex+=lineLengths[i*10+6];
            skills[i].values[0]=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+7]));
            charIndex+=lineLengths[i*10+7];
            skills[i].values[1]=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*10+8]));
            charIndex+=lineLengths[i*10+8];
        }
        fileText=null;
        // Marked loaded before the group files are read. If one of them is missing, the method
        // throws, and a later call returns early with the remaining groups unfilled.
        skillsLoaded=true;

        //Parse Skill Table
        int group;
        // Group g comes from the resource whose name ends in _g.pak, for g from 0 to 9, and
        // supplies skillGroupSizes[g] records of 7 lines each.
        for (group=0; group<10; group++){
            stream=null;
            bytes=null;
            // Each group file is indexed from scratch, so charIndex restarts at zero before the
            // newline scan.
            charIndex=0;
            try{
                // A missing group file follows the same path as a missing skill.pak: two messages,
                // then a NullPointerException at the decode, with the later groups left as they
                // were.
                if ((stream=getClass().getResourceAsStream("/r/mntmGcskilltitle_"+group+".pak"))==null)
                    System.out.println("ERROR!!! in 248");
                bytes=readAll(stream);
                stream.close();
            }catch(Exception e){
                System.out.println("ERROR!!! in 156");
            }
            try{
                fileText=new String(bytes, 0, bytes.length, "gbk");
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
            bytes=null;
            line=0;
            lineLength=0;
            // New arrays sized to this file's text replace those built for the previous file.
            charOffsets=new int[fileText.length()];
            lineLengths=new int[fileText.length()];
            for (i=0; i<fileText.length(); i++){
                if (fileText.substring(i, i+1).equals("\n")){
                    lineLengths[line]=lineLength;
                    lineLength=0;
                    line++;
                }else{
                    charOffsets[charIndex]=i;
                    charIndex++;
                    lineLength++;
                }
            }
            charIndex=0;
            for (i=0; i<skillGroupSizes[group]; i++){
                // A new SkillLevel replaces the placeholder; since the row is the same array as
                // the matching weaponGroup, that array sees the new object too.
                skillLevelTable[group][i]=new SkillLevel();
                // index picks a Config in skills, so it must lie in 0..113 for the slot getters to
                // resolve it.
                skillLevelTable[group][i].index=
                    (short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*7])));
                charIndex+=lineLengths[i*7];
                skillLevelTable[group][i].cost=
                    (short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*7+1])));
                charIndex+=lineLengths[i*7+1];
                skillLevelTable[group][i].damage=
                    (short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*7+2])));
                charIndex+=lineLengths[i*7+2];
                skillLevelTable[group][i].duration=
                    (short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*7+3])));
                charIndex+=lineLengths[i*7+3];
                skillLevelTable[group][i].cooldown=
                    (short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*7+4])));
                charIndex+=lineLengths[i*7+4];
                skillLevelTable[group][i].time=
                    (short)(Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*7+5])));
                charIndex+=lineLengths[i*7+5];
            }
            fileText=null;
            skillGroupLoaded[group]=true;
        }
    }

    /**
     * Negative ids give 0 instead of throwing; ids of 10 or more still throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int getSkillGroupSize(int groupId){
        if (groupId<0)
            return 0;
        return skillGroupSizes[groupId];
    }

    /**
     * Ids of 114 or more are logged with the id and give null. Negative ids are not checked and
     * throw ArrayIndexOutOfBoundsException.
     */
    public final Config getSkill(int skillId){
        if (skillId>=114){
            GameCanvas.log("\u9780\u308d\u5053\u979d\u66e4\u7092\u81e7\ufffd\u979a\u632b\u510a\u9803\u6a42\u5adf "+skillId);
            return null;
        }
        return skills[skillId];
    }

    /**
     * Resolves a slot in two steps: skillLevelTable[weapon][idx] gives a SkillLevel whose index
     * picks the Config. The guard logs and returns null only for negatives and for idx above 114.
     * idx must also stay below skillGroupSizes[weapon], and weapon below 10, or the lookup throws.
     * Example: weapon 1 has 13 slots, so idx 13 passes the guard and still throws.
     */
    public final Config getSkillBySlot(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114){
            GameCanvas.log("\u9780\u308d\u5053 \u96ff\u529e\u6f8a\u97ef\u74e3\u769c \u979a\u632b\u510a\u9803\u6a42\u5adf "+weapon);
            return null;
        }
        idx=skillLevelTable[weapon][idx].index;
        return skills[idx];
    }

    /**
     * Same two-step lookup as getSkillBySlot, but it returns only the name and first prints both
     * arguments to standard output.
     */
    public final String getSkillName(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114){
            GameCanvas.log("\u9780\u308d\u5053 \u96ff\u529e\u6f8a\u97ef\u74e3\u769c \u979a\u632b\u510a\u9803\u6a42\u5adf "+weapon);
            return null;
        }
        System.out.println("nWeapon========================="+weapon);
        System.out.println("nIndex========================="+idx);
        idx=skillLevelTable[weapon][idx].index;
        return skills[idx].name;
    }

    /**
     * The numeric slot getters share one guard: a rejected argument returns 0, which cannot be
     * told apart from a stored 0. Power, range and tier come from the Config the slot points to;
     * cost, damage, duration, cooldown and time come from the SkillLevel itself.
     */
    public final int getSkillPower(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skills[skillLevelTable[weapon][idx].index].power;
    }

    public final int getSkillRange(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skills[skillLevelTable[weapon][idx].index].range;
    }

    /**
     * Returns the index stored in the slot, the same value getSkillBySlot uses to pick its Config.
     * The 0 returned on a rejected argument is also a valid skill id.
     */
    public final int getSkillIndex(int weapon, int idx) {
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skillLevelTable[weapon][idx].index;
    }

    public final short getSkillCost(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skillLevelTable[weapon][idx].cost;
    }

    public final short getSkillDamage(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skillLevelTable[weapon][idx].damage;
    }

    public final short getSkillDuration(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skillLevelTable[weapon][idx].duration;
    }

    public final short getSkillCooldown(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skillLevelTable[weapon][idx].cooldown;
    }

    public final int getSkillTime(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skillLevelTable[weapon][idx].time;
    }

    /**
     * Reaches the Config through the slot's index and returns its tier.
     */
    public final short getSkillTier(int weapon, int idx){
        if (weapon<0 || idx<0 || idx>114)
            return 0;
        return skills[skillLevelTable[weapon][idx].index].tier;
    }
    /**
     * Parses 570 item records of 15 lines each from item.pak into a new items array.
     */
    public final void loadItems(){
        InputStream stream=null;
        byte[] bytes=null;
        if (itemsLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/item.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        items=new SceneItem[570];
        int skipped;
        charIndex=0;
        for (i=0; i<570; i++){
            items[i]=new SceneItem();
            items[i].id=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*15]));
            charIndex+=lineLengths[i*15];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*15+1]));
            charIndex+=lineLengths[i*15+1];
            items[i].name=fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+2]);
            charIndex+=lineLengths[i*15+2];
            items[i].kind=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*15+3]));
            charIndex+=lineLengths[i*15+3];
            items[i].stat0=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+4]));
            charIndex+=lineLengths[i*15+4];
            items[i].statAlt0=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+5]));
            charIndex+=lineLengths[i*15+5];
            items[i].statExtra0=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+6]));
            charIndex+=lineLengths[i*15+6];
            items[i].stat1=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+7]));
            charIndex+=lineLengths[i*15+7];
            items[i].statAlt1=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+8]));
            charIndex+=lineLengths[i*15+8];
            items[i].statExtra1=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+9]));
            charIndex+=lineLengths[i*15+9];
            // price is kept as a full int, while the other numbers in the record are narrowed to
            // short or byte.
            items[i].price=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+10]));
            charIndex+=lineLengths[i*15+10];
            items[i].value=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+11]));
            charIndex+=lineLengths[i*15+11];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*15+12]));
            charIndex+=lineLengths[i*15+12];
            items[i].label=fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*15+13]);
            charIndex+=lineLengths[i*15+13];
        }
        fileText=null;
        itemsLoaded=true;
    }

    /**
     * Item getters index items directly. idx must be 0..569, and items is null until initObjects
     * or loadItems runs.
     */
    public final int getItemId(int idx){
        return items[idx].id;
    }
    public final String getItemName(int idx){
        return items[idx].name;
    }
    public final int getItemCategory(int idx){
        return items[idx].kind;
    }
    public final int getItemStat(int idx, int kind){
        if (kind==0) return items[idx].stat0;
        return items[idx].stat1;
    }
    public final int getItemStatAlt(int idx, int kind){
        if (kind==0) return items[idx].statAlt0;
        return items[idx].statAlt1;
    }
    public final int getItemStatExtra(int idx, int kind){
        if (kind==0) return items[idx].statExtra0;
        return items[idx].statExtra1;
    }
    public final int getItemPrice(int idx){
        return items[idx].price;
    }
    public final int getItemValue(int idx){
        return items[idx].value;
    }
    public final void loadEquipments(){
        InputStream stream=null;
        byte[] bytes=null;
        if (equipLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/equip.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        equipments=new SaveRecord[151];
        int skipped;
        charIndex=0;
        for (i=0; i<151; i++){
            equipments[i]=new SaveRecord();
            equipments[i].id=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i<<4]));
            charIndex+=lineLengths[i<<4];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[(i<<4)+1]));
            charIndex+=lineLengths[(i<<4)+1];
            equipments[i].name=fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+2]);
            charIndex+=lineLengths[(i<<4)+2];
            equipments[i].power=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+3]));
            charIndex+=lineLengths[(i<<4)+3];
            // speed, hit, range, level and playTime keep full int values. The other numbers are
            // cast to short, so they must fit -32768..32767 or they wrap.
            equipments[i].speed=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[(i<<4)+4]));
            charIndex+=lineLengths[(i<<4)+4];
            equipments[i].hit=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[(i<<4)+5]));
            charIndex+=lineLengths[(i<<4)+5];
            equipments[i].cost=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+6]));
            charIndex+=lineLengths[(i<<4)+6];
            equipments[i].range=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[(i<<4)+7]));
            charIndex+=lineLengths[(i<<4)+7];
            equipments[i].level=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[(i<<4)+8]));
            charIndex+=lineLengths[(i<<4)+8];
            equipments[i].playTime=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[(i<<4)+9]));
            charIndex+=lineLengths[(i<<4)+9];
            equipments[i].slot=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+10]));
            charIndex+=lineLengths[(i<<4)+10];
            equipments[i].rarity=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+11]));
            charIndex+=lineLengths[(i<<4)+11];
            equipments[i].mp=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+12]));
            charIndex+=lineLengths[(i<<4)+12];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[(i<<4)+13]));
            charIndex+=lineLengths[(i<<4)+13];
            equipments[i].description=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<4)+14]);
            charIndex+=lineLengths[(i<<4)+14];
        }
        fileText=null;
        equipLoaded=true;
    }

    /**
     * Equipment getters read one field each with no bounds check; idx must be 0..150.
     */
    public final int getEquipId(int idx){
        return equipments[idx].id;
    }
    public final String getEquipName(int idx){
        return equipments[idx].name;
    }
    public final int getEquipPower(int idx){
        return equipments[idx].power;
    }
    public final int getEquipSpeed(int idx){
        return equipments[idx].speed;
    }
    public final int getEquipHit(int idx){
        return equipments[idx].hit;
    }
    public final int getEquipCost(int idx){
        return equipments[idx].cost;
    }
    public final int getEquipRange(int idx){
        return equipments[idx].range;
    }
    public final int getEquipLevel(int idx){
        return equipments[idx].level;
    }
    public final int getEquipSlot(int idx){
        return equipments[idx].slot;
    }
    public final int getEquipRarity(int idx){
        return equipments[idx].rarity;
    }
    /**
     * Parses 267 records of 22 lines each from subequip.pak, using two fixed-length loops for the
     * stats and bonus arrays.
     */
    public final void loadSubEquipments(){
        InputStream stream=null;
        byte[] bytes=null;
        if (subEquipLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/subequip.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i,loop;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        subEquipments=new SubEquipData[267];
        int skipped;
        charIndex=0;
        for (i=0; i<267; i++){
            subEquipments[i]=new SubEquipData();
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*22]));
            charIndex+=lineLengths[i*22];
            subEquipments[i].name=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*22+1]);
            charIndex+=lineLengths[i*22+1];
            subEquipments[i].price=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+2]));
            charIndex+=lineLengths[i*22+2];
            subEquipments[i].weight=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*22+3]));
            charIndex+=lineLengths[i*22+3];
            subEquipments[i].hp=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*22+4]));
            charIndex+=lineLengths[i*22+4];
            // SubEquipData must provide at least four stats slots and three bonus slots when
            // constructed. The offsets 5+loop and 9+loop keep lines in order, so stats[2] comes
            // from line i*22+7 and bonus[0] from line i*22+9.
            for (loop=0; loop<4; loop++){
                subEquipments[i].stats[loop]=
                    (short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+5+loop]));
                charIndex+=lineLengths[i*22+5+loop];
            }
            for (loop=0; loop<3; loop++){
                subEquipments[i].bonus[loop]=
                    (short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+9+loop]));
                charIndex+=lineLengths[i*22+9+loop];
            }
            subEquipments[i].mp=
                Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+12]));
            charIndex+=lineLengths[i*22+12];
            subEquipments[i].attack=
                Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+13]));
            charIndex+=lineLengths[i*22+13];
            subEquipments[i].defense=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*22+14]));
            charIndex+=lineLengths[i*22+14];
            subEquipments[i].speed=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+15]));
            charIndex+=lineLengths[i*22+15];
            subEquipments[i].level=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+16]));
            charIndex+=lineLengths[i*22+16];
            subEquipments[i].rarity=
                Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+17]));
            charIndex+=lineLengths[i*22+17];
            subEquipments[i].tier=
                Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+18]));
            charIndex+=lineLengths[i*22+18];
            skipped=
                Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*22+19]));
            // Prints each record's dropped line-19 value to standard output, 267 lines per load.
            System.out.println(skipped);
            charIndex+=lineLengths[i*22+19];
            subEquipments[i].description=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*22+20]);
            charIndex+=lineLengths[i*22+20];
        }
        fileText=null;
        subEquipLoaded=true;
    }

    public final String getSubEquipName(int idx){
        return subEquipments[idx].name;
    }
    /**
     * kind indexes bonus directly; the loader fills kinds 0 to 2.
     */
    public final short getSubEquipBonus(int idx, int kind){
        return subEquipments[idx].bonus[kind];
    }
    public final int getSubEquipPrice(int idx){
        return subEquipments[idx].price;
    }
    public final int getSubEquipWeight(int idx){
        return subEquipments[idx].weight;
    }
    public final int getSubEquipHp(int idx){
        return subEquipments[idx].hp;
    }
    public final int getSubEquipMp(int idx){
        return subEquipments[idx].mp;
    }
    public final int getSubEquipAtk(int idx){
        return subEquipments[idx].attack;
    }
    public final int getSubEquipDef(int idx){
        return subEquipments[idx].defense;
    }
    public final int getSubEquipSpeed(int idx){
        return subEquipments[idx].speed;
    }
    public final int getSubEquipLevel(int idx){
        return subEquipments[idx].level;
    }
    /**
     * Parses 38 records of 3 lines each from subbasic.pak. It has no loaded flag, so each call
     * reads the resource again and rebuilds subBasics.
     */
    public final void loadSubBasics(){
        InputStream stream=null;
        byte[] bytes=null;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/subbasic.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        subBasics=new CounterState[38];
        int skipped;
        charIndex=0;
        for (i=0; i<38; i++){
            subBasics[i]=new CounterState();
            subBasics[i].value=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*3]));
            charIndex+=lineLengths[i*3];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*3+1]));
            charIndex+=lineLengths[i*3+1];
        }
        fileText=null;
    }

    /**
     * idx must be 0..37. subBasics is created only by initObjects or loadSubBasics, so earlier
     * calls throw NullPointerException.
     */
    public final int getSubBasicValue(int idx){
        return subBasics[idx].value;
    }
    /**
     * Parses 37 mission records of 5 lines each from mission.pak.
     */
    public final void loadMissions(){
        InputStream stream=null;
        byte[] bytes=null;
        if (missionLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/mission.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        missions=new MissionData[37];
        int skipped;
        charIndex=0;
        for (i=0; i<37; i++){
            missions[i]=new MissionData();
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*5]));
            charIndex+=lineLengths[i*5];
            missions[i].name=fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*5+1]);
            charIndex+=lineLengths[i*5+1];
            missions[i].reward=(short)Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*5+2]));
            charIndex+=lineLengths[i*5+2];
            missions[i].difficulty=(byte)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                  charOffsets[charIndex]+lineLengths[i*5+3]));
            charIndex+=lineLengths[i*5+3];
        }
        fileText=null;
        missionLoaded=true;
    }

    /**
     * Mission getters have no bounds check, so idx must be 0..36. difficulty has no getter in this
     * class and is read through the public missions array.
     */
    public final String getMissionName(int idx){
        return missions[idx].name;
    }
    public final short getMissionReward(int idx){
        return missions[idx].reward;
    }
    /**
     * Parses 114 entries of 13 lines each from dictionary.pak, and leaves fileText holding the
     * decoded text afterwards.
     */
    public final void loadDictionary(){
        InputStream stream=null;
        byte[] bytes=null;
        if (dictionaryLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/dictionary.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        // A fresh array replaces the placeholders from initObjects, so references kept to old
        // entries no longer reach the table.
        dictionaryEntries=new DictionaryData[114];
        charIndex=0;
        int skipped;
        for (i=0; i<114; i++){
            dictionaryEntries[i]=new DictionaryData();
            dictionaryEntries[i].id=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                     charOffsets[charIndex]+lineLengths[i*13]));
            charIndex=charIndex+lineLengths[i*13];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex], charOffsets[charIndex]+lineLengths[i*13+1]));
            charIndex=charIndex+lineLengths[i*13+1];
            dictionaryEntries[i].title=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*13+2]);
            charIndex=charIndex+lineLengths[i*13+2];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*13+3]));
            charIndex=charIndex+lineLengths[i*13+3];
            dictionaryEntries[i].subtitle=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*13+4]);
            charIndex=charIndex+lineLengths[i*13+4];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*13+5]));
            charIndex=charIndex+lineLengths[i*13+5];
            dictionaryEntries[i].body=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*13+6]);
            charIndex=charIndex+lineLengths[i*13+6];
            dictionaryEntries[i].level=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*13+7]));
            charIndex=charIndex+lineLengths[i*13+7];
            dictionaryEntries[i].count=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*13+8]));
            charIndex=charIndex+lineLengths[i*13+8];
            dictionaryEntries[i].time=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*13+9]));
            charIndex=charIndex+lineLengths[i*13+9];
            dictionaryEntries[i].index=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*13+10]));
            charIndex=charIndex+lineLengths[i*13+10];
            dictionaryEntries[i].group=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*13+11]));
            charIndex=charIndex+lineLengths[i*13+11];
        }
        // Set only after all 114 entries parse; a NumberFormatException partway leaves the flag
        // false, so the next call starts over.
        dictionaryLoaded=true;
    }

    /**
     * Entry getters return the numeric fields, with idx in 0..113; title, subtitle and body are
     * read through the public dictionaryEntries array.
     */
    public final int getEntryLevel(int idx){
        return dictionaryEntries[idx].level;
    }
    public final int getEntryCount(int idx){
        return dictionaryEntries[idx].count;
    }
    public final int getEntryTime(int idx){
        return dictionaryEntries[idx].time;
    }
    public final int getEntryGroup(int idx){
        return dictionaryEntries[idx].group;
    }
    public final int getEntryIndex(int idx){
        return dictionaryEntries[idx].index;
    }
    /**
     * Parses 14 entries of 4 lines each from tutorial.pak into a new StringTable, replacing the
     * one made in the constructor.
     */
    public final void loadTutorial(){
        InputStream stream=null;
        byte[] bytes=null;
        if (tutorialLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/tutorial.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        // The new table must come with codes and labels arrays of at least 14 slots, since the
        // loop fills them by index.
        tutorial=new StringTable();
        int skipped;
        charIndex=0;
        for (i=0; i<14; i++){
            tutorial.codes[i]=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i<<2]));
            charIndex=charIndex+lineLengths[i<<2];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[(i<<2)+1]));
            System.out.println(skipped);
            charIndex=charIndex+lineLengths[(i<<2)+1];
            tutorial.labels[i]=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[(i<<2)+2]);
            charIndex=charIndex+lineLengths[(i<<2)+2];
        }
        tutorialLoaded=true;
    }

    /**
     * idx must be 0..13. Before loadTutorial it reads the StringTable made in the constructor.
     */
    public final String getTutorialText(int idx){
        return tutorial.labels[idx];
    }
    /**
     * Parses 18 entries of 5 lines each from help.pak into a new HelpData. titles and contents are
     * read through the public help field, since no getter for them is defined here.
     */
    public final void loadHelp(){
        InputStream stream=null;
        byte[] bytes=null;
        if (helpLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/help.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        // Replaces the constructor's HelpData; its titles and contents arrays must already have at
        // least 18 slots.
        help=new HelpData();
        int skipped;
        charIndex=0;
        for (i=0; i<18; i++){
            skipped=
                Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                 charOffsets[charIndex]+lineLengths[i*5]));
            charIndex=charIndex+lineLengths[i*5];
            help.titles[i]=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*5+1]);
            charIndex=charIndex+lineLengths[i*5+1];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*5+2]));
            charIndex=charIndex+lineLengths[i*5+2];
            help.contents[i]=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*5+3]);
            charIndex=charIndex+lineLengths[i*5+3];
        }
        helpLoaded=true;
    }

    /**
     * Parses 93 stage records of 10 lines each from stage.pak. It has no loaded flag, so each call
     * rebuilds stages.
     */
    public final void loadStages(){
        InputStream stream=null;
        byte[] bytes=null;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/stage.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        stages=new ItemEntry[93];
        int skipped;
        charIndex=0;
        for (i=0; i<93; i++){
            stages[i]=new ItemEntry();
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*10]));
            charIndex=charIndex+lineLengths[i*10];
            stages[i].label=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+1]);
            charIndex=charIndex+lineLengths[i*10+1];
            stages[i].id=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+2]));
            charIndex=charIndex+lineLengths[i*10+2];
            stages[i].levels[0]=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+3]));
            charIndex=charIndex+lineLengths[i*10+3];
            stages[i].levels[1]=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+4]));
            charIndex=charIndex+lineLengths[i*10+4];
            stages[i].levels[2]=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+5]));
            charIndex=charIndex+lineLengths[i*10+5];
            stages[i].level=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+6]));
            charIndex=charIndex+lineLengths[i*10+6];
            stages[i].cost=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+7]));
            charIndex=charIndex+lineLengths[i*10+7];
            stages[i].type=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*10+8]));
            charIndex=charIndex+lineLengths[i*10+8];
        }
    }

    /**
     * Linear search of all 93 stages that returns the first index whose id matches, so of
     * duplicate ids only the earliest is found. An absent id also returns 0, the same as a match
     * at index 0: if stages[0].id is 5, searching for 5 and for a missing id both give 0.
     */
    public final int findStageIndex(int id){
        int i;
        for (i=0; i<93; i++)
            if (id==stages[i].id)
                return i;
        return 0;
    }

    /**
     * Parses 32 quest entries of 6 lines each from quest.pak into a new QuestData.
     */
    public final void loadQuests(){
        InputStream stream=null;
        byte[] bytes=null;
        if (questLoaded)
            return;
        int charIndex=0;
        try{
            if ((stream=getClass().getResourceAsStream("/r/quest.pak"))==null)
                System.out.println("ERROR!!! in 248");
            bytes=readAll(stream);
            stream.close();
        }catch(Exception e){
            System.out.println("ERROR!!! in 156");
        }
        try{
            fileText=new String(bytes, 0, bytes.length, "gbk");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        int i;
        int line=0;
        int lineLength=0;
        charOffsets=new int[fileText.length()];
        lineLengths=new int[fileText.length()];
        for (i=0; i<fileText.length(); i++){
            if (fileText.substring(i, i+1).equals("\n")){
                lineLengths[line]=lineLength;
                lineLength=0;
                line++;
            }else{
                charOffsets[charIndex]=i;
                charIndex++;
                lineLength++;
            }
        }
        // Replaces the constructor's QuestData, whose titles, details and rewards arrays must hold
        // at least 32 slots.
        quest=new QuestData();
        int skipped;
        charIndex=0;
        for (i=0; i<32; i++){
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*6]));
            charIndex=charIndex+lineLengths[i*6];
            quest.titles[i]=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*6+1]);
            charIndex=charIndex+lineLengths[i*6+1];
            skipped=Integer.parseInt(fileText.substring(charOffsets[charIndex],
                             charOffsets[charIndex]+lineLengths[i*6+2]));
            charIndex=charIndex+lineLengths[i*6+2];
            quest.details[i]=
                fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*6+3]);
            charIndex=charIndex+lineLengths[i*6+3];
            quest.rewards[i]=
                (short)Integer.parseInt(fileText.substring(charOffsets[charIndex],
                                     charOffsets[charIndex]+lineLengths[i*6+4]));
            charIndex=charIndex+lineLengths[i*6+4];
        }
        questLoaded=true;
    }

    /**
     * Quest getters index the QuestData arrays directly, so id must be 0..31. Before loadQuests
     * they read the QuestData made in the constructor.
     */
    public final String getQuestTitle(int id){
        return quest.titles[id];
    }
    public final String getQuestDetail(int id){
        return quest.details[id];
    }
    public final short getQuestReward(int id){
        return quest.rewards[id];
    }
}
