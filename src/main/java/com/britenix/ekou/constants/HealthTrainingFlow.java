/*
 * Holds fixed training programs as static tables. Sound maps link small integer keys to raw audio
 * resource ids. Flow arrays list, step by step, an action, a duration, a gesture number, which
 * sound keys to play and when, and in two item shapes a tip string resource. One static block
 * fills every map and array when the class is first loaded, so callers only read finished tables.
 * Flow items never hold audio ids themselves: each step stores keys that playback must look up in
 * the matching map. Three step shapes are used: a four-field step for the metome and overseas
 * uekou flows, a WS1 step with two timed sounds, and a cup step with up to four timed sounds.
 */
package com.britenix.ekou.constants;

import com.beldatro.holyhot.R;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Only static tables and nested types live here, with no per-instance state, so every consumer
 * shares the same maps and arrays for the life of the process.
 */
public class HealthTrainingFlow
{
	//国内声音
	public static final Map<Integer, Integer> metomeSoundIds;
	/**
	 * Blank static finals like this one must be assigned exactly once inside the static block
	 * below, or the class does not compile. final fixes only the reference: the entries of these
	 * HashMaps can still be put or removed by any caller that holds the field.
	 */
	public static final Map<Integer, Integer> uekouSoundIds;
	/**
	 * Its keys are sparse, running from 0 to 80 with gaps, and equal the number in each ws1_ file
	 * name.
	 */
	public static final Map<Integer, Integer> ws1SoundIds;
	//海外声音
	public static final Map<Integer, Integer> metomeEnSoundIds = new HashMap<Integer, Integer>();
	/**
	 * Unlike metomeEnSoundIds, which gets its map from a field initializer, this map is created
	 * inside the static block. Both forms are finished before code outside the class can read it.
	 */
	public static final Map<Integer, Integer> uekouEnSoundIds;
	/**
	 * Filled with exactly the same key set as ws1SoundIds, so a WS1 flow's keys look up the same
	 * way in either map and only the chosen resource set differs.
	 */
	public static final Map<Integer, Integer> ws1EnSoundIds;
	/**
	 * The three metome flows use UekouTrainingFlowItem. Every soundIndex in them lies between 0
	 * and 12, which is the whole key set of uekouSoundIds and also part of metomeSoundIds. Each of
	 * the three starts with a NONE step at key 0 and ends with a VIBRATION step at key 9.
	 */
	public static final UekouTrainingFlowItem[] metomeFlowA;
	/**
	 * Alternates TIGHT steps of 3 and 5 with VIBRATION steps of 4. Like metomeFlowA, it is split
	 * into three blocks by two dividers: a COUNTDOWN of 10 at key 6 followed by a NONE step at key
	 * 10.
	 */
	public static final UekouTrainingFlowItem[] metomeFlowB;
	/**
	 * Keeps TIGHT at 3 for most steps and 5 near the end of each block. It has one COUNTDOWN and
	 * NONE divider, so it forms two blocks instead of the three in metomeFlowA and metomeFlowB.
	 */
	public static final UekouTrainingFlowItem[] metomeFlowC;
	/**
	 * The overseas uekou flows reuse the four-field step but take keys from uekouEnSoundIds. Every
	 * TIGHT step plays 600, most VIBRATION steps play 601, every COUNTDOWN plays 605, and the
	 * first and last steps play 0 and 28. Their dividers are a COUNTDOWN of 10 alone, without the
	 * NONE step the metome flows insert after it.
	 */
	public static final UekouTrainingFlowItem[] uekouEnFlowA;
	/**
	 * Follows metomeFlowB's alternation of TIGHT 3 and 5 with VIBRATION 4, including an early
	 * VIBRATION step with gestureId 0. Varied VIBRATION sounds (602, 603, 604, 606, 609, 610, 611)
	 * break up the repeated 601.
	 */
	public static final UekouTrainingFlowItem[] uekouEnFlowB;
	/**
	 * Like metomeFlowC, it keeps TIGHT at 3 for most steps and 5 toward the end of each block. It
	 * has one COUNTDOWN divider and ends with key 28.
	 */
	public static final UekouTrainingFlowItem[] uekouEnFlowC;
	/**
	 * WS1 flows repeat a three-step group. First comes a VIBRATION of duration 36 with two sounds
	 * at times 0 and 20, then a VIBRATION of duration 20 with one sound, then a COUNTDOWN with
	 * duration -1 and one sound. This flow has seven groups after the start step, and its last
	 * COUNTDOWN plays key 21, as in ws1FlowB and ws1FlowC.
	 */
	public static final WS1TrainingFlowItem[] ws1FlowA;
	/**
	 * Five groups after the start step, using sound keys 21 to 37 and 47 to 49 besides the start
	 * step's key 0.
	 */
	public static final WS1TrainingFlowItem[] ws1FlowB;
	/**
	 * The shortest WS1 flow: three groups after the start step, using keys 1 to 8, 10, 11, 19 and
	 * 21.
	 */
	public static final WS1TrainingFlowItem[] ws1FlowC;
	/**
	 * Cup flows alternate a step of duration 60 with up to four timed sounds and a VIBRATION step
	 * of duration 20 with usually two. All six cup flows start with a NONE row that plays key 0 at
	 * time 0. All six end with a VIBRATION row on keys 27 and 28 carrying training_front_tip_10.
	 */
	public static final CupTrainingFlowItem[] cupFlowA;
	/**
	 * Uses only SUCK and VIBRATION rows. Its keys 78 to 89 are the domestic slots for the files
	 * that cupFlowE reaches through keys 555 to 566.
	 */
	public static final CupTrainingFlowItem[] cupFlowB;
	/**
	 * Draws only on keys 1 to 28, which exist in both metome maps. It matches cupFlowF in every
	 * field except the last row's second sound time.
	 */
	public static final CupTrainingFlowItem[] cupFlowC;
	/**
	 * Built row for row after cupFlowA, but with keys from the 555 range, so its sounds are found
	 * in metomeEnSoundIds rather than metomeSoundIds.
	 */
	public static final CupTrainingFlowItem[] cupFlowD;
	/**
	 * Built row for row after cupFlowB, with the 555 to 566 keys in place of 78 to 89.
	 */
	public static final CupTrainingFlowItem[] cupFlowE;
	/**
	 * Same keys as cupFlowC, all below 29, so it also resolves in either metome map.
	 */
	public static final CupTrainingFlowItem[] cupFlowF;

	/**
	 * Runs once, when the class is first initialized. Java runs static field initializers and
	 * static blocks in textual order, so metomeEnSoundIds already holds its empty map when the
	 * puts further down reach it. The flow arrays store only keys, so building them after the maps
	 * does not depend on map contents. An exception here makes the first access fail with
	 * ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
	 */
	static
	{	/* metome国内发音 */
        // Keys 0 to 77 map to metome_00 to metome_77, so the key equals the file number. From key
        // 78 onward, the next group of puts switches to the 555 series of files.
        metomeSoundIds = new HashMap<Integer, Integer>();
        // Key 0 is the sound of the NONE start row in every cup flow, so this entry and its
        // counterpart in metomeEnSoundIds are needed by all six cup arrays.
        metomeSoundIds.put(0, R.raw.metome_00);
        metomeSoundIds.put(1, R.raw.metome_01);
        metomeSoundIds.put(2, R.raw.metome_02);
        metomeSoundIds.put(3, R.raw.metome_03);
        metomeSoundIds.put(4, R.raw.metome_04);
        metomeSoundIds.put(5, R.raw.metome_05);
        metomeSoundIds.put(6, R.raw.metome_06);
        metomeSoundIds.put(7, R.raw.metome_07);
        metomeSoundIds.put(8, R.raw.metome_08);
        metomeSoundIds.put(9, R.raw.metome_09);
        // Keys 10 to 12 are spelled with extra spaces, which has no effect; they hold metome_10 to
        // metome_12 like the neighbouring entries.
        metomeSoundIds.put(10,  R.raw.metome_10);
        metomeSoundIds.put(11,  R.raw.metome_11);
        metomeSoundIds.put(12,  R.raw.metome_12);
        metomeSoundIds.put(13, R.raw.metome_13);
        metomeSoundIds.put(14, R.raw.metome_14);
        metomeSoundIds.put(15, R.raw.metome_15);
        metomeSoundIds.put(16, R.raw.metome_16);
        metomeSoundIds.put(17, R.raw.metome_17);
        metomeSoundIds.put(18, R.raw.metome_18);
        metomeSoundIds.put(19, R.raw.metome_19);
        metomeSoundIds.put(20, R.raw.metome_20);
        metomeSoundIds.put(21, R.raw.metome_21);
        metomeSoundIds.put(22, R.raw.metome_22);
        metomeSoundIds.put(23, R.raw.metome_23);
        metomeSoundIds.put(24, R.raw.metome_24);
        metomeSoundIds.put(25, R.raw.metome_25);
        metomeSoundIds.put(26, R.raw.metome_26);
        metomeSoundIds.put(27, R.raw.metome_27);
        metomeSoundIds.put(28, R.raw.metome_28);
        metomeSoundIds.put(29, R.raw.metome_29);
        metomeSoundIds.put(30, R.raw.metome_30);
        metomeSoundIds.put(31, R.raw.metome_31);
        metomeSoundIds.put(32, R.raw.metome_32);
        metomeSoundIds.put(33, R.raw.metome_33);
        metomeSoundIds.put(34, R.raw.metome_34);
        metomeSoundIds.put(35, R.raw.metome_35);
        metomeSoundIds.put(36, R.raw.metome_36);
        metomeSoundIds.put(37, R.raw.metome_37);
        metomeSoundIds.put(38, R.raw.metome_38);
        metomeSoundIds.put(39, R.raw.metome_39);
        metomeSoundIds.put(40, R.raw.metome_40);
        metomeSoundIds.put(41, R.raw.metome_41);
        metomeSoundIds.put(42, R.raw.metome_42);
        metomeSoundIds.put(43, R.raw.metome_43);
        metomeSoundIds.put(44, R.raw.metome_44);
        metomeSoundIds.put(45, R.raw.metome_45);
        metomeSoundIds.put(46, R.raw.metome_46);
        metomeSoundIds.put(47, R.raw.metome_47);
        metomeSoundIds.put(48, R.raw.metome_48);
        metomeSoundIds.put(49, R.raw.metome_49);
        metomeSoundIds.put(50, R.raw.metome_50);
        metomeSoundIds.put(51, R.raw.metome_51);
        metomeSoundIds.put(52, R.raw.metome_52);
        metomeSoundIds.put(53, R.raw.metome_53);
        metomeSoundIds.put(54, R.raw.metome_54);
        metomeSoundIds.put(55, R.raw.metome_55);
        metomeSoundIds.put(56, R.raw.metome_56);
        metomeSoundIds.put(57, R.raw.metome_57);
        metomeSoundIds.put(58, R.raw.metome_58);
        metomeSoundIds.put(59, R.raw.metome_59);
        metomeSoundIds.put(60, R.raw.metome_60);
        metomeSoundIds.put(61, R.raw.metome_61);
        metomeSoundIds.put(62, R.raw.metome_62);
        metomeSoundIds.put(63, R.raw.metome_63);
        metomeSoundIds.put(64, R.raw.metome_64);
        metomeSoundIds.put(65, R.raw.metome_65);
        metomeSoundIds.put(66, R.raw.metome_66);
        metomeSoundIds.put(67, R.raw.metome_67);
        metomeSoundIds.put(68, R.raw.metome_68);
        metomeSoundIds.put(69, R.raw.metome_69);
        metomeSoundIds.put(70, R.raw.metome_70);
        metomeSoundIds.put(71, R.raw.metome_71);
        metomeSoundIds.put(72, R.raw.metome_72);
        metomeSoundIds.put(73, R.raw.metome_73);
        metomeSoundIds.put(74, R.raw.metome_74);
        metomeSoundIds.put(75, R.raw.metome_75);
        metomeSoundIds.put(76, R.raw.metome_76);
        metomeSoundIds.put(77, R.raw.metome_77);
		// Here key and file number part ways. Key 78 maps to metome_555, and each later key k maps
		// to metome_(k + 477). A flow aimed at this map therefore uses 78 to 122 where one aimed
		// at metomeEnSoundIds uses 555 to 599. For example, cupFlowA's key 90 (metome_567) pairs
		// with cupFlowD's key 567.
		metomeSoundIds.put(78, R.raw.metome_555);
		metomeSoundIds.put(79, R.raw.metome_556);
		metomeSoundIds.put(80, R.raw.metome_557);
		metomeSoundIds.put(81, R.raw.metome_558);
		metomeSoundIds.put(82, R.raw.metome_559);
		metomeSoundIds.put(83, R.raw.metome_560);
		metomeSoundIds.put(84, R.raw.metome_561);
		metomeSoundIds.put(85, R.raw.metome_562);
		metomeSoundIds.put(86, R.raw.metome_563);
		metomeSoundIds.put(87, R.raw.metome_564);
		metomeSoundIds.put(88, R.raw.metome_565);
		metomeSoundIds.put(89, R.raw.metome_566);
		metomeSoundIds.put(90, R.raw.metome_567);
		metomeSoundIds.put(91, R.raw.metome_568);
		metomeSoundIds.put(92, R.raw.metome_569);
		metomeSoundIds.put(93, R.raw.metome_570);
		metomeSoundIds.put(94, R.raw.metome_571);
		metomeSoundIds.put(95, R.raw.metome_572);
		metomeSoundIds.put(96, R.raw.metome_573);
		metomeSoundIds.put(97, R.raw.metome_574);
		metomeSoundIds.put(98, R.raw.metome_575);
		metomeSoundIds.put(99, R.raw.metome_576);
		// Worked check of the offset: key 100 plus 477 gives 577, the file on this entry.
		metomeSoundIds.put(100, R.raw.metome_577);
		metomeSoundIds.put(101, R.raw.metome_578);
		metomeSoundIds.put(102, R.raw.metome_579);
		metomeSoundIds.put(103, R.raw.metome_580);
		metomeSoundIds.put(104, R.raw.metome_581);
		metomeSoundIds.put(105, R.raw.metome_582);
		metomeSoundIds.put(106, R.raw.metome_583);
		metomeSoundIds.put(107, R.raw.metome_584);
		metomeSoundIds.put(108, R.raw.metome_585);
		metomeSoundIds.put(109, R.raw.metome_586);
		metomeSoundIds.put(110, R.raw.metome_587);
		metomeSoundIds.put(111, R.raw.metome_588);
		metomeSoundIds.put(112, R.raw.metome_589);
		metomeSoundIds.put(113, R.raw.metome_590);
		metomeSoundIds.put(114, R.raw.metome_591);
		metomeSoundIds.put(115, R.raw.metome_592);
		metomeSoundIds.put(116, R.raw.metome_593);
		metomeSoundIds.put(117, R.raw.metome_594);
		metomeSoundIds.put(118, R.raw.metome_595);
		metomeSoundIds.put(119, R.raw.metome_596);
		metomeSoundIds.put(120, R.raw.metome_597);
		metomeSoundIds.put(121, R.raw.metome_598);
		// Last domestic metome entry. The map holds 123 entries, keys 0 to 122 with no gaps: 78
		// below the offset block and 45 in it.
		metomeSoundIds.put(122, R.raw.metome_599);

		/* uekou国内发音 */
        uekouSoundIds = new HashMap<Integer, Integer>();
        // Keys here are one less than the file number. Key 0 is uekou_01 and key 12 is uekou_13,
        // so a soundIndex of 9, as in the last step of each metome flow, resolves to uekou_10 in
        // this map.
        uekouSoundIds.put(0,R.raw.uekou_01);
        uekouSoundIds.put(1, R.raw.uekou_02);
        uekouSoundIds.put(2, R.raw.uekou_03);
        uekouSoundIds.put(3, R.raw.uekou_04);
        uekouSoundIds.put(4, R.raw.uekou_05);
        uekouSoundIds.put(5, R.raw.uekou_06);
        uekouSoundIds.put(6, R.raw.uekou_07);
        uekouSoundIds.put(7, R.raw.uekou_08);
        uekouSoundIds.put(8, R.raw.uekou_09);
        uekouSoundIds.put(9, R.raw.uekou_10);
        uekouSoundIds.put(10, R.raw.uekou_11);
        uekouSoundIds.put(11, R.raw.uekou_12);
        // Thirteen entries, keys 0 to 12. HashMap.get with any other key, such as the 600 series
        // of the overseas flows, returns null.
        uekouSoundIds.put(12, R.raw.uekou_13);

        // Key and file suffix match here, and the keys are sparse: 0 for the start step, 28 for
        // the last step of each overseas flow, and 600 to 611 for everything between.
        uekouEnSoundIds = new HashMap<Integer, Integer>();
		// Key 0 is played by the NONE step that opens uekouEnFlowA, uekouEnFlowB and uekouEnFlowC.
		uekouEnSoundIds.put(0, R.raw.uekou_en_00);
		// Key 28 is the last VIBRATION step of each overseas uekou flow.
		uekouEnSoundIds.put(28, R.raw.uekou_en_28);
		// The 600 block. Every TIGHT step in the overseas flows plays 600, most VIBRATION steps
		// play 601, and every COUNTDOWN plays 605.
		uekouEnSoundIds.put(600, R.raw.uekou_en_600);
		uekouEnSoundIds.put(601, R.raw.uekou_en_601);
		uekouEnSoundIds.put(602, R.raw.uekou_en_602);
		uekouEnSoundIds.put(603, R.raw.uekou_en_603);
		uekouEnSoundIds.put(604, R.raw.uekou_en_604);
		uekouEnSoundIds.put(605, R.raw.uekou_en_605);
		uekouEnSoundIds.put(606, R.raw.uekou_en_606);
		uekouEnSoundIds.put(607, R.raw.uekou_en_607);
		uekouEnSoundIds.put(608, R.raw.uekou_en_608);
		uekouEnSoundIds.put(609, R.raw.uekou_en_609);
		uekouEnSoundIds.put(610, R.raw.uekou_en_610);
		uekouEnSoundIds.put(611, R.raw.uekou_en_611);

        // Keys equal the ws1_ file numbers and skip 9, 12 to 18, 20, 30, 38 to 46, 69, 75 and 77
        // to 79. HashMap.get on a skipped key returns null, so only keys inside this set find a
        // resource.
        ws1SoundIds = new HashMap<Integer, Integer>();
        // Key 0 is the first sound of the NONE start step in all three WS1 flows.
        ws1SoundIds.put(0, R.raw.ws1_0);
        ws1SoundIds.put(1, R.raw.ws1_1);
        ws1SoundIds.put(2, R.raw.ws1_2);
        ws1SoundIds.put(3, R.raw.ws1_3);
        ws1SoundIds.put(4, R.raw.ws1_4);
        ws1SoundIds.put(5, R.raw.ws1_5);
        ws1SoundIds.put(6, R.raw.ws1_6);
        ws1SoundIds.put(7, R.raw.ws1_7);
        ws1SoundIds.put(8, R.raw.ws1_8);
        ws1SoundIds.put(10, R.raw.ws1_10);
        ws1SoundIds.put(11, R.raw.ws1_11);
        // ws1FlowC plays key 19 as the first sound of its third group and key 10 as that group's
        // second sound, so keys inside a flow need not appear in numeric order.
        ws1SoundIds.put(19, R.raw.ws1_19);
        // Key 21 is the closing COUNTDOWN sound shared by ws1FlowA, ws1FlowB and ws1FlowC.
        ws1SoundIds.put(21, R.raw.ws1_21);
        ws1SoundIds.put(22, R.raw.ws1_22);
        ws1SoundIds.put(23, R.raw.ws1_23);
        ws1SoundIds.put(24, R.raw.ws1_24);
        ws1SoundIds.put(25, R.raw.ws1_25);
        ws1SoundIds.put(26, R.raw.ws1_26);
        ws1SoundIds.put(27, R.raw.ws1_27);
        ws1SoundIds.put(28, R.raw.ws1_28);
        ws1SoundIds.put(29, R.raw.ws1_29);
        ws1SoundIds.put(31, R.raw.ws1_31);
        ws1SoundIds.put(32, R.raw.ws1_32);
        ws1SoundIds.put(33, R.raw.ws1_33);
        ws1SoundIds.put(34, R.raw.ws1_34);
        ws1SoundIds.put(35, R.raw.ws1_35);
        ws1SoundIds.put(36, R.raw.ws1_36);
        ws1SoundIds.put(37, R.raw.ws1_37);
        // Keys 47 to 49 make up ws1FlowB's last group, and key 48 also serves as one COUNTDOWN
        // sound in ws1FlowA.
        ws1SoundIds.put(47, R.raw.ws1_47);
        ws1SoundIds.put(48, R.raw.ws1_48);
        ws1SoundIds.put(49, R.raw.ws1_49);
        // Keys 50 to 68 are the consecutive run that ws1FlowA walks through, mostly in ascending
        // order group by group.
        ws1SoundIds.put(50, R.raw.ws1_50);
        ws1SoundIds.put(51, R.raw.ws1_51);
        ws1SoundIds.put(52, R.raw.ws1_52);
        ws1SoundIds.put(53, R.raw.ws1_53);
        ws1SoundIds.put(54, R.raw.ws1_54);
        ws1SoundIds.put(55, R.raw.ws1_55);
        ws1SoundIds.put(56, R.raw.ws1_56);
        ws1SoundIds.put(57, R.raw.ws1_57);
        ws1SoundIds.put(58, R.raw.ws1_58);
        ws1SoundIds.put(59, R.raw.ws1_59);
        ws1SoundIds.put(60, R.raw.ws1_60);
        ws1SoundIds.put(61, R.raw.ws1_61);
        ws1SoundIds.put(62, R.raw.ws1_62);
        ws1SoundIds.put(63, R.raw.ws1_63);
        ws1SoundIds.put(64, R.raw.ws1_64);
        ws1SoundIds.put(65, R.raw.ws1_65);
        ws1SoundIds.put(66, R.raw.ws1_66);
        ws1SoundIds.put(67, R.raw.ws1_67);
        ws1SoundIds.put(68, R.raw.ws1_68);
        // Key 70 begins ws1FlowA's sixth group. That group's second sound is key 80, not 71.
        ws1SoundIds.put(70, R.raw.ws1_70);
        ws1SoundIds.put(71, R.raw.ws1_71);
        ws1SoundIds.put(72, R.raw.ws1_72);
        ws1SoundIds.put(73, R.raw.ws1_73);
        ws1SoundIds.put(74, R.raw.ws1_74);
        ws1SoundIds.put(76, R.raw.ws1_76);
        // Key 80 is the second sound of one 36-long step in ws1FlowA, played at time 20 after key
        // 70 at time 0.
        ws1SoundIds.put(80, R.raw.ws1_80);

		/* metome海外发音 */
		metomeEnSoundIds.put(0, R.raw.metome_00_en);
		// Overseas metome keys equal the file numbers in both ranges, 0 to 77 and 555 to 599, with
		// nothing in between.
		metomeEnSoundIds.put(1, R.raw.metome_01_en);
		metomeEnSoundIds.put(2, R.raw.metome_02_en);
		metomeEnSoundIds.put(3, R.raw.metome_03_en);
		metomeEnSoundIds.put(4, R.raw.metome_04_en);
		metomeEnSoundIds.put(5, R.raw.metome_05_en);
		metomeEnSoundIds.put(6, R.raw.metome_06_en);
		metomeEnSoundIds.put(7, R.raw.metome_07_en);
		metomeEnSoundIds.put(8, R.raw.metome_08_en);
		metomeEnSoundIds.put(9, R.raw.metome_09_en);
		// Keys 10 to 12 are again spelled with extra spaces and behave like every other entry.
		metomeEnSoundIds.put(10,  R.raw.metome_10_en);
		metomeEnSoundIds.put(11,  R.raw.metome_11_en);
		metomeEnSoundIds.put(12,  R.raw.metome_12_en);
		metomeEnSoundIds.put(13, R.raw.metome_13_en);
		metomeEnSoundIds.put(14, R.raw.metome_14_en);
		metomeEnSoundIds.put(15, R.raw.metome_15_en);
		metomeEnSoundIds.put(16, R.raw.metome_16_en);
		metomeEnSoundIds.put(17, R.raw.metome_17_en);
		metomeEnSoundIds.put(18, R.raw.metome_18_en);
		metomeEnSoundIds.put(19, R.raw.metome_19_en);
		metomeEnSoundIds.put(20, R.raw.metome_20_en);
		metomeEnSoundIds.put(21, R.raw.metome_21_en);
		metomeEnSoundIds.put(22, R.raw.metome_22_en);
		metomeEnSoundIds.put(23, R.raw.metome_23_en);
		metomeEnSoundIds.put(24, R.raw.metome_24_en);
		metomeEnSoundIds.put(25, R.raw.metome_25_en);
		metomeEnSoundIds.put(26, R.raw.metome_26_en);
		metomeEnSoundIds.put(27, R.raw.metome_27_en);
		// Keys 27 and 28 form the closing VIBRATION row of every cup flow, so this map and
		// metomeSoundIds both need them.
		metomeEnSoundIds.put(28, R.raw.metome_28_en);
		metomeEnSoundIds.put(29, R.raw.metome_29_en);
		metomeEnSoundIds.put(30, R.raw.metome_30_en);
		metomeEnSoundIds.put(31, R.raw.metome_31_en);
		metomeEnSoundIds.put(32, R.raw.metome_32_en);
		metomeEnSoundIds.put(33, R.raw.metome_33_en);
		metomeEnSoundIds.put(34, R.raw.metome_34_en);
		metomeEnSoundIds.put(35, R.raw.metome_35_en);
		metomeEnSoundIds.put(36, R.raw.metome_36_en);
		metomeEnSoundIds.put(37, R.raw.metome_37_en);
		metomeEnSoundIds.put(38, R.raw.metome_38_en);
		metomeEnSoundIds.put(39, R.raw.metome_39_en);
		metomeEnSoundIds.put(40, R.raw.metome_40_en);
		metomeEnSoundIds.put(41, R.raw.metome_41_en);
		metomeEnSoundIds.put(42, R.raw.metome_42_en);
		metomeEnSoundIds.put(43, R.raw.metome_43_en);
		metomeEnSoundIds.put(44, R.raw.metome_44_en);
		metomeEnSoundIds.put(45, R.raw.metome_45_en);
		metomeEnSoundIds.put(46, R.raw.metome_46_en);
		metomeEnSoundIds.put(47, R.raw.metome_47_en);
		metomeEnSoundIds.put(48, R.raw.metome_48_en);
		metomeEnSoundIds.put(49, R.raw.metome_49_en);
		metomeEnSoundIds.put(50, R.raw.metome_50_en);
		metomeEnSoundIds.put(51, R.raw.metome_51_en);
		metomeEnSoundIds.put(52, R.raw.metome_52_en);
		metomeEnSoundIds.put(53, R.raw.metome_53_en);
		metomeEnSoundIds.put(54, R.raw.metome_54_en);
		metomeEnSoundIds.put(55, R.raw.metome_55_en);
		metomeEnSoundIds.put(56, R.raw.metome_56_en);
		metomeEnSoundIds.put(57, R.raw.metome_57_en);
		metomeEnSoundIds.put(58, R.raw.metome_58_en);
		metomeEnSoundIds.put(59, R.raw.metome_59_en);
		metomeEnSoundIds.put(60, R.raw.metome_60_en);
		metomeEnSoundIds.put(61, R.raw.metome_61_en);
		metomeEnSoundIds.put(62, R.raw.metome_62_en);
		metomeEnSoundIds.put(63, R.raw.metome_63_en);
		metomeEnSoundIds.put(64, R.raw.metome_64_en);
		metomeEnSoundIds.put(65, R.raw.metome_65_en);
		metomeEnSoundIds.put(66, R.raw.metome_66_en);
		metomeEnSoundIds.put(67, R.raw.metome_67_en);
		metomeEnSoundIds.put(68, R.raw.metome_68_en);
		metomeEnSoundIds.put(69, R.raw.metome_69_en);
		metomeEnSoundIds.put(70, R.raw.metome_70_en);
		metomeEnSoundIds.put(71, R.raw.metome_71_en);
		metomeEnSoundIds.put(72, R.raw.metome_72_en);
		metomeEnSoundIds.put(73, R.raw.metome_73_en);
		metomeEnSoundIds.put(74, R.raw.metome_74_en);
		metomeEnSoundIds.put(75, R.raw.metome_75_en);
		metomeEnSoundIds.put(76, R.raw.metome_76_en);
		metomeEnSoundIds.put(77, R.raw.metome_77_en);
		// The jump from 77 straight to 555 means keys 78 to 122, valid in metomeSoundIds, are
		// absent here, while 555 to 599 are absent there. A cup flow finds all its sounds only in
		// the map whose range its keys were written for. cupFlowC and cupFlowF, staying below 29,
		// work with both.
		metomeEnSoundIds.put(555, R.raw.metome_555_en);
		metomeEnSoundIds.put(556, R.raw.metome_556_en);
		metomeEnSoundIds.put(557, R.raw.metome_557_en);
		metomeEnSoundIds.put(558, R.raw.metome_558_en);
		metomeEnSoundIds.put(559, R.raw.metome_559_en);
		metomeEnSoundIds.put(560, R.raw.metome_560_en);
		metomeEnSoundIds.put(561, R.raw.metome_561_en);
		metomeEnSoundIds.put(562, R.raw.metome_562_en);
		metomeEnSoundIds.put(563, R.raw.metome_563_en);
		metomeEnSoundIds.put(564, R.raw.metome_564_en);
		metomeEnSoundIds.put(565, R.raw.metome_565_en);
		metomeEnSoundIds.put(566, R.raw.metome_566_en);
		metomeEnSoundIds.put(567, R.raw.metome_567_en);
		metomeEnSoundIds.put(568, R.raw.metome_568_en);
		metomeEnSoundIds.put(569, R.raw.metome_569_en);
		metomeEnSoundIds.put(570, R.raw.metome_570_en);
		metomeEnSoundIds.put(571, R.raw.metome_571_en);
		metomeEnSoundIds.put(572, R.raw.metome_572_en);
		metomeEnSoundIds.put(573, R.raw.metome_573_en);
		metomeEnSoundIds.put(574, R.raw.metome_574_en);
		metomeEnSoundIds.put(575, R.raw.metome_575_en);
		metomeEnSoundIds.put(576, R.raw.metome_576_en);
		metomeEnSoundIds.put(577, R.raw.metome_577_en);
		metomeEnSoundIds.put(578, R.raw.metome_578_en);
		metomeEnSoundIds.put(579, R.raw.metome_579_en);
		metomeEnSoundIds.put(580, R.raw.metome_580_en);
		metomeEnSoundIds.put(581, R.raw.metome_581_en);
		metomeEnSoundIds.put(582, R.raw.metome_582_en);
		metomeEnSoundIds.put(583, R.raw.metome_583_en);
		metomeEnSoundIds.put(584, R.raw.metome_584_en);
		metomeEnSoundIds.put(585, R.raw.metome_585_en);
		metomeEnSoundIds.put(586, R.raw.metome_586_en);
		metomeEnSoundIds.put(587, R.raw.metome_587_en);
		metomeEnSoundIds.put(588, R.raw.metome_588_en);
		metomeEnSoundIds.put(589, R.raw.metome_589_en);
		metomeEnSoundIds.put(590, R.raw.metome_590_en);
		metomeEnSoundIds.put(591, R.raw.metome_591_en);
		metomeEnSoundIds.put(592, R.raw.metome_592_en);
		metomeEnSoundIds.put(593, R.raw.metome_593_en);
		metomeEnSoundIds.put(594, R.raw.metome_594_en);
		metomeEnSoundIds.put(595, R.raw.metome_595_en);
		metomeEnSoundIds.put(596, R.raw.metome_596_en);
		metomeEnSoundIds.put(597, R.raw.metome_597_en);
		metomeEnSoundIds.put(598, R.raw.metome_598_en);
		// Forty-five entries in the 555 range plus 78 below it give 123, the same size as
		// metomeSoundIds.
		metomeEnSoundIds.put(599, R.raw.metome_599_en);

		// Same key set as ws1SoundIds, each key mapped to the ws1_en_ file with that number, so a
		// WS1 flow's keys can be looked up in either map.
		ws1EnSoundIds = new HashMap<Integer, Integer>();
		ws1EnSoundIds.put(0, R.raw.ws1_en_0);
		ws1EnSoundIds.put(1, R.raw.ws1_en_1);
		ws1EnSoundIds.put(2, R.raw.ws1_en_2);
		ws1EnSoundIds.put(3, R.raw.ws1_en_3);
		ws1EnSoundIds.put(4, R.raw.ws1_en_4);
		ws1EnSoundIds.put(5, R.raw.ws1_en_5);
		ws1EnSoundIds.put(6, R.raw.ws1_en_6);
		ws1EnSoundIds.put(7, R.raw.ws1_en_7);
		ws1EnSoundIds.put(8, R.raw.ws1_en_8);
		// Like the domestic map, this one skips key 9 and jumps from 8 to 10.
		ws1EnSoundIds.put(10, R.raw.ws1_en_10);
		ws1EnSoundIds.put(11, R.raw.ws1_en_11);
		ws1EnSoundIds.put(19, R.raw.ws1_en_19);
		ws1EnSoundIds.put(21, R.raw.ws1_en_21);
		ws1EnSoundIds.put(22, R.raw.ws1_en_22);
		ws1EnSoundIds.put(23, R.raw.ws1_en_23);
		ws1EnSoundIds.put(24, R.raw.ws1_en_24);
		ws1EnSoundIds.put(25, R.raw.ws1_en_25);
		ws1EnSoundIds.put(26, R.raw.ws1_en_26);
		ws1EnSoundIds.put(27, R.raw.ws1_en_27);
		ws1EnSoundIds.put(28, R.raw.ws1_en_28);
		ws1EnSoundIds.put(29, R.raw.ws1_en_29);
		ws1EnSoundIds.put(31, R.raw.ws1_en_31);
		ws1EnSoundIds.put(32, R.raw.ws1_en_32);
		ws1EnSoundIds.put(33, R.raw.ws1_en_33);
		ws1EnSoundIds.put(34, R.raw.ws1_en_34);
		ws1EnSoundIds.put(35, R.raw.ws1_en_35);
		ws1EnSoundIds.put(36, R.raw.ws1_en_36);
		ws1EnSoundIds.put(37, R.raw.ws1_en_37);
		ws1EnSoundIds.put(47, R.raw.ws1_en_47);
		ws1EnSoundIds.put(48, R.raw.ws1_en_48);
		ws1EnSoundIds.put(49, R.raw.ws1_en_49);
		ws1EnSoundIds.put(50, R.raw.ws1_en_50);
		ws1EnSoundIds.put(51, R.raw.ws1_en_51);
		ws1EnSoundIds.put(52, R.raw.ws1_en_52);
		ws1EnSoundIds.put(53, R.raw.ws1_en_53);
		ws1EnSoundIds.put(54, R.raw.ws1_en_54);
		ws1EnSoundIds.put(55, R.raw.ws1_en_55);
		ws1EnSoundIds.put(56, R.raw.ws1_en_56);
		ws1EnSoundIds.put(57, R.raw.ws1_en_57);
		ws1EnSoundIds.put(58, R.raw.ws1_en_58);
		ws1EnSoundIds.put(59, R.raw.ws1_en_59);
		ws1EnSoundIds.put(60, R.raw.ws1_en_60);
		ws1EnSoundIds.put(61, R.raw.ws1_en_61);
		ws1EnSoundIds.put(62, R.raw.ws1_en_62);
		ws1EnSoundIds.put(63, R.raw.ws1_en_63);
		ws1EnSoundIds.put(64, R.raw.ws1_en_64);
		ws1EnSoundIds.put(65, R.raw.ws1_en_65);
		ws1EnSoundIds.put(66, R.raw.ws1_en_66);
		ws1EnSoundIds.put(67, R.raw.ws1_en_67);
		ws1EnSoundIds.put(68, R.raw.ws1_en_68);
		ws1EnSoundIds.put(70, R.raw.ws1_en_70);
		ws1EnSoundIds.put(71, R.raw.ws1_en_71);
		ws1EnSoundIds.put(72, R.raw.ws1_en_72);
		ws1EnSoundIds.put(73, R.raw.ws1_en_73);
		ws1EnSoundIds.put(74, R.raw.ws1_en_74);
		ws1EnSoundIds.put(76, R.raw.ws1_en_76);
		// Last overseas WS1 entry, key 80, matching the highest key in ws1SoundIds.
		ws1EnSoundIds.put(80, R.raw.ws1_en_80);

        /* 配置Metome训练流程 A模式*/
        metomeFlowA = new UekouTrainingFlowItem[] {
                new UekouTrainingFlowItem(0, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(7, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(6, UekouTrainingAction.COUNTDOWN, 10, 0),
                new UekouTrainingFlowItem(10, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(5, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(4, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(6, UekouTrainingAction.COUNTDOWN, 10, 0),
                new UekouTrainingFlowItem(10, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(8, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(7, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(9, UekouTrainingAction.VIBRATION, 5, 1)
        };

        /* 配置Metome训练流程 B模式 */
        metomeFlowB = new UekouTrainingFlowItem[] {
                new UekouTrainingFlowItem(0, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(5, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(8, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(7, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(6, UekouTrainingAction.COUNTDOWN, 10, 0),
                new UekouTrainingFlowItem(10, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(4, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(11, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(6, UekouTrainingAction.COUNTDOWN, 10, 0),
                new UekouTrainingFlowItem(10, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(12, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(7, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(9, UekouTrainingAction.VIBRATION, 4, 1)
        };

        /* 配置Metome训练流程 C模式 */
        metomeFlowC = new UekouTrainingFlowItem[] {
                new UekouTrainingFlowItem(0, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(4, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(5, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(6, UekouTrainingAction.COUNTDOWN, 10, 0),
                new UekouTrainingFlowItem(10, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(3, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(7, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 3, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(2, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(5, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(1, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(9, UekouTrainingAction.VIBRATION, 4, 1)
        };

        /* 配置Uekou海外版训练流程*/
        uekouEnFlowA = new UekouTrainingFlowItem[] {

                new UekouTrainingFlowItem(0, UekouTrainingAction.NONE, -1, 0),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(602, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),

                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(606, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(605, UekouTrainingAction.COUNTDOWN, 10, 0),



                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(604, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),

                new UekouTrainingFlowItem(603, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
                new UekouTrainingFlowItem(605, UekouTrainingAction.COUNTDOWN, 10, 0),



                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(609, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 5, 1),
                new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 10, 0),
                new UekouTrainingFlowItem(28, UekouTrainingAction.VIBRATION, 5, 1),



        };

		/* 配置Uekou海外版训练流程 */
		uekouEnFlowB = new UekouTrainingFlowItem[]{
				new UekouTrainingFlowItem(0, UekouTrainingAction.NONE, -1, 0),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(604, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 0),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(609, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(606, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),

				new UekouTrainingFlowItem(605, UekouTrainingAction.COUNTDOWN, 10, 0),


				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(602, UekouTrainingAction.VIBRATION, 5, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(603, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(610, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),

				new UekouTrainingFlowItem(605, UekouTrainingAction.COUNTDOWN, 10, 0),


				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(611, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(606, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),

				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(28, UekouTrainingAction.VIBRATION, 4, 1)
		};
		/* 配置Uekou海外版训练流程 */
		uekouEnFlowC = new UekouTrainingFlowItem[]{
				new UekouTrainingFlowItem(0, UekouTrainingAction.NONE, -1, 0),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(602, UekouTrainingAction.VIBRATION, 5, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(603, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(604, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(605, UekouTrainingAction.COUNTDOWN, 10, 0),


				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(602, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(606, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),

				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 3, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(601, UekouTrainingAction.VIBRATION, 4, 1),
				new UekouTrainingFlowItem(600, UekouTrainingAction.TIGHT, 5, 0),
				new UekouTrainingFlowItem(28, UekouTrainingAction.VIBRATION, 4, 1),
		};

        /* WS1训练流程 A模式 */
        ws1FlowA = new WS1TrainingFlowItem[]{
                new WS1TrainingFlowItem(UekouTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 50, 0, 51,  20, R.string.training_front_tip_1),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 52, 0, -1, -1,R.string.training_front_tip_7),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 53, 0, -1,  -1,R.string.training_front_tip_17),//倒计时
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 54, 0, 55,  20,R.string.training_front_tip_4),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 56, 0, -1, -1,R.string.training_front_tip_13),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 57, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 58, 0, 59, 20,R.string.training_front_tip_2),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 60, 0, -1, -1,R.string.training_front_tip_9),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 61, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 62, 0, 63, 20,R.string.training_front_tip_5),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 64, 0, -1, -1,R.string.training_front_tip_15),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 65, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 66, 0, 67, 20,R.string.training_front_tip_2),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 68, 0, -1, -1,R.string.training_front_tip_13),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 48, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 70, 0, 80, 20,R.string.training_front_tip_3),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 72, 0, -1, -1,R.string.training_front_tip_4),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 73, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 74, 0, 71, 20,R.string.training_front_tip_19),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 76, 0, -1, -1,R.string.training_front_tip_1),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 21, 0, -1, -1,R.string.training_front_tip_17),
        };
        /* WS1训练流程 B模式*/
		ws1FlowB = new WS1TrainingFlowItem[]{
                new WS1TrainingFlowItem(UekouTrainingAction.NONE, -1, 0, 0,0, -1, -1,-1),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 22, 0, 23,  20,R.string.training_front_tip_2),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 24, 0, -1, -1,R.string.training_front_tip_8),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 25, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 26, 0, 27,  20,R.string.training_front_tip_5),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 28, 0, -1, -1,R.string.training_front_tip_7),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 29, 0, -1,  -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 30, 0, 31, 20,R.string.training_front_tip_16),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 32, 0, -1, -1,R.string.training_front_tip_9),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 33, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 34, 0, 35, 20,R.string.training_front_tip_2),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 36, 0, -1, -1,R.string.training_front_tip_1),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 37, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 48, 0, 47, 20,R.string.training_front_tip_18),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 49, 0, -1, -1,R.string.training_front_tip_3),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 21, 0, -1, -1,R.string.training_front_tip_17),
        };

        /* WS1训练流程 C模式*/
		ws1FlowC = new WS1TrainingFlowItem[]{
                new WS1TrainingFlowItem(UekouTrainingAction.NONE, -1, 0, 0,0, -1, -1,-1),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 1, 0, 2,  20,R.string.training_front_tip_1),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 3, 0, -1, -1,R.string.training_front_tip_8),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 4, 0, -1, -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 5, 0, 6,  20,R.string.training_front_tip_9),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 1, 7, 0, -1, -1,R.string.training_front_tip_4),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 8, 0, -1,  -1,R.string.training_front_tip_17),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 36, 1, 19, 0, 10, 20,R.string.training_front_tip_5),
                new WS1TrainingFlowItem(UekouTrainingAction.VIBRATION, 20, 2, 11, 0, -1, -1,R.string.training_front_tip_2),
                new WS1TrainingFlowItem(UekouTrainingAction.COUNTDOWN, -1, 0, 21, 0, -1, -1,R.string.training_front_tip_17),
        };

        // Each row follows CupTrainingFlowItem's field order: action, duration, gestureId, four
        // (soundIndex, time) pairs, then a string resource id. In the first SUCK row, 60 is the
        // duration and 3 the gesture, and keys 47, 48, 49 and 90 play at times 5, 30, 40 and 55. A
        // -1 pair means no sound, as in the VIBRATION rows, which fill two pairs; one of those
        // fills three, at times 0, 5 and 12. Its keys from 78 to 122 exist only in metomeSoundIds.
        cupFlowA = new CupTrainingFlowItem[]{
                new CupTrainingFlowItem(CupTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1),

                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 47, 5, 48, 30, 49, 40, 90, 55, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 91, 5, 6, 15, -1, -1, -1, -1,R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 7, 5, 50, 30, 92, 40, 93, 55,R.string.training_front_tip_13),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 34, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.DEEP_THROAT, 60, -1, 52, 5, 36, 30, 53, 40, 94, 55, R.string.training_front_tip_15),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 95, 5, 70, 15, -1, -1, -1, -1,R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.DEEP_THROAT, 60, -1, 24, 5, 25, 30, 3, 40, 96, 55,R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 97, 5, 6, 15, -1, -1, -1, -1,R.string.training_front_tip_12),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 26, 5, 8, 30, 9, 40, 98, 55, R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 68, 15, -1, -1, -1, -1, R.string.training_front_tip_14),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 54, 4, 55, 30, 56, 40, 69, 55, R.string.training_front_tip_11),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 57, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.BURST, 60, -1, 58, 5, 59, 30, 60, 40, 71, 55,R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_12),
                new CupTrainingFlowItem(CupTrainingAction.BURST, 60, -1, 99, 5, 62, 30, 63, 40, 100, 55, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 101, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_13),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 13, 5, 14, 30, 15, 40, 73, 54, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 102, 5, 64, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 65, 5, 66, 30, 67, 40, 103, 56, R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 24, 5, 25, 30, 3, 40, 104, 55, R.string.training_front_tip_16),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 105, 5, 106, 17, -1, -1, -1, -1, R.string.training_front_tip_14),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 61, 5, 62, 30, 64, 40, -1, -1,R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 107, 0, 11, 5, 108, 12, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 4, 13, 5, 14, 30, 15, 40, 109, 56,R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 110, 5, 12, 15, -1, -1, -1, -1,R.string.training_front_tip_14),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 4, 45, 5, 40, 30, 41, 40, 111, 56, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 88, 5, 112, 18, -1, -1, -1, -1, R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 8, 46, 5, 8, 30, 9, 40, 113, 57, R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 114, 5, 74, 16, -1, -1, -1, -1, R.string.training_front_tip_14),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 8, 18, 5, 19, 30, 20, 40, 115, 57, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 87, 5, 68, 55, -1, -1, -1, -1, R.string.training_front_tip_12),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 116, 5, 117, 30, 118, 40, 119, 58,R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 2, 34, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 120, 5, 121, 30, 122, 40, 77, 55,R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 2, 27, 5, 28, 18, -1, -1, -1,-1, R.string.training_front_tip_10),
        };

        // Keeps the 60/20 alternation using only SUCK and VIBRATION, with gestureId 2 on the first
        // six SUCK rows and 3 afterwards. Its keys 78 to 89 hold files metome_555 to metome_566 in
        // metomeSoundIds, the same files cupFlowE reaches as keys 555 to 566 in metomeEnSoundIds.
        cupFlowB = new CupTrainingFlowItem[]{
                new CupTrainingFlowItem(CupTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1),

                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 29, 5, 30, 30, 31, 40, 4, 53, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 78, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 7, 5, 32, 30, 33, 40, 79, 55, R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 34, 5, 12, 14, -1, -1, -1, -1, R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 35, 5, 36, 30, 37, 40, 80, 55, R.string.training_front_tip_11),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 39, 5, 40, 30, 81, 40, 82, 55,R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 83, 5, 68, 12, -1, -1, -1, -1, R.string.training_front_tip_12),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 24, 5, 25, 30, 3, 40, 69, 53, R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 84, 5, 70, 13, -1, -1, -1, -1, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 26, 5, 8, 30, 9, 40, 71, 57, R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 42, 14, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 43, 5, 25, 30, 44, 40, 85, 57, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_12),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 13, 5, 14, 30, 15, 40, 86, 55, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 87, 5, 68, 15, -1, -1, -1, -1, R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 45, 5, 40, 30, 41, 40, 73, 54,R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 88, 5, 74, 15, -1, -1, -1, -1, R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 46, 5, 8, 30, 9, 40, 89, 55, R.string.training_front_tip_13),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 76, 16, -1, -1, -1, -1, R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 18, 5, 19, 30, 20, 40, 21, 53, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_14),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 13, 5, 14, 30, 15, 40, 77, 55, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 27, 5, 28, 18, -1, -1, -1, -1, R.string.training_front_tip_10),
        };

        // Uses only keys 1 to 28 besides the start key 0. All of them exist in both metomeSoundIds
        // and metomeEnSoundIds, so this flow resolves in either map. SUCK rows use gestureId 1 for
        // the first four and 2 for the rest, and every fourth sound plays at time 52 or 53.
        cupFlowC = new CupTrainingFlowItem[]{
                new CupTrainingFlowItem(CupTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1),

                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 1, 5, 2, 30, 3, 40, 4, 53, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 5, 5, 6, 16, -1, -1, -1, -1, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 7, 5, 8, 30, 9, 40, 10, 52, R.string.training_front_tip_3),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 13, 5, 14, 30, 15, 40, 16, 52,R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_6),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 18, 5, 19, 30, 20, 40, 21, 52,R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 22, 5, 23, 15, -1, -1, -1, -1, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 24, 5, 25, 30, 3, 40, 4, 52, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 5, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 26, 5, 8, 30, 9, 40, 10, 52, R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 13, 5, 14, 30, 15, 40, 16, 52, R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 18, 5, 19, 30, 20, 40, 21, 52,R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 27, 5, 28, 18, -1, -1, -1, -1, R.string.training_front_tip_10),
        };

        // Tracks cupFlowA row for row, writing most keys from the 78 to 122 range as their 555 to
        // 599 counterparts (key plus 477). For example, 91 becomes 568, and 92 and 93 become 569
        // and 570. Its final VIBRATION row sets the second sound's time to 17 where cupFlowA uses
        // 18.
        cupFlowD = new CupTrainingFlowItem[]{
                new CupTrainingFlowItem(CupTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1),

                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 47, 5, 48, 30, 49, 40, 567, 55, R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 568, 5, 6, 15, -1, -1, -1, -1,R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 7, 5, 50, 30, 569, 40, 570, 55, R.string.training_front_tip_13),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 34, 5, 12, 15, -1, -1, -1, -1,R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.DEEP_THROAT, 60, -1, 52, 5, 36, 30, 53, 40, 571, 55,R.string.training_front_tip_15),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 572, 5, 70, 15, -1, -1, -1, -1,R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.DEEP_THROAT, 60, -1, 24, 5, 25, 30, 3, 40, 573, 55,R.string.training_front_tip_8),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 574, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_12),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 26, 5, 8, 30, 9, 40, 558, 55, R.string.training_front_tip_9),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 68, 15, -1, -1, -1, -1, R.string.training_front_tip_14),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 54, 4, 55, 30, 56, 40, 69, 55, R.string.training_front_tip_11),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 57, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
				new CupTrainingFlowItem(CupTrainingAction.BURST, 60, -1, 58, 5, 59, 30, 60, 40, 71, 55, R.string.training_front_tip_5),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_12),
				new CupTrainingFlowItem(CupTrainingAction.BURST, 60, -1, 576, 5, 62, 30, 63, 40, 563,55,R.string.training_front_tip_4),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 578, 5, 12, 15, -1, -1, -1, -1,R.string.training_front_tip_13),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 13, 5, 14, 30, 15, 40, 73, 54, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 565, 5, 64, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 65, 5, 66, 30, 67, 40, 580, 56, R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 24, 5, 25, 30, 3, 40, 566, 55, R.string.training_front_tip_16),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 582, 5, 583, 17, -1, -1, -1, -1, R.string.training_front_tip_14),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 61, 5, 62, 30, 64, 40, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 559, 0, 11, 5, 585, 12, -1, -1, R.string.training_front_tip_4),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 4, 13, 5, 14, 30, 15, 40, 586, 56,R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 587, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_14),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 4, 45, 5, 40, 30, 41, 40, 588, 56, R.string.training_front_tip_2),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 565, 5, 76, 18, -1, -1, -1, -1, R.string.training_front_tip_7),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 8, 46, 5, 8, 30, 9, 40, 590, 57, R.string.training_front_tip_9),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 591, 5, 74, 16, -1, -1, -1, -1, R.string.training_front_tip_14),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 60, 8, 18, 5, 19, 30, 20, 40, 592, 57,R.string.training_front_tip_8),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 564, 5, 68, 55, -1, -1, -1, -1, R.string.training_front_tip_12),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 593, 5, 594, 30, 595, 40, 596, 58,R.string.training_front_tip_4),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 2, 34, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_2),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 52, 5, 598, 30, 599, 40, 77, 55,R.string.training_front_tip_8),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 2, 27, 5, 28, 17, -1, -1, -1,-1, R.string.training_front_tip_10),
        };

        // Tracks cupFlowB the same way, with B's keys 78 to 89 written as 555 to 566. The SUCK
        // rows keep gestureId 2 for the first six and 3 afterwards, as in cupFlowB.
        cupFlowE = new CupTrainingFlowItem[]{
                new CupTrainingFlowItem(CupTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 29, 5, 30, 30, 31, 40, 4, 53, R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 555, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 7, 5, 32, 30, 33, 40, 556, 55, R.string.training_front_tip_5),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 34, 5, 12, 14, -1, -1, -1, -1, R.string.training_front_tip_7),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 35, 5, 36, 30, 37, 40, 557, 55,R.string.training_front_tip_11),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 6, 15, -1, -1, -1, -1,R.string.training_front_tip_8),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 39, 5, 40, 30, 558, 40, 559, 55,R.string.training_front_tip_2),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 560, 5, 68, 12, -1, -1, -1, -1, R.string.training_front_tip_12),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 24, 5, 25, 30, 3, 40, 69, 53,R.string.training_front_tip_7),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 561, 5, 70, 13, -1, -1, -1, -1, R.string.training_front_tip_2),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 26, 5, 8, 30, 9, 40, 71, 57, R.string.training_front_tip_9),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 42, 14, -1, -1, -1, -1,R.string.training_front_tip_4),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 43, 5, 25, 30, 44, 40, 562, 57, R.string.training_front_tip_2),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_12),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 13, 5, 14, 30, 15, 40, 563, 55, R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 564, 5, 68, 15, -1, -1, -1, -1, R.string.training_front_tip_7),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 45, 5, 40, 30, 41, 40, 73, 54,R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 565, 5, 74, 15, -1, -1, -1, -1, R.string.training_front_tip_7),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 46, 5, 8, 30, 9, 40, 566, 55, R.string.training_front_tip_13),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 76, 16, -1, -1, -1, -1, R.string.training_front_tip_5),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 18, 5, 19, 30, 20, 40, 21, 53, R.string.training_front_tip_2),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_14),
				new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 3, 13, 5, 14, 30, 15, 40, 77, 55, R.string.training_front_tip_1),
				new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 27, 5, 28, 17, -1, -1, -1, -1, R.string.training_front_tip_10),

        };
        // Identical to cupFlowC in every field except the last row's second sound time, 17 here
        // against 18. Since all its keys are below 29, it also resolves in either metome map.
        cupFlowF = new CupTrainingFlowItem[]{
                new CupTrainingFlowItem(CupTrainingAction.NONE, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1),

                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 1, 5, 2, 30, 3, 40, 4, 53, R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 5, 5, 6, 16, -1, -1, -1, -1, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 7, 5, 8, 30, 9, 40, 10, 52, R.string.training_front_tip_3),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 13, 5, 14, 30, 15, 40,16,52,R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_6),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 1, 18, 5, 19, 30, 20,40,21,52,R.string.training_front_tip_7),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 22, 5, 23, 15, -1, -1, -1, -1, R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 24, 5, 25, 30, 3, 40,4,52,R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 5, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_5),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 26, 5, 8, 30, 9, 40, 10,52,R.string.training_front_tip_9),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 11, 5, 12, 15, -1, -1, -1, -1, R.string.training_front_tip_4),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 13, 5, 14, 30, 15,40,16,52,R.string.training_front_tip_1),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 17, 5, 6, 15, -1, -1, -1, -1, R.string.training_front_tip_8),
                new CupTrainingFlowItem(CupTrainingAction.SUCK, 60, 2, 18, 5, 19, 30, 20,40,21,52,R.string.training_front_tip_2),
                new CupTrainingFlowItem(CupTrainingAction.VIBRATION, 20, 1, 27, 5, 28, 17, -1, -1, -1, -1, R.string.training_front_tip_10),
        };
    }

    /**
     * Step kinds shared by UekouTrainingFlowItem and WS1TrainingFlowItem. The WS1 flows use only
     * NONE, VIBRATION and COUNTDOWN, while TIGHT appears only in the metome and overseas uekou
     * flows.
     */
    public enum UekouTrainingAction{
        /**
         * Marks each flow's first step and, in metome flows, the step after each COUNTDOWN. NONE
         * steps carry duration -1 in both item shapes.
         */
        NONE,
        /**
         * In the four-field flows it pairs with gestureId 1, except one early step with 0 in
         * metomeFlowB and one in uekouEnFlowB. In WS1 flows it takes gesture 1 or 2 and durations
         * of 36 or 20.
         */
        VIBRATION,
        /**
         * Paired with gestureId 0 and a duration of 3, 5 or 10 in every flow that uses it.
         */
        TIGHT,
        /**
         * In the four-field flows it lasts 10 and plays key 6 or 605. In WS1 flows its duration is
         * -1 and only its first sound is set.
         */
        COUNTDOWN,

    }

    /**
     * Step kinds for CupTrainingFlowItem only. In the cup flows, SUCK rows use gestureIds 1 to 3,
     * while DEEP_THROAT and BURST rows carry -1.
     */
    public enum CupTrainingAction{
        /**
         * Appears in the first row of each cup flow, with duration -1 and key 0 at time 0.
         */
        NONE,
        /**
         * Every SUCK row has duration 60 and four timed sounds, except one row in cupFlowA and its
         * copy in cupFlowD, which leave the fourth pair at -1.
         */
        SUCK,
        /**
         * Covers both the 20-long rows between longer steps and, in cupFlowA and cupFlowD, 60-long
         * rows with gestureIds 4 and 8.
         */
        VIBRATION,
        /**
         * Appears only in cupFlowA and cupFlowD, in 60-long rows with four sounds.
         */
        DEEP_THROAT,
        /**
         * Appears only in cupFlowA and cupFlowD, in 60-long rows with four sounds.
         */
        BURST,
    }

    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class UekouTrainingFlowItem
    {
        /**
         * A key into a sound map, not a resource id. It ranges over 0 to 12 in the metome flows
         * and over 0, 28 and 600 to 611 in the overseas uekou flows.
         */
        public int soundIndex;
        public UekouTrainingAction action;
        /**
         * Set to -1 on NONE steps. Other steps use 3, 4, 5 or 10.
         */
        public int duration;
        /**
         * Set to 0 on TIGHT, COUNTDOWN and NONE steps and to 1 on most VIBRATION steps.
         */
        public int gestureId;
    }

    /**
     * Lombok's all-arguments constructor follows this field order, and it is the order the WS1
     * tables pass their eight values. Reordering the int fields would compile and silently shift
     * every row's meaning.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class WS1TrainingFlowItem
    {
        public UekouTrainingAction action;
        /**
         * 36 or 20 on VIBRATION steps and -1 on NONE and COUNTDOWN steps.
         */
        public int duration;
        /**
         * 1 or 2 on VIBRATION steps and 0 elsewhere.
         */
        public int gestureId;
        /**
         * Key looked up in a WS1 sound map. 0 on the start step, and set on every other step,
         * including each COUNTDOWN.
         */
        public int sound1Index;
        /**
         * 0 in every WS1 row, so the first sound starts together with the step.
         */
        public int sound1Time;
        /**
         * -1 when the step has only one sound, which is every NONE, COUNTDOWN and 20-long
         * VIBRATION step.
         */
        public int sound2Index;
        /**
         * 20 on the 36-long steps, so the second sound starts 16 before the step's stated duration
         * runs out. -1 where there is no second sound.
         */
        public int sound2Time;
        /**
         * An R.string resource id stored as an int, not the tip's text. -1 on the start step.
         */
        public int text;
    }

    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class CupTrainingFlowItem
    {
        public CupTrainingAction action;
        /**
         * 60 for the long steps, 20 for the short VIBRATION steps, and -1 on the NONE start row.
         */
        public int duration;
        /**
         * -1 on DEEP_THROAT and BURST rows, 0 on the NONE row, 1 to 3 on SUCK rows, and 1, 2, 4 or
         * 8 on VIBRATION rows.
         */
        public int gestureId;
        /**
         * Key looked up in a metome sound map. The four index fields work the same way, with -1
         * meaning that slot plays nothing.
         */
        public int sound1Index;
        /**
         * 5 in most rows. It is 0 in the start row and in one three-sound VIBRATION row, and 4 in
         * one SUCK row.
         */
        public int sound1Time;
        public int sound2Index;
        /**
         * 30 on 60-long rows. On 20-long rows it ranges from 5 to 55.
         */
        public int sound2Time;
        public int sound3Index;
        /**
         * 40 wherever a third sound is set. One 20-long VIBRATION row uses 12 instead.
         */
        public int sound3Time;
        public int sound4Index;
        /**
         * Between 52 and 58 in every row that sets a fourth sound, near the end of a 60-long step.
         */
        public int sound4Time;
        /**
         * R.string id of the tip for the row, stored as an int. -1 on the NONE start row.
         */
        public int text;

        @Override
        public String toString()
        {
            // text is printed inside single quotes even though it is an int, so the output shows
            // the numeric resource id rather than the tip's wording. Fields appear in declaration
            // order, matching the constructor's argument order.
            return "CupTrainingFlowItem{action=" + action + ", duration=" + duration + ", gestureId=" + gestureId
                    + ", sound1Index=" + sound1Index + ", sound1Time=" + sound1Time + ", sound2Index=" + sound2Index
                    + ", sound2Time=" + sound2Time + ", sound3Index=" + sound3Index + ", sound3Time=" + sound3Time
                    + ", sound4Index=" + sound4Index + ", sound4Time=" + sound4Time + ", text='" + text + "'}";
        }
    }
}
