/*
 * Gathers the fixed values the rest of the game reads by static reference. These cover menu,
 * option and input codes; weapon, grenade and enemy balance numbers; component slot indexes and
 * pool sizes; achievement indexes and object type IDs; music file paths and download addresses;
 * and sprite animation sequences. Two kinds of member do work when the class loads: SDCARD_PATH
 * asks Android for the external storage directory once, and each AnimationSet is constructed once
 * and shared by every reader. Several groups are gap-free ranges starting at 0 and ending just
 * below a MAX_ count, so any value in such a group is a valid index into an array of that MAX_
 * length.
 */
package com.renrorio.deadendgame;

import android.os.Environment;

import com.telrora.Rokon.AnimationSet;

/**
 * Every member is public static final and the class declares no methods, so callers read each
 * value as GameConstants.NAME or through a static import.
 */
public final class GameConstants {

	/**
	 * Three distinct kind codes starting at 1; none of them is 0.
	 */
	public static final int
		TYPE_UI = 1,
		TYPE_GAME = 2,
		TYPE_ADD = 3;
	
	/**
	 * Control scheme codes. They pair with OPTIONS_TILT, OPTIONS_DUALSTICK and OPTIONS_TOUCH below
	 * but carry different numbers (1, 2, 3 against 5, 16, 6), so an option code must be mapped
	 * before it can be used as an input code.
	 */
	public static final int 
		INPUT_TILT = 1,
		INPUT_DUALSTICK = 2,
		INPUT_TOUCH = 3;
	
	/**
	 * Screen codes 1 to 7, one per menu screen. They overlap numerically with the OPTIONS_,
	 * HOTSPOT_ and other groups, so a value only has meaning together with the group it came from.
	 */
	public static final int 
		MENU_MAIN = 1,
		MENU_PROFILES = 2,
		MENU_NEWGAME = 3,
		MENU_CONTINUE = 4,
		MENU_OPTIONS = 5,
		MENU_ACHIEVEMENTS = 6,
		MENU_ABOUT = 7;
	
	/**
	 * Option codes 1 to 20, all distinct. On and off settings sit in adjacent pairs: music 1/2,
	 * sound effects 3/4, vibration 12/13, pause button 14/15 and reload button 19/20.
	 * OPTIONS_DUALSTICK sits at 16, apart from tilt at 5 and touch at 6.
	 */
	public static final int
		OPTIONS_MUSIC_ON = 1,
		OPTIONS_MUSIC_OFF = 2,
		OPTIONS_SFX_ON = 3,
		OPTIONS_SFX_OFF = 4,
		OPTIONS_TILT = 5,
		OPTIONS_TOUCH = 6,
		OPTIONS_OK = 7,
		OPTIONS_BACK = 8,
		OPTIONS_INSTALL_MUSIC = 9,
		OPTIONS_UNINSTALL_MUSIC = 10,
		OPTIONS_TILT_CONTROL_SETUP = 11,
		OPTIONS_VIBRATION_ON = 12,
		OPTIONS_VIBRATION_OFF = 13,
		OPTIONS_PAUSEBTN_ON = 14,
		OPTIONS_PAUSEBTN_OFF = 15,
		OPTIONS_DUALSTICK = 16,
		OPTIONS_TOP = 17,
		OPTIONS_BOTTOM = 18,
		OPTIONS_RELOADBTN_ON = 19,
		OPTIONS_RELOADBTN_OFF = 20;
	
	/**
	 * The first three are upgrade codes 21 to 23, above every weapon and grenade upgrade code (1
	 * to 13), so player, weapon and grenade upgrades never share a number. The two _LIMIT members
	 * are caps rather than codes, so their values can equal codes from other groups;
	 * MAXHEALTH_LIMIT and GRENADE_UPGRADE_FIREDAMAGE are both 10.
	 */
	public static final int
		PLAYER_UPGRADE_HEALTH = 21,
		PLAYER_UPGRADE_MAXHEALTH = 22,
		PLAYER_UPGRADE_RELOAD = 23,
		PLAYER_UPGRADE_MAXHEALTH_LIMIT = 10,
		PLAYER_UPGRADE_RELOAD_LIMIT = 8;
	
	/**
	 * Screen region codes 1 to 5, with separate codes for the left and right touch regions.
	 */
	public static final int		
		HOTSPOT_PLAYER = 1,
		HOTSPOT_PAUSE = 2,
		HOTSPOT_RELOAD = 3,
		HOTSPOT_LEFTTOUCH = 4,
		HOTSPOT_RIGHTTOUCH = 5;
	
	/**
	 * Weapon indexes 0 to 13, with MAX_WEAPONS giving the count of 14. The list is not in numeric
	 * order: the HK416 takes 11 and the flamethrower 10, so a loop from 0 to MAX_WEAPONS - 1
	 * reaches the flamethrower before the HK416.
	 */
	public static final int
		WEAPON_PISTOL					= 0,
		WEAPON_RIFLE					= 1,
		WEAPON_SHOTGUN					= 2,	
		WEAPON_PISTOLDUAL				= 3,
		WEAPON_CHAINSAW					= 4,
		WEAPON_SHOTGUNCOMBAT			= 5,
		WEAPON_UZI						= 6,
		WEAPON_SMG						= 7,
		WEAPON_AK47						= 8,
		WEAPON_M16						= 9,
		WEAPON_HK416					= 11,
		WEAPON_FLAMETHROWER				= 10,
		WEAPON_ROCKET					= 12,
		WEAPON_MINIGUN					= 13,
		MAX_WEAPONS						= 14;
	
	/**
	 * Six balance values per weapon: damage, fire rate, clip size, accuracy, clip increase per
	 * upgrade and critical. The dual pistols are exactly twice the single pistol in damage (100
	 * against 50), clip (12 against 6) and clip increase (4 against 2), with the same rate,
	 * accuracy and critical. Accuracy runs from 0 for the chainsaw to 95 for the rifle and HK416.
	 * The flamethrower's DAMAGE and CRITICAL are both 0, while FIRE_DAMAGE below holds a separate
	 * fire value.
	 */
	public static final int
		WEAPON_PISTOL_DAMAGE				= 50,
		WEAPON_PISTOL_RATE					= 500,
		WEAPON_PISTOL_CLIP					= 6,
		WEAPON_PISTOL_ACCURACY				= 90,
		WEAPON_PISTOL_CLIP_UP				= 2,
		WEAPON_PISTOL_CRITICAL				= 25,
		WEAPON_PISTOLDUAL_DAMAGE			= 100,
		WEAPON_PISTOLDUAL_RATE 				= 500,
		WEAPON_PISTOLDUAL_CLIP 				= 12,
		WEAPON_PISTOLDUAL_ACCURACY			= 90,
		WEAPON_PISTOLDUAL_CLIP_UP			= 4,
		WEAPON_PISTOLDUAL_CRITICAL			= 25,
		WEAPON_RIFLE_DAMAGE					= 75,		
		WEAPON_RIFLE_RATE					= 500,
		WEAPON_RIFLE_CLIP					= 10,
		WEAPON_RIFLE_ACCURACY				= 95,
		WEAPON_RIFLE_CLIP_UP				= 2,
		WEAPON_RIFLE_CRITICAL				= 75,
		WEAPON_SHOTGUN_DAMAGE				= 150,
		WEAPON_SHOTGUN_RATE					= 1000,
		WEAPON_SHOTGUN_CLIP					= 2,
		WEAPON_SHOTGUN_ACCURACY				= 90,
		WEAPON_SHOTGUN_CLIP_UP				= 2,
		WEAPON_SHOTGUN_CRITICAL				= 10,
		WEAPON_SHOTGUNCOMBAT_DAMAGE			= 150,
		WEAPON_SHOTGUNCOMBAT_RATE			= 500,
		WEAPON_SHOTGUNCOMBAT_CLIP			= 8,
		WEAPON_SHOTGUNCOMBAT_ACCURACY		= 90,
		WEAPON_SHOTGUNCOMBAT_CLIP_UP		= 2,
		WEAPON_SHOTGUNCOMBAT_CRITICAL		= 10,
		WEAPON_CHAINSAW_DAMAGE				= 25,
		WEAPON_CHAINSAW_RATE				= 100,
		WEAPON_CHAINSAW_CLIP				= 100,
		WEAPON_CHAINSAW_ACCURACY			= 0,
		WEAPON_CHAINSAW_CLIP_UP				= 25,
		WEAPON_CHAINSAW_CRITICAL			= 5,
		WEAPON_UZI_DAMAGE 					= 50, 
		WEAPON_UZI_RATE 					= 100, 
		WEAPON_UZI_CLIP 					= 25,
		WEAPON_UZI_ACCURACY 				= 85,
		WEAPON_UZI_CLIP_UP 					= 5,
		WEAPON_UZI_CRITICAL 				= 10,
		WEAPON_SMG_DAMAGE 					= 50,
		WEAPON_SMG_RATE 					= 100,
		WEAPON_SMG_CLIP 					= 30,
		WEAPON_SMG_ACCURACY 				= 90,
		WEAPON_SMG_CLIP_UP 					= 10,
		WEAPON_SMG_CRITICAL 				= 50,
		WEAPON_AK47_DAMAGE 					= 100,
		WEAPON_AK47_RATE					= 100,
		WEAPON_AK47_CLIP 					= 30,
		WEAPON_AK47_ACCURACY 				= 80,
		WEAPON_AK47_CLIP_UP 				= 10,
		WEAPON_AK47_CRITICAL 				= 10,
		WEAPON_M16_DAMAGE 					= 100,
		WEAPON_M16_RATE 					= 100,
		WEAPON_M16_CLIP 					= 30,
		WEAPON_M16_ACCURACY 				= 90,
		WEAPON_M16_CLIP_UP 					= 10,
		WEAPON_M16_CRITICAL 				= 50,
		WEAPON_HK416_DAMAGE 				= 200,
		WEAPON_HK416_RATE 					= 75,
		WEAPON_HK416_CLIP 					= 30,
		WEAPON_HK416_ACCURACY 				= 95,
		WEAPON_HK416_CLIP_UP 				= 10,
		WEAPON_HK416_CRITICAL 				= 70,
		WEAPON_FLAMETHROWER_DAMAGE 			= 0,
		WEAPON_FLAMETHROWER_RATE 			= 50,
		WEAPON_FLAMETHROWER_CLIP 			= 100,
		WEAPON_FLAMETHROWER_ACCURACY 		= 85,
		WEAPON_FLAMETHROWER_CLIP_UP 		= 25,
		WEAPON_FLAMETHROWER_CRITICAL 		= 0,
		WEAPON_MINIGUN_DAMAGE 				= 200,
		WEAPON_MINIGUN_RATE 				= 50,
		WEAPON_MINIGUN_CLIP 				= 100,
		WEAPON_MINIGUN_ACCURACY 			= 75,
		WEAPON_MINIGUN_CLIP_UP 				= 25,
		WEAPON_MINIGUN_CRITICAL 			= 10,
		WEAPON_ROCKET_DAMAGE 				= 750,
		WEAPON_ROCKET_RATE 					= 2000,
		WEAPON_ROCKET_CLIP 					= 1,
		WEAPON_ROCKET_ACCURACY 				= 90,
		WEAPON_ROCKET_CLIP_UP 				= 1,
		WEAPON_ROCKET_CRITICAL 				= 0;

	/**
	 * WEAPON_BUY_AMMO and WEAPON_START_AMMO are quantities, while the WEAPON_UPGRADE_ members are
	 * codes 1, 3, 4, 6, 7, 9, 11 and 12. Those codes interleave with the grenade upgrade codes 2,
	 * 5, 8, 10 and 13, so the two sets never collide. WEAPON_START_AMMO and WEAPON_UPGRADE_DAMAGE
	 * are both 4 despite meaning different things. MAX_UPGRADES (5) is not an upper bound on these
	 * codes, which run to 12.
	 */
	public static final int	
		WEAPON_BUY_AMMO						= 2,
		WEAPON_START_AMMO					= 4,
	
		WEAPON_UPGRADE_DAMAGE				= 4,
		WEAPON_UPGRADE_AMMO					= 1,		
		WEAPON_UPGRADE_FIREDAMAGE			= 9,
		WEAPON_UPGRADE_MAXCLIP				= 3,
		WEAPON_UPGRADE_SPREAD				= 11,
		WEAPON_UPGRADE_CRITICAL				= 6,
		WEAPON_UPGRADE_FLAMEDISTANCE		= 7,
		WEAPON_UPGRADE_RADIUS				= 12,
		MAX_UPGRADES						= 5;
	
	/**
	 * Grenade type indexes 0 to 7. The ID_GRENADE_ object IDs below use a different order, so a
	 * type cannot be turned into its ID by adding 2000. For example, incendiary is type 1 but ID
	 * 2003, proximity is type 2 but ID 2001, and rocket is type 7 but ID 2010.
	 */
	public static final int
		GRENADE_FRAG						= 0,
		GRENADE_INCENDIARY					= 1,
		GRENADE_PROXIMITY					= 2,
		GRENADE_CONTACT						= 3,
		GRENADE_CLUSTER						= 4,
		GRENADE_PROPANE						= 5,
		GRENADE_DYNAMITE					= 6,
		GRENADE_ROCKET						= 7;
	
	/**
	 * MAX_GRENADES is 7, which matches the count of FRAG through DYNAMITE (0 to 6); GRENADE_ROCKET
	 * takes the next value, 7. RADIUS_SMALL, MEDIUM and LARGE (75, 100, 150) are shared sizes
	 * rather than per-grenade values. The _UPGRADE_ members are codes, not amounts, and FIRE_TIME
	 * and GRENADE_FUSE_TIME share the value 2000.
	 */
	public static final int
		FIRE_TIME							= 2000,
		FIRE_DAMAGE							= 10,
		GRENADE_FRAG_DAMAGE					= 300,
		GRENADE_INCENDIARY_DAMAGE			= 300,
		GRENADE_PROXIMITY_DAMAGE 			= 300,		
		GRENADE_CONTACT_DAMAGE				= 300,		
		GRENADE_CLUSTER_DAMAGE				= 300,
		GRENADE_PROPANE_DAMAGE 				= 500,
		GRENADE_DYNAMITE_DAMAGE 			= 750,
		GRENADE_RADIUS_SMALL 				= 75,
		GRENADE_RADIUS_MEDIUM				= 100,
		GRENADE_RADIUS_LARGE				= 150,
		GRENADE_START_AMMO					= 3,
		GRENADE_UPGRADE_AMMO				= 2,
		GRENADE_UPGRADE_FIREDAMAGE			= 10,
		GRENADE_UPGRADE_CLUSTERCOUNT		= 8,
		GRENADE_UPGRADE_DAMAGE				= 5,
		GRENADE_UPGRADE_RADIUS				= 13,
		GRENADE_FUSE_TIME					= 2000,		
		MAX_GRENADES						= 7;
		
	
	/**
	 * Per-enemy balance in triples of DAMAGE, FIRERATE and CASH, with cash ranging from 3 for the
	 * slow type to 20 for SWAT. The toxic type has a DAMAGE and a RADIUS in place of a fire rate
	 * and cash.
	 */
	public static final int
		ENEMY_SLOW_DAMAGE					= 1,
		ENEMY_SLOW_FIRERATE					= 1000,
		ENEMY_SLOW_CASH						= 3,
		ENEMY_FAST_DAMAGE					= 1,
		ENEMY_FAST_FIRERATE					= 500,
		ENEMY_FAST_CASH						= 5,
		ENEMY_TOUGH_DAMAGE					= 2,
		ENEMY_TOUGH_FIRERATE				= 1000,
		ENEMY_TOUGH_CASH					= 6,
		ENEMY_FAT_DAMAGE					= 3,
		ENEMY_FAT_FIRERATE					= 1250,
		ENEMY_FAT_CASH						= 8,
		ENEMY_HARDHAT_DAMAGE				= 4,
		ENEMY_HARDHAT_FIRERATE				= 1000,
		ENEMY_HARDHAT_CASH					= 10,
		ENEMY_FIREFIGHTER_DAMAGE			= 1,
		ENEMY_FIREFIGHTER_FIRERATE			= 1000,
		ENEMY_FIREFIGHTER_CASH				= 4,
		ENEMY_FAT2_DAMAGE					= 3,
		ENEMY_FAT2_FIRERATE					= 1250,
		ENEMY_FAT2_CASH						= 10,
		ENEMY_SWAT_DAMAGE					= 5,
		ENEMY_SWAT_FIRERATE					= 750,
		ENEMY_SWAT_CASH						= 20,
		ENEMY_DOPPLE_DAMAGE					= 2,
		ENEMY_DOPPLE_FIRERATE				= 500,
		ENEMY_DOPPLE_CASH					= 6,
		ENEMY_TOXIC_DAMAGE					= 3,
		ENEMY_TOXIC_RADIUS					= 150;
	
	/**
	 * COMP_ values 0 to 10 are gap-free slot indexes counted by MAX_COMPONENTS = 11, so an array
	 * of that length has exactly one slot per component kind and a new kind takes 11 and raises
	 * the count. The other MAX_ members are fixed capacities: 50 UI objects, 200 game objects, 50
	 * object types, 5 particle and 5 sprite modifiers, and 5 finish notifications.
	 */
	public static final int		
		MAX_COMPONENTS				= 11,
		COMP_AI						= 0,
		COMP_BULLET					= 1,
		COMP_COLLISION				= 2,
		COMP_DAMAGE					= 3,
		COMP_GRENADE				= 4,
		COMP_HEALTH					= 5,
		COMP_INPUT					= 6,
		COMP_PARTICLE				= 7,
		COMP_SPRITE					= 8,
		COMP_WEAPON					= 9,
		COMP_STATS					= 10,
		MAX_UI_OBJECTS				= 50,
		MAX_GAME_OBJECTS			= 200,
		MAX_OBJECT_TYPES			= 50,
		MAX_PARTICLE_MODIFIERS 		= 5,
		MAX_SPRITE_MODIFIERS 		= 5,
		MAX_FINISH_NOTIFY 			= 5,
		MAX_SEARCH_DEPTH			= 250;
			
	/**
	 * Achievement indexes run without gaps from 0 to 89, with MAX_ACHIEVEMENTS = 90 as the count,
	 * so each one is a valid index into an array of length MAX_ACHIEVEMENTS. A new achievement
	 * would take 90 and raise MAX_ACHIEVEMENTS to 91.
	 */
	public static final int		
		ACHVMNT_FINISH_TUTORIAL			=	0,
		ACHVMNT_BEAT_LEVEL_1			=	1,
		ACHVMNT_BEAT_LEVEL_2			=	2,
		ACHVMNT_BEAT_LEVEL_3			=	3,
		ACHVMNT_BEAT_LEVEL_4			=	4,
		ACHVMNT_BEAT_LEVEL_5			=	5,
		ACHVMNT_BEAT_LEVEL_6			=	6,
		ACHVMNT_BEAT_LEVEL_7			=	7,
		ACHVMNT_BEAT_LEVEL_8			=	8,
		ACHVMNT_BEAT_LEVEL_9			=	9,
		ACHVMNT_BEAT_LEVEL_10			=	10,
		ACHVMNT_BEAT_LEVEL_11			=	11,
		ACHVMNT_BEAT_LEVEL_12			=	12,
		ACHVMNT_BEAT_LEVEL_13			=	13,
		ACHVMNT_BEAT_LEVEL_14			=	14,
		ACHVMNT_BEAT_LEVEL_15			=	15,
		ACHVMNT_BEAT_LEVEL_16			=	16,
		ACHVMNT_BEAT_LEVEL_17			=	17,
		ACHVMNT_BEAT_LEVEL_18			=	18,
		ACHVMNT_BEAT_LEVEL_19			=	19,
		ACHVMNT_BEAT_LEVEL_20			=	20,
		ACHVMNT_BEAT_LEVEL_50_ENDLESS	=	21,
		ACHVMNT_BEAT_LEVEL_100_ENDLESS	=	22,
		ACHVMNT_BEAT_LEVEL_200_ENDLESS	=	23,
		ACHVMNT_BEAT_GAME_EASY			=	24,
		ACHVMNT_BEAT_GAME_MEDIUM		=	25,
		ACHVMNT_BEAT_GAME_HARD			=	26,
		ACHVMNT_BEAT_GAME_EXTREME		=	27,
		ACHVMNT_BEAT_LEVEL_FULL_HEALTH	=	28,
		ACHVMNT_BEAT_LEVEL_NO_DIE		=	29,
		ACHVMNT_BEAT_LEVEL_NO_DIE_HARD	=	30,
		ACHVMNT_BEAT_GAME_NO_DIE		=	31,
		ACHVMNT_BEAT_LEVEL_NO_GRENADES	=	32,
		ACHVMNT_BEAT_LEVEL_ONLY_GRENADES=	33,
		ACHVMNT_BEAT_LEVEL_ONLY_CHAINSAW=	34,
		ACHVMNT_BEAT_LEVEL_ONLY_FLAMETHROWER	=	35,
		ACHVMNT_BEAT_LEVEL_ONLY_ROCKETS	=	36,
		ACHVMNT_BEAT_LEVEL_ACCURACY_100 =	37,
		ACHVMNT_ALL_WEAPONS				=	38,
		ACHVMNT_ALL_UPGRADES 			=   39,
		ACHVMNT_GRENADES_KILL_5			= 	40,
		ACHVMNT_GRENADES_KILL_10		= 	41,
		ACHVMNT_GRENADES_KILL_15		= 	42,
		ACHVMNT_HEADSHOTS_3_ROW			= 	43,
		ACHVMNT_HEADSHOTS_10_ROW		= 	44,
		ACHVMNT_HEADSHOTS_25_ROW		= 	45,
		ACHVMNT_HEADSHOTS_500			=	46,
		ACHVMNT_HEADSHOTS_5000			=	47,
		ACHVMNT_HEADSHOTS_50000			=	48,
		ACHVMNT_KILL_1000				=	49,
		ACHVMNT_KILL_10000				=	50,
		ACHVMNT_KILL_100000				=	51,
		ACHVMNT_LOSE_HEALTH_1000		=	52,
		ACHVMNT_LOSE_HEALTH_10000		=	53,
		ACHVMNT_DIE_100					=	54,
		ACHVMNT_DIE_1000				=	55,
		ACHVMNT_SHOOT_5000				=	56,
		ACHVMNT_SHOOT_50000				=	57,
		ACHVMNT_SHOOT_500000			=	58,
		ACHVMNT_KILL_1000_SHOTGUN		= 	59,
		ACHVMNT_KILL_10000_SHOTGUN		= 	60,
		ACHVMNT_KILL_1000_CHAINSAW		= 	61,
		ACHVMNT_KILL_10000_CHAINSAW		= 	62,
		ACHVMNT_KILL_1000_FLAMETHROWER	= 	63,
		ACHVMNT_KILL_10000_FLAMETHROWER	= 	64,
		ACHVMNT_KILL_1000_ROCKETS		= 	65,
		ACHVMNT_KILL_10000_ROCKETS		= 	66,
		ACHVMNT_KILL_1000_GRENADES		= 	67,
		ACHVMNT_KILL_10000_GRENADES		= 	68,
		ACHVMNT_KILL_1000_FAST			=	69,
		ACHVMNT_KILL_10000_FAST			=	70,
		ACHVMNT_KILL_1000_FAT			=	71,
		ACHVMNT_KILL_10000_FAT			=	72,
		ACHVMNT_KILL_1000_FIREFIGHTER	=	73,
		ACHVMNT_KILL_10000_FIREFIGHTER	=	74,
		ACHVMNT_KILL_1000_TOXIC			=	75,
		ACHVMNT_KILL_10000_TOXIC		=	76,
		ACHVMNT_KILL_1000_DOPPLE		=	77,
		ACHVMNT_KILL_10000_DOPPLE		=	78,
		ACHVMNT_KILL_1000_SWAT			=	79,
		ACHVMNT_KILL_10000_SWAT			=	80,
		ACHVMNT_CASH_WON_10000			=   81,
		ACHVMNT_CASH_WON_100000			=	82,
		ACHVMNT_CASH_WON_1000000		=	83,
		ACHVMNT_CASH_SPENT_10000		=	84,
		ACHVMNT_CASH_SPENT_100000		=	85,
		ACHVMNT_CASH_SPENT_1000000		=	86,	
		ACHVMNT_CASH_ON_HAND_1000		=	87,
		ACHVMNT_CASH_ON_HAND_10000		=	88,
		ACHVMNT_CASH_ON_HAND_100000		=	89,
		MAX_ACHIEVEMENTS 				=   90;
		
	/**
	 * Object type IDs grouped by range: player 1, enemies 10 to 18, damage sources 101 to 107,
	 * muzzle flashes 201 to 204, effects 301 to 308, HUD items 401 to 406, scenery 501 to 601 and
	 * grenades 2000 to 2010. Being boxed Integer fields, they are not compile-time constants and
	 * cannot be switch case labels. Comparing two of them with == compares references, which for
	 * values outside the default Integer cache (-128 to 127) need not match equal numbers.
	 */
	public static final Integer
		ID_PLAYER						= 1,
		ID_ENEMY_SLOW					= 10,
		ID_ENEMY_FAST					= 11,
		ID_ENEMY_FIREFIGHTER			= 12,
		ID_ENEMY_TOUGH					= 13,
		ID_ENEMY_FAT					= 14,
		ID_ENEMY_HARDHAT				= 15,
		ID_ENEMY_FAT2 					= 16,
		ID_ENEMY_SWAT					= 17,
		ID_ENEMY_DOPPLE					= 18,
		ID_CHAINSAW_DAMAGE				= 101,
		ID_BULLET_PISTOL				= 102,
		ID_BULLET_SHOTGUN				= 103,
		ID_FLAME						= 104,
		ID_BULLET_RIFLE					= 105,
		ID_BULLET_MACHINEGUN			= 106,
		ID_BULLET_HEAVYMACHINEGUN		= 107,
		ID_PISTOL_MUZZLE				= 201,
		ID_SHOTGUN_MUZZLE				= 202,
		ID_ROCKET_MUZZLE				= 203,
		ID_ROCKET_MUZZLE_2				= 204,
		ID_BLOOD_SPRAY					= 301,
		ID_BLOOD_SPRAY2					= 302,
		ID_FIRE							= 303,
		ID_EXPLOSION_SMALL				= 304,
		ID_EXPLOSION_MEDIUM				= 305,
		ID_EXPLOSION_LARGE				= 306,
		ID_DEBRIS_SPRAY					= 307,
		ID_EXPLOSION_ENEMY_TOXIC		= 308,
		ID_PAUSE_BUTTON					= 401,
		ID_HUD_PROGRESS					= 402,
		ID_HUD_AMMO						= 403,
		ID_HUD_GRENADE					= 404,
		ID_HUD_LEFT_TOUCH				= 405,
		ID_HUD_RIGHT_TOUCH				= 406,
		ID_TOMBSTONE_1					= 501,
		ID_TOMBSTONE_2					= 502,
		ID_TOMBSTONE_3					= 503,
		ID_TOMBSTONE_4					= 504,
		ID_TOMBSTONE_5					= 505,
		ID_TOMBSTONE_6					= 506,
		ID_TOMBSTONE_7					= 507,
		ID_TREE_1						= 510,
		ID_TREEDEAD_1					= 511,
		ID_TREEDEAD_2					= 512,
		ID_WALL_POST					= 520,
		ID_WALL_SECTION					= 521,
		ID_HEDGE_1						= 530,
		ID_PATH_HORIZTONAL				= 540,
		ID_PATH_VERTICAL				= 541,
		ID_PATH_4WAY					= 542,
		ID_PATH_3WAY_RIGHT				= 543,
		ID_PATH_3WAY_LEFT				= 544,
		ID_MAUSOLEUM					= 560,
		ID_MAUSOLEUM_STEPS				= 561,
		ID_CHAPEL						= 570,
		ID_TELEPHONEPOLE				= 580,
		ID_TELEPHONEPOLE_WIRES			= 581,
		ID_SANDBOX						= 590,
		ID_PLAYGROUND_SWING_1			= 591,
		ID_PLAYGROUND_SWING_2			= 592,
		ID_PLAYGROUND_SWING_3			= 593,
		ID_GATE_LEFT					= 600,
		ID_GATE_RIGHT					= 601,
		ID_GRENADE_FRAG					= 2000,
		ID_GRENADE_PROXIMITY			= 2001,
		ID_GRENADE_CONTACT				= 2002,
		ID_GRENADE_INCENDIARY			= 2003,
		ID_GRENADE_CLUSTER				= 2004,
		ID_GRENADE_PROPANE				= 2005,
		ID_GRENADE_DYNAMITE				= 2006,
		ID_GRENADE_ROCKET				= 2010;	
		
		/**
		 * Primitive int copies of the enemy and grenade IDs, holding the same numbers as their
		 * Integer twins. As compile-time constants they can serve as switch case labels, and a
		 * changed ID has to be changed in both declarations to keep the twins equal.
		 */
		public static final int	
	ID_ENEMY_SLOW_INT					= 10,
	ID_ENEMY_FAST_INT					= 11,
	ID_ENEMY_FIREFIGHTER_INT			= 12,
	ID_ENEMY_TOUGH_INT					= 13,
	ID_ENEMY_FAT_INT					= 14,
	ID_ENEMY_HARDHAT_INT				= 15,
	ID_ENEMY_FAT2_INT 					= 16,
	ID_ENEMY_SWAT_INT					= 17,
	ID_ENEMY_DOPPLE_INT					= 18,
	ID_GRENADE_CONTACT_INT  			= 2002,
	ID_GRENADE_INCENDIARY_INT			= 2003,
	ID_GRENADE_CLUSTER_INT  			= 2004,
	ID_GRENADE_PROPANE_INT  			= 2005,
	ID_GRENADE_DYNAMITE_INT  			= 2006,
	ID_GRENADE_ROCKET_INT 				= 2010,			
	ID_GRENADE_PROXIMITY_INT			= 2001,		
	ID_GRENADE_FRAG_INT					= 2000;
	
	/**
	 * Rotation mode codes 1 to 5, each a distinct value.
	 */
	public static final int 
		ROTATE_LEFTRIGHTUP = 1,
		ROTATE_UPDOWNSWITCH = 2,
		ROTATE_UPDOWNRIGHT = 3,
		ROTATE_UPDOWNLEFT = 4,
		ROTATE_LEFTRIGHTDOWN = 5;
	
	/**
	 * Sprite mode codes; fade is 1 and grow is 2.
	 */
	public static final int
		SPRITEMODE_FADE = 1,
		SPRITEMODE_GROW = 2;
	
	/**
	 * String name for the player object, which also has the numeric ID_PLAYER = 1.
	 */
	public static final String 
		NAME_PLAYER						= "player";
	
	/**
	 * Difficulty codes rise from easy (2) to extreme (5), so a numeric comparison orders them,
	 * with the tutorial mode at 1 and endless at 6.
	 */
	public static final int	
		DIFF_HOWTOPLAY = 1,
		DIFF_EASY = 2,
		DIFF_MEDIUM = 3,
		DIFF_HARD = 4,
		DIFF_EXTREME = 5,
		DIFF_ENDLESS = 6;
	
	public static final String
			CONTINUE_NEW_GAME_TITLE	= "New Game";

	/**
	 * Codes for the two context menu actions, delete profile and delete saved game.
	 */
	public static final int
		CONTEXTMENU_DELETE_PROFILE = 1,
		CONTEXTMENU_DELETE_SAVED_GAME = 2;

	/**
	 * PRIVATE_PATH is a fixed path inside the app's data directory, while SDCARD_PATH is computed
	 * once, when the class loads, from Environment.getExternalStorageDirectory(). The four MUSIC_
	 * paths are built from SDCARD_PATH, so they stay fixed for the life of the process even if the
	 * storage location changes later.
	 */
	public static final String
		PRIVATE_PATH = "/data/data/com.renrorio.deadendgame/files",
		SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iedeadend",		
		MUSIC_MENU = SDCARD_PATH + "/ZombieHoodoo.mp3",
		MUSIC_GAME1 = SDCARD_PATH + "/RisingGame.mp3",
		MUSIC_GAME2 = SDCARD_PATH + "/AwkwardMeeting.mp3",
		MUSIC_GAME3 = SDCARD_PATH + "/Redletter.mp3";
		
	/**
	 * Each of the four download addresses ends in the same file name as the matching local MUSIC_
	 * path.
	 */
	public final static String MUSIC_MENU_URL = "http://www.music-host.example/deadend/music/ZombieHoodoo.mp3";
	public final static String MUSIC_GAME_URL1 = "http://www.music-host.example/deadend/music/RisingGame.mp3";
	public final static String MUSIC_GAME_URL2 = "http://www.music-host.example/deadend/music/AwkwardMeeting.mp3";
	public final static String MUSIC_GAME_URL3 = "http://www.music-host.example/deadend/music/Redletter.mp3";
	
	/**
	 * Single-frame weapon sprites, each with its own animation ID from 1 to 15, one frame index
	 * and speed 0. CHAINSAW and CHAINSAW_ON differ in ID and in frame, 1 against 2.
	 */
	public final static AnimationSet ANIM_WEAPON_CHAINSAW = new AnimationSet(1, new int[] { 1 }, 0);
	public final static AnimationSet ANIM_WEAPON_CHAINSAW_ON = new AnimationSet(2, new int[] { 2 }, 0);
	public final static AnimationSet ANIM_WEAPON_PISTOL = new AnimationSet(3, new int[] { 3 }, 0);
	public final static AnimationSet ANIM_WEAPON_PISTOLDUAL = new AnimationSet(4, new int[] { 4 }, 0);
	public final static AnimationSet ANIM_WEAPON_RIFLE = new AnimationSet(5, new int[] { 5 }, 0);
	public final static AnimationSet ANIM_WEAPON_SHOTGUN = new AnimationSet(6, new int[] { 6 }, 0);
	public final static AnimationSet ANIM_WEAPON_SHOTGUNCOMBAT = new AnimationSet(7, new int[] { 7 }, 0);
	public final static AnimationSet ANIM_WEAPON_UZI = new AnimationSet(8, new int[] { 8 }, 0);
	public final static AnimationSet ANIM_WEAPON_SMG = new AnimationSet(9, new int[] { 9 }, 0);
	public final static AnimationSet ANIM_WEAPON_AK47 = new AnimationSet(10, new int[] { 10 }, 0);
	public final static AnimationSet ANIM_WEAPON_M16 = new AnimationSet(11, new int[] { 11 }, 0);
	public final static AnimationSet ANIM_WEAPON_HK416 = new AnimationSet(12, new int[] { 11 }, 0);
	public final static AnimationSet ANIM_WEAPON_FLAMETHROWER = new AnimationSet(13, new int[] { 12 }, 0);
	public final static AnimationSet ANIM_WEAPON_MINIGUN = new AnimationSet(14, new int[] { 14 }, 0);
	public final static AnimationSet ANIM_WEAPON_ROCKET = new AnimationSet(15, new int[] { 13 }, 0);
	
	/**
	 * Animation IDs continue upward from 16, and every set in this file has a different ID. The
	 * grenade throw uses frames 21 to 25.
	 */
	public final static AnimationSet ANIM_GRENADE_THROW = new AnimationSet(16,					// animation id
			 																new int[] { 21, 22, 23, 24, 25 }, 	// animation frames
			 																50);								// animation speed	
	/**
	 * Frames go from 1 up to 10 and back down to 2, 18 entries in all, so repeating the list
	 * swings back and forth without showing frame 1 or frame 10 twice in a row.
	 */
	public final static AnimationSet ANIM_ZOMBIE_WALK = new AnimationSet(17,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	/**
	 * Same back-and-forth pattern as the walk, but over 8 frames (14 entries) with a speed value
	 * of 50 instead of 100.
	 */
	public final static AnimationSet ANIM_ZOMBIENAKED_RUN = new AnimationSet(18,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 7, 6, 5, 4, 3, 2 }, 
																				50);
	
	/**
	 * The grenade, propane and dynamite flight sequences run straight through their frames (10, 10
	 * and 7) and then restart at frame 1, with no reverse leg.
	 */
	public final static AnimationSet ANIM_GRENADE_FLY = new AnimationSet(19,					// animation id
																				 new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
																				 100); 
	
	public final static AnimationSet ANIM_PROPANE_FLY = new AnimationSet(20,					// animation id
																				 new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },// animation frames
																				 100);								// animation speed	
	
	public final static AnimationSet ANIM_DYNAMITE_FLY = new AnimationSet(21,					// animation id
																				 new int[] { 1, 2, 3, 4, 5, 6, 7 },// animation frames
																				 75);								// animation speed	
	
	/**
	 * The muzzle flash and rocket blast sets all use five frames at speed 20, the smallest nonzero
	 * speed value in this file.
	 */
	public final static AnimationSet ANIM_PISTOL_FLASH = new AnimationSet(22,					// animation id
																				 new int[] { 1, 2, 3, 4, 5 },	// animation frames
																				 20);								// animation speed	
	
	public final static AnimationSet ANIM_SHOTGUN_FLASH = new AnimationSet(23,					// animation id
																				 new int[] { 1, 2, 3, 4, 5 },	// animation frames
																				 20);								// animation speed	
	
	public final static AnimationSet ANIM_ROCKET_BLAST1 = new AnimationSet(24,					// animation id
																				 new int[] { 1, 2, 3, 4, 5 },	// animation frames
																				 20);								// animation speed	
	
	public final static AnimationSet ANIM_ROCKET_BLAST2 = new AnimationSet(25,					// animation id
																				 new int[] { 1, 2, 3, 4, 5 },	// animation frames
																				 20);		
	
	/**
	 * The remaining zombie walks share one sequence: frames 1 to 9 and back to 2 (16 entries) at
	 * speed 100, each under its own ID from 26 to 32.
	 */
	public final static AnimationSet ANIM_ZOMBIETOUGH_WALK = new AnimationSet(26,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	
	public final static AnimationSet ANIM_ZOMBIEFAT_WALK = new AnimationSet(27,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	
	public final static AnimationSet ANIM_ZOMBIEHARDHAT_WALK = new AnimationSet(28,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	
	public final static AnimationSet ANIM_ZOMBIEFIREFIGHTER_WALK = new AnimationSet(29,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	
	
	public final static AnimationSet ANIM_ZOMBIEFAT2_WALK = new AnimationSet(30,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	
	public final static AnimationSet ANIM_ZOMBIESWAT_WALK = new AnimationSet(31,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
	
	
	/**
	 * ID 32 is the highest animation ID in this file.
	 */
	public final static AnimationSet ANIM_ZOMBIEDOPPLE_WALK = new AnimationSet(32,
																				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2 }, 
																				100);
		
}
