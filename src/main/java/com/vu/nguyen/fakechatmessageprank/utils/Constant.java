package com.vu.nguyen.fakechatmessageprank.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared integer codes and string keys. Within one group the values are distinct, but different
 * groups reuse the same numbers. For example, HAHA and SEND_CENTER are both 2, and OK and M11 to
 * M50 overlap the call, status and message codes. A code only has meaning together with its group.
 */
public class Constant {
    /**
     * Request codes for permission and activity results. A result is matched only against codes
     * from this group.
     */
    public static final int REQUEST_PERMISSION = 517;
    public static final int LOAD_IMAGE = 893;
    public static final int CAMERA_PERMISSION_CODE = 896;
    public static final int CAMERA_REQUEST = 563;
    public static final int REQUEST_CROP = 6709;

    /**
     * Message bubble kinds for one-to-one chat. The number 8 is not used here.
     */
    public static final int SEND_TOP = 1;
    public static final int SEND_CENTER = 2;
    public static final int SEND_BOTTOM = 3;
    public static final int RECEIVE_TOP = 5;
    public static final int RECEIVE_CENTER = 6;
    public static final int RECEIVE_BOTTOM = 7;
    public static final int SEND_IMG_SINGLE = 33;
    public static final int SEND_SINGLE= 0;
    public static final int RECEIVE_SINGLE = 4;
    public static final int RECEIVE_IMG_SINGLE = 34;
    public static final int SEND_VOICE = 60;
    public static final int RECEIVE_VOICE = 61;


    /**
     * Group-chat counterparts of the kinds above.
     */
    public static final int SEND_BOTTOM_GROUP= 43;
    public static final int SEND_SINGLE_GROUP= 40;
    public static final int RECEIVE_SINGLE_GROUP = 44;
    public static final int SEND_UNSENT = 9;
    public static final int RECEIVE_UNSENT = 10;
    public static final int SEND_IMG_SINGLE_GROUP = 53;
    public static final int RECEIVE_IMG_SINGLE_GROUP = 54;
    public static final int RECEIVE_BOTTOM_GROUP = 47;

    public static final int SEND_UNSENT_GROUP = 49;
    public static final int RECEIVE_UNSENT_GROUP = 50;

    /**
     * Call entries: incoming or outgoing, voice or video, answered or missed.
     */
    public static final int INCOMING_CALL = 11;
    public static final int INCOMING_CALL_MISS = 12;
    public static final int INCOMING_VIDEO_CALL = 13;
    public static final int INCOMING_VIDEO_CALL_MISS = 14;
    public static final int OUTGOING_CALL = 15;
    public static final int OUTGOING_CALL_MISS = 16;
    public static final int OUTGOING_VIDEO_CALL = 17;
    public static final int OUTGOING_VIDEO_CALL_MISS = 18;

    /**
     * Reaction ids. They run from 0 to 8 here, with OK (9) and M11 to M50 continuing the sequence
     * in the lists below.
     */
    public static final int HAHA = 2;
    public static final int HAHA2 = 3;
    public static final int CRY = 4;
    public static final int KISS = 5;
    public static final int LOVE = 1;
    public static final int LIKE = 0;
    public static final int LOVE_EYE = 6;
    public static final int LOVE_FACE = 7;
    /**
     * This has the same value as LOVE.
     */
    public static final int DEFAULT_ID = 1;

    public static final String CITRUS = "citrus";
    public static final String OCEAN = "ocean";
    public static final String GRAPE = "grape";
    public static final String UNICORN= "unicorn";
    public static final String CANDY = "candy";
    public static final String DEFAULT = "default";
    public static final String ME = "me";
    public static final String FRIEND = "friend";

    public static final String OLD_BITMAP_URI = "OLD_BITMAP_URI";

    public static final String EARTH_THEM = "Earth";
    public static final String SAND_THEM = "Sand";
    public static final String OCEAN_THEM = "Ocean";
    public static final String SKY_THEM = "Sky";

    public static final String ASTROLOGY_THEM= "Astrology";
    public static final String BIRTHDAY_THEM= "Birthday";
    public static final String TET_THEM= "Tet";
    public static final String COACHELLA_THEM= "Coachella";
    public static final String DOCTOR_THEM= "Doctor";
    public static final String COTTAGECORE_THEM= "Cottagecore";
    public static final String CONGRA_THEM= "Congratulations";
    public static final String LOVE_THEM= "Love";
    public static final String LOFI_THEM= "Lofi";
    public static final String BALVIN_THEM= "Balvin";
    public static final String CHILL_THEM= "Chill";


    /**
     * Delivery states. OK shares this block but is also used as reaction 9.
     */
    public static final int SENT = 1;
    public static final int OK = 9;
    public static final int SEEN = 0;
    public static final int NOT_SEEN = 3;
    public static final int DELIVERED = 2;
    public static final int TIME = 30;
    public static final int EMOJI = 31;
    public static final int EMOJI_FRIEND = 32;
    /**
     * These codes occupy 121 to 124, above every other int code here, so they never clash with the
     * message kinds or reactions.
     */
    public static final int TEXTCODE = 121;
    public static final int IMAGECODE = 122;
    public static final int EMOJICODE = 123;
    public static final int VOICE_CODE = 124;

    /**
     * Each Mnn is equal to its own number. They continue the reaction ids after OK.
     */
    public static final int M11 = 11;
    public static final int M12 = 12;
    public static final int M13 = 13;
    public static final int M14 = 14;
    public static final int M15 = 15;
    public static final int M16 = 16;
    public static final int M17 = 17;
    public static final int M18 = 18;
    public static final int M19 = 19;
    public static final int M20 = 20;
    public static final int M21 = 21;
    public static final int M22 = 22;
    public static final int M23 = 23;
    public static final int M24 = 24;
    public static final int M25 = 25;
    public static final int M26 = 26;
    public static final int M27 = 27;
    public static final int M28 = 28;
    public static final int M29 = 29;
    public static final int M30 = 30;
    public static final int M31 = 31;
    public static final int M32 = 32;
    public static final int M33 = 33;
    public static final int M34 = 34;
    public static final int M35 = 35;
    public static final int M36 = 36;
    public static final int M37 = 37;
    public static final int M38 = 38;
    public static final int M39 = 39;
    public static final int M40 = 40;
    public static final int M41 = 41;
    public static final int M42 = 42;
    public static final int M43 = 43;
    public static final int M44 = 44;
    public static final int M45 = 45;
    public static final int M46 = 46;
    public static final int M47 = 47;
    public static final int M48 = 48;
    public static final int M49 = 49;
    public static final int M50 = 50;
    public static final String TULIP = "tulip";
    public static final String LAVENDER = "lavender";
    public static final String PEACH = "peach";
    public static final String APPLE = "apple";
    public static final String KIWI= "kiwi";
    public static final String BERRY= "berry";
    public static final String TROPICAL= "tropical";
    public static final String SUSHI = "sushi";
    public static final String HONEY= "honey";
    public static final String MAPLE= "maple";
    public static final String LOLLIPOP= "lollipop";
    public static final String ROCKET= "rocket";
    public static final String ROSE= "rose";
    /**
     * These are compile-time constants, so any branch on them is fixed when the app is built.
     */
    public static final boolean isEnableAds = false;
    public static final boolean isEnableRewardAds = false;

    public static final int CLAP = 8;

    public static final int AUTO_REP = 65;

    public static final String PRIVACY_POLICY_LINK = "https://app-policies.example/message-chat-prank-privacy.html";
    public static final String TERM_OF_USE_LINK = "https://app-policies.example/terms-of-use-for-in-app-purchases.html";
    public static final String CLASSICAL= "classical";

    /**
     * Each call returns a new mutable list of 19 ids: 0 to 9, then 11 to 19. The id 10 never
     * appears. Order is the display order.
     */
    public static List<Integer> getListReact() {
        List<Integer> listEmoji = new ArrayList<>();
        listEmoji.add(LIKE);
        listEmoji.add(LOVE);
        listEmoji.add(HAHA);
        listEmoji.add(HAHA2);
        listEmoji.add(CRY);
        listEmoji.add(KISS);
        listEmoji.add(LOVE_EYE);
        listEmoji.add(LOVE_FACE);
        listEmoji.add(CLAP);
        listEmoji.add(OK);

        listEmoji.add(M11);
        listEmoji.add(M12);
        listEmoji.add(M13);
        listEmoji.add(M14);
        listEmoji.add(M15);
        listEmoji.add(M16);
        listEmoji.add(M17);
        listEmoji.add(M18);
        listEmoji.add(M19);
        return listEmoji;
    }


    /**
     * This is the same opening as getListReact, extended to M50. The result is 50 ids: 0 to 9 and
     * 11 to 50.
     */
    public static List<Integer> getListEmojiFill() {
        List<Integer> listEmoji = new ArrayList<>();
        listEmoji.add(LIKE);
        listEmoji.add(LOVE);
        listEmoji.add(HAHA);
        listEmoji.add(HAHA2);
        listEmoji.add(CRY);
        listEmoji.add(KISS);
        listEmoji.add(LOVE_EYE);
        listEmoji.add(LOVE_FACE);
        listEmoji.add(CLAP);
        listEmoji.add(OK);

        listEmoji.add(M11);
        listEmoji.add(M12);
        listEmoji.add(M13);
        listEmoji.add(M14);
        listEmoji.add(M15);
        listEmoji.add(M16);
        listEmoji.add(M17);
        listEmoji.add(M18);
        listEmoji.add(M19);
        listEmoji.add(M20);
        listEmoji.add(M21);
        listEmoji.add(M22);
        listEmoji.add(M23);
        listEmoji.add(M24);
        listEmoji.add(M25);
        listEmoji.add(M26);
        listEmoji.add(M27);
        listEmoji.add(M28);
        listEmoji.add(M29);
        listEmoji.add(M30);
        listEmoji.add(M31);
        listEmoji.add(M32);
        listEmoji.add(M33);
        listEmoji.add(M34);
        listEmoji.add(M35);
        listEmoji.add(M36);
        listEmoji.add(M37);
        listEmoji.add(M38);
        listEmoji.add(M39);
        listEmoji.add(M40);
        listEmoji.add(M41);
        listEmoji.add(M42);
        listEmoji.add(M43);
        listEmoji.add(M44);
        listEmoji.add(M45);
        listEmoji.add(M46);
        listEmoji.add(M47);
        listEmoji.add(M48);
        listEmoji.add(M49);
        listEmoji.add(M50);
        return listEmoji;
    }
}
