/*
 * Holds fixed tables of integer attribute ids, one public array per styled component, each
 * followed by int constants whose value equals their numeric suffix. A caller hands one array
 * whole to whatever reads styled attributes, then uses that array's constants to pick single
 * values out of the result, so an array and its constants only make sense together. No method here
 * reads or changes anything; every value is a literal in source. Within each array the ids run in
 * ascending numeric order, and many ids recur across arrays at different positions, so a constant
 * must never index an array other than its own.
 */
package app.ui.theme;

/**
 * Attribute id arrays for reading styled attributes. Each int constant is the
 * position of one attribute within the array named by its prefix.
 */
public final class ThemeAttrIds {

    /**
     * Eight ids, so positions run 0 through 7, and the constants below name every one. Placing a
     * new id anywhere but the end would shift each later entry by one, leaving every constant
     * after it pointing one attribute too early until it is renumbered and renamed.
     */
    public static final int[] styleableFrameLayout = new int[]{
            16842964, 16843919, 16844096, 2130968926, 2130968949, 2130969163, 2130969164, 2130969421
    };
    /**
     * The id 2130968926 shows why constants are tied to their own array: it sits at position 3
     * here and in styleableTheme, but at 9 in styleableButton and at 6 in styleableFontFamily.
     */
    public static final int styleableFrameLayout_0 = 0;
    public static final int styleableFrameLayout_1 = 1;
    public static final int styleableFrameLayout_2 = 2;
    public static final int styleableFrameLayout_3 = 3;
    public static final int styleableFrameLayout_4 = 4;
    public static final int styleableFrameLayout_5 = 5;
    public static final int styleableFrameLayout_6 = 6;
    public static final int styleableFrameLayout_7 = 7;

    /**
     * Two ids, so the only valid positions are 0 and 1.
     */
    public static final int[] styleableToolbarIcons = new int[]{
            2130969161, 2130969162
    };
    public static final int styleableToolbarIcons_0 = 0;
    public static final int styleableToolbarIcons_1 = 1;

    /**
     * Seven ids, positions 0 through 6, each with a named constant below.
     */
    public static final int[] styleableSearchView = new int[]{
            2130968655, 2130968665, 2130968667, 2130969035, 2130969227, 2130969279, 2130969577
    };
    public static final int styleableSearchView_0 = 0;
    public static final int styleableSearchView_1 = 1;
    public static final int styleableSearchView_2 = 2;
    public static final int styleableSearchView_3 = 3;
    public static final int styleableSearchView_4 = 4;
    public static final int styleableSearchView_5 = 5;
    public static final int styleableSearchView_6 = 6;

    /**
     * Nine ids, positions 0 through 8, but named constants exist only for 1 through 8. Slot 0
     * still sits in the array, so a reader passed this array still produces a result entry for it;
     * no constant here selects that entry.
     */
    public static final int[] styleableCardView = new int[]{
            16843065, 2130969025, 2130969051, 2130969238, 2130969383, 2130969385, 2130969546, 2130969549,
            2130969551
    };
    /**
     * The first named slot is 1, which holds 2130969025.
     */
    public static final int styleableCardView_1 = 1;
    public static final int styleableCardView_2 = 2;
    public static final int styleableCardView_3 = 3;
    public static final int styleableCardView_4 = 4;
    public static final int styleableCardView_5 = 5;
    public static final int styleableCardView_6 = 6;
    public static final int styleableCardView_7 = 7;
    public static final int styleableCardView_8 = 8;

    /**
     * Eighteen ids, positions 0 through 17, while the constants stop at 16. The last entry,
     * 2130969376, therefore has no named position in this array, though the same id has one at
     * position 1 of styleableAppBar.
     */
    public static final int[] styleableDrawerLayout = new int[]{
            16843039, 16843840, 2130968663, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
            2130968680, 2130968681, 2130968682, 2130969015, 2130969291, 2130969293, 2130969294, 2130969297,
            2130969373, 2130969376
    };
    public static final int styleableDrawerLayout_0 = 0;
    public static final int styleableDrawerLayout_1 = 1;
    public static final int styleableDrawerLayout_2 = 2;
    public static final int styleableDrawerLayout_3 = 3;
    public static final int styleableDrawerLayout_4 = 4;
    public static final int styleableDrawerLayout_5 = 5;
    public static final int styleableDrawerLayout_6 = 6;
    public static final int styleableDrawerLayout_7 = 7;
    public static final int styleableDrawerLayout_8 = 8;
    public static final int styleableDrawerLayout_9 = 9;
    public static final int styleableDrawerLayout_10 = 10;
    public static final int styleableDrawerLayout_11 = 11;
    public static final int styleableDrawerLayout_12 = 12;
    public static final int styleableDrawerLayout_13 = 13;
    public static final int styleableDrawerLayout_14 = 14;
    public static final int styleableDrawerLayout_15 = 15;
    /**
     * Position 16 holds 2130969373; the slot after it is the array's final one.
     */
    public static final int styleableDrawerLayout_16 = 16;

    /**
     * Thirteen ids, positions 0 through 12, yet only one constant is declared.
     */
    public static final int[] styleableTabLayout = new int[]{
            16843071, 16843072, 2130968729, 2130968730, 2130968731, 2130968734, 2130968735, 2130968738,
            2130968847, 2130968848, 2130968850, 2130968851, 2130968853
    };
    /**
     * Position 3 holds 2130968734; the other twelve entries are reachable only by a literal index.
     */
    public static final int styleableTabLayout_3 = 3;

    /**
     * Forty-two ids, positions 0 through 41. Several ids here recur in styleableRecyclerView at
     * other slots: 16843237 is at 6 here and 0 there, and 2130968751 is at 9 here and 5 there.
     */
    public static final int[] styleableTextAppearance = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968747, 2130968748,
            2130968751, 2130968752, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760,
            2130968761, 2130968762, 2130968763, 2130968764, 2130968769, 2130968770, 2130968771, 2130968773,
            2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968939,
            2130969026, 2130969038, 2130969042, 2130969343, 2130969373, 2130969376, 2130969387, 2130969496,
            2130969500
    };
    public static final int styleableTextAppearance_0 = 0;
    public static final int styleableTextAppearance_1 = 1;
    public static final int styleableTextAppearance_2 = 2;
    public static final int styleableTextAppearance_3 = 3;
    public static final int styleableTextAppearance_4 = 4;
    public static final int styleableTextAppearance_5 = 5;
    public static final int styleableTextAppearance_6 = 6;
    public static final int styleableTextAppearance_7 = 7;
    public static final int styleableTextAppearance_8 = 8;
    public static final int styleableTextAppearance_9 = 9;
    public static final int styleableTextAppearance_10 = 10;
    public static final int styleableTextAppearance_11 = 11;
    public static final int styleableTextAppearance_12 = 12;
    public static final int styleableTextAppearance_13 = 13;
    public static final int styleableTextAppearance_14 = 14;
    public static final int styleableTextAppearance_15 = 15;
    public static final int styleableTextAppearance_16 = 16;
    public static final int styleableTextAppearance_17 = 17;
    public static final int styleableTextAppearance_18 = 18;
    public static final int styleableTextAppearance_19 = 19;
    public static final int styleableTextAppearance_20 = 20;
    public static final int styleableTextAppearance_21 = 21;
    public static final int styleableTextAppearance_22 = 22;
    public static final int styleableTextAppearance_23 = 23;
    public static final int styleableTextAppearance_24 = 24;
    public static final int styleableTextAppearance_25 = 25;
    public static final int styleableTextAppearance_26 = 26;
    public static final int styleableTextAppearance_27 = 27;
    public static final int styleableTextAppearance_28 = 28;
    public static final int styleableTextAppearance_29 = 29;
    public static final int styleableTextAppearance_30 = 30;
    public static final int styleableTextAppearance_31 = 31;
    public static final int styleableTextAppearance_32 = 32;
    public static final int styleableTextAppearance_33 = 33;
    public static final int styleableTextAppearance_34 = 34;
    public static final int styleableTextAppearance_35 = 35;
    public static final int styleableTextAppearance_36 = 36;
    public static final int styleableTextAppearance_37 = 37;
    /**
     * Constants jump from 37 to 39; position 38, holding 2130969376, has no named constant.
     */
    public static final int styleableTextAppearance_39 = 39;
    public static final int styleableTextAppearance_40 = 40;
    public static final int styleableTextAppearance_41 = 41;

    /**
     * Seven ids, positions 0 through 6. Two of them also appear in styleableCheckBox at other
     * slots: 2130969371 is at 4 here and 1 there, 2130969394 at 6 here and 2 there.
     */
    public static final int[] styleableSwitchCompat = new int[]{
            2130968746, 2130968765, 2130968766, 2130968767, 2130969371, 2130969393, 2130969394
    };
    public static final int styleableSwitchCompat_0 = 0;
    public static final int styleableSwitchCompat_1 = 1;
    public static final int styleableSwitchCompat_2 = 2;
    public static final int styleableSwitchCompat_3 = 3;
    public static final int styleableSwitchCompat_4 = 4;
    public static final int styleableSwitchCompat_5 = 5;
    public static final int styleableSwitchCompat_6 = 6;

    /**
     * Three ids, positions 0 through 2, all named.
     */
    public static final int[] styleableChipGroup = new int[]{
            2130969052, 2130969054, 2130969055
    };
    public static final int styleableChipGroup_0 = 0;
    public static final int styleableChipGroup_1 = 1;
    public static final int styleableChipGroup_2 = 2;

    /**
     * Two ids, positions 0 and 1.
     */
    public static final int[] styleableBottomSheet = new int[]{
            2130968778, 2130968781
    };
    public static final int styleableBottomSheet_0 = 0;
    public static final int styleableBottomSheet_1 = 1;

    /**
     * Three ids; the middle one, 2130969219, is also the only entry of styleableCompoundButton, at
     * position 1 here and 0 there.
     */
    public static final int[] styleableSnackbar = new int[]{
            2130968779, 2130969219, 2130969372
    };
    public static final int styleableSnackbar_0 = 0;
    public static final int styleableSnackbar_1 = 1;
    public static final int styleableSnackbar_2 = 2;

    /**
     * Two ids; the first, 2130968672, is also the single entry of styleableProgressBar, at
     * position 0 in both.
     */
    public static final int[] styleableRatingBar = new int[]{
            2130968672, 2130968673
    };
    public static final int styleableRatingBar_0 = 0;
    public static final int styleableRatingBar_1 = 1;

    /**
     * A single id, so 0 is the only valid position; any other index falls outside the array.
     */
    public static final int[] styleableProgressBar = new int[]{
            2130968672
    };
    public static final int styleableProgressBar_0 = 0;

    /**
     * Two ids, positions 0 and 1.
     */
    public static final int[] styleableSeekBar = new int[]{
            2130969077, 2130969167
    };
    public static final int styleableSeekBar_0 = 0;
    public static final int styleableSeekBar_1 = 1;

    /**
     * Three ids; the first two come from the lower numeric range and so come first under the
     * ascending order.
     */
    public static final int[] styleableSpinner = new int[]{
            16843017, 16843264, 2130969010
    };
    public static final int styleableSpinner_0 = 0;
    public static final int styleableSpinner_1 = 1;
    public static final int styleableSpinner_2 = 2;

    /**
     * Two ids, positions 0 and 1.
     */
    public static final int[] styleableMenuItem = new int[]{
            2130969049, 2130969053
    };
    public static final int styleableMenuItem_0 = 0;
    public static final int styleableMenuItem_1 = 1;

    /**
     * One id, only position 0 is valid.
     */
    public static final int[] styleableDivider = new int[]{
            16843296
    };
    public static final int styleableDivider_0 = 0;

    /**
     * Twenty-one ids, positions 0 through 20. Positions 1 through 4 hold 16843191 to 16843194, the
     * same four ids that open styleableImageView at positions 0 through 3, one slot earlier than
     * here.
     */
    public static final int[] styleableButton = new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968663, 2130968664, 2130968863,
            2130968926, 2130969037, 2130969039, 2130969040, 2130969041, 2130969043, 2130969044, 2130969343,
            2130969373, 2130969376, 2130969423, 2130969424
    };
    public static final int styleableButton_0 = 0;
    public static final int styleableButton_1 = 1;
    public static final int styleableButton_2 = 2;
    public static final int styleableButton_3 = 3;
    public static final int styleableButton_4 = 4;
    public static final int styleableButton_5 = 5;
    public static final int styleableButton_6 = 6;
    public static final int styleableButton_7 = 7;
    public static final int styleableButton_8 = 8;
    public static final int styleableButton_9 = 9;
    public static final int styleableButton_10 = 10;
    public static final int styleableButton_11 = 11;
    public static final int styleableButton_12 = 12;
    public static final int styleableButton_13 = 13;
    public static final int styleableButton_14 = 14;
    public static final int styleableButton_15 = 15;
    public static final int styleableButton_16 = 16;
    /**
     * Constants jump from 16 to 19; positions 17 and 18, holding 2130969373 and 2130969376, have
     * no named constants.
     */
    public static final int styleableButton_19 = 19;
    public static final int styleableButton_20 = 20;

    /**
     * Three ids, positions 0 through 2.
     */
    public static final int[] styleableCheckBox = new int[]{
            2130968745, 2130969371, 2130969394
    };
    public static final int styleableCheckBox_0 = 0;
    public static final int styleableCheckBox_1 = 1;
    public static final int styleableCheckBox_2 = 2;

    /**
     * Ten ids, positions 0 through 9; the constants below name 1 to 4 and 6 to 9, leaving slots 0
     * and 5 without names.
     */
    public static final int[] styleableEditText = new int[]{
            16843277, 2130968888, 2130968889, 2130968890, 2130968891, 2130969278, 2130969333, 2130969601,
            2130969602, 2130969603
    };
    public static final int styleableEditText_1 = 1;
    public static final int styleableEditText_2 = 2;
    public static final int styleableEditText_3 = 3;
    public static final int styleableEditText_4 = 4;
    /**
     * Slot 5, holding 2130969278, is skipped in the naming, so the numbering resumes at 6.
     */
    public static final int styleableEditText_6 = 6;
    public static final int styleableEditText_7 = 7;
    public static final int styleableEditText_8 = 8;
    public static final int styleableEditText_9 = 9;

    /**
     * Ten ids, positions 0 through 9, all named below.
     */
    public static final int[] styleableImageView = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969061, 2130969070, 2130969071, 2130969078,
            2130969079, 2130969083
    };
    public static final int styleableImageView_0 = 0;
    public static final int styleableImageView_1 = 1;
    public static final int styleableImageView_2 = 2;
    public static final int styleableImageView_3 = 3;
    public static final int styleableImageView_4 = 4;
    public static final int styleableImageView_5 = 5;
    public static final int styleableImageView_6 = 6;
    public static final int styleableImageView_7 = 7;
    public static final int styleableImageView_8 = 8;
    public static final int styleableImageView_9 = 9;

    /**
     * Twelve ids, positions 0 through 11. Named constants cover 0 to 6 and then 10 and 11, so
     * slots 7, 8 and 9 (2130969373, 2130969376, 2130969417) carry no names.
     */
    public static final int[] styleableRecyclerView = new int[]{
            16843237, 2130968732, 2130968747, 2130968749, 2130968750, 2130968751, 2130969343, 2130969373,
            2130969376, 2130969417, 2130969423, 2130969424
    };
    public static final int styleableRecyclerView_0 = 0;
    public static final int styleableRecyclerView_1 = 1;
    public static final int styleableRecyclerView_2 = 2;
    public static final int styleableRecyclerView_3 = 3;
    public static final int styleableRecyclerView_4 = 4;
    public static final int styleableRecyclerView_5 = 5;
    public static final int styleableRecyclerView_6 = 6;
    public static final int styleableRecyclerView_10 = 10;
    public static final int styleableRecyclerView_11 = 11;

    /**
     * Two ids with exactly the same contents as styleableNavigationView, in the same order. They
     * are separate array objects, so a write into one element leaves the other unchanged.
     */
    public static final int[] styleableScrollView = new int[]{
            2130968716, 2130969573
    };
    public static final int styleableScrollView_0 = 0;
    public static final int styleableScrollView_1 = 1;

    public static final int[] styleableNavigationView = new int[]{
            2130968716, 2130969573
    };
    public static final int styleableNavigationView_0 = 0;
    public static final int styleableNavigationView_1 = 1;

    /**
     * Two ids, 2130969373 and 2130969376, which elsewhere sit near the end of larger arrays; here
     * they are at 0 and 1, so these constants must not be reused against those arrays.
     */
    public static final int[] styleableAppBar = new int[]{
            2130969373, 2130969376
    };
    public static final int styleableAppBar_0 = 0;
    public static final int styleableAppBar_1 = 1;

    /**
     * Three ids; the last two equal the last two of styleableCollapsingToolbar, while the first
     * ids of the two arrays differ.
     */
    public static final int[] styleableTextInput = new int[]{
            16843958, 16844159, 2130969166
    };
    public static final int styleableTextInput_0 = 0;
    public static final int styleableTextInput_1 = 1;
    public static final int styleableTextInput_2 = 2;

    /**
     * Three ids, positions 0 through 2; its first id, 16842804, also opens styleableTextAppearance
     * and styleableBadge.
     */
    public static final int[] styleableCollapsingToolbar = new int[]{
            16842804, 16844159, 2130969166
    };
    public static final int styleableCollapsingToolbar_0 = 0;
    public static final int styleableCollapsingToolbar_1 = 1;
    public static final int styleableCollapsingToolbar_2 = 2;

    /**
     * Three ids, positions 0 through 2.
     */
    public static final int[] styleableFloatingButton = new int[]{
            2130969272, 2130969428, 2130969522
    };
    public static final int styleableFloatingButton_0 = 0;
    public static final int styleableFloatingButton_1 = 1;
    public static final int styleableFloatingButton_2 = 2;

    /**
     * Twenty-three ids, positions 0 through 22, with constants named only for 0 through 20. The
     * last two entries, 2130969373 and 2130969376, have no named constants here.
     */
    public static final int[] styleableTheme = new int[]{
            16842964, 16842973, 16843039, 2130968926, 2130969019, 2130969060, 2130969062, 2130969064,
            2130969065, 2130969066, 2130969067, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969075, 2130969076, 2130969080, 2130969083, 2130969235, 2130969373, 2130969376
    };
    public static final int styleableTheme_0 = 0;
    public static final int styleableTheme_1 = 1;
    public static final int styleableTheme_2 = 2;
    public static final int styleableTheme_3 = 3;
    public static final int styleableTheme_4 = 4;
    public static final int styleableTheme_5 = 5;
    public static final int styleableTheme_6 = 6;
    public static final int styleableTheme_7 = 7;
    public static final int styleableTheme_8 = 8;
    public static final int styleableTheme_9 = 9;
    public static final int styleableTheme_10 = 10;
    public static final int styleableTheme_11 = 11;
    public static final int styleableTheme_12 = 12;
    public static final int styleableTheme_13 = 13;
    public static final int styleableTheme_14 = 14;
    public static final int styleableTheme_15 = 15;
    public static final int styleableTheme_16 = 16;
    public static final int styleableTheme_17 = 17;
    public static final int styleableTheme_18 = 18;
    public static final int styleableTheme_19 = 19;
    public static final int styleableTheme_20 = 20;

    /**
     * A single id, valid only at position 0.
     */
    public static final int[] styleableCompoundButton = new int[]{
            2130969219
    };
    public static final int styleableCompoundButton_0 = 0;

    /**
     * A single id, valid only at position 0.
     */
    public static final int[] styleableRadioGroup = new int[]{
            2130969057
    };
    public static final int styleableRadioGroup_0 = 0;

    /**
     * A single id, valid only at position 0.
     */
    public static final int[] styleableSwitch = new int[]{
            2130968679
    };
    public static final int styleableSwitch_0 = 0;

    /**
     * Ten ids, positions 0 through 9. The values step from 2130968862 at position 4 to 2130968864
     * at position 5, yet positions stay consecutive: a position is the array index and is never
     * derived from the id value.
     */
    public static final int[] styleableGradient = new int[]{
            2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968864, 2130968865, 2130968866,
            2130968867, 2130968868
    };
    public static final int styleableGradient_0 = 0;
    public static final int styleableGradient_1 = 1;
    public static final int styleableGradient_2 = 2;
    public static final int styleableGradient_3 = 3;
    public static final int styleableGradient_4 = 4;
    public static final int styleableGradient_5 = 5;
    public static final int styleableGradient_6 = 6;
    public static final int styleableGradient_7 = 7;
    public static final int styleableGradient_8 = 8;
    public static final int styleableGradient_9 = 9;

    /**
     * Eight ids, positions 0 through 7, all named.
     */
    public static final int[] styleableFontFamily = new int[]{
            16843039, 2130968624, 2130968637, 2130968660, 2130968663, 2130968664, 2130968926, 2130969225
    };
    public static final int styleableFontFamily_0 = 0;
    public static final int styleableFontFamily_1 = 1;
    public static final int styleableFontFamily_2 = 2;
    public static final int styleableFontFamily_3 = 3;
    public static final int styleableFontFamily_4 = 4;
    public static final int styleableFontFamily_5 = 5;
    public static final int styleableFontFamily_6 = 6;
    public static final int styleableFontFamily_7 = 7;

    /**
     * Twenty-six ids, positions 0 through 25. Through position 22 each id equals 2130969440 plus
     * its position, but the value 2130969463 does not appear, so position 23 holds 2130969464 and
     * the simple offset no longer holds; always use the constants, never arithmetic on ids.
     */
    public static final int[] styleableColorStateList = new int[]{
            2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447,
            2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455,
            2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969464,
            2130969465, 2130969466
    };
    public static final int styleableColorStateList_0 = 0;
    public static final int styleableColorStateList_1 = 1;
    public static final int styleableColorStateList_2 = 2;
    public static final int styleableColorStateList_3 = 3;
    public static final int styleableColorStateList_4 = 4;
    public static final int styleableColorStateList_5 = 5;
    public static final int styleableColorStateList_6 = 6;
    public static final int styleableColorStateList_7 = 7;
    public static final int styleableColorStateList_8 = 8;
    public static final int styleableColorStateList_9 = 9;
    public static final int styleableColorStateList_10 = 10;
    public static final int styleableColorStateList_11 = 11;
    public static final int styleableColorStateList_12 = 12;
    public static final int styleableColorStateList_13 = 13;
    public static final int styleableColorStateList_14 = 14;
    public static final int styleableColorStateList_15 = 15;
    public static final int styleableColorStateList_16 = 16;
    public static final int styleableColorStateList_17 = 17;
    public static final int styleableColorStateList_18 = 18;
    public static final int styleableColorStateList_19 = 19;
    public static final int styleableColorStateList_20 = 20;
    public static final int styleableColorStateList_21 = 21;
    public static final int styleableColorStateList_22 = 22;
    public static final int styleableColorStateList_23 = 23;
    public static final int styleableColorStateList_24 = 24;
    public static final int styleableColorStateList_25 = 25;

    /**
     * Sixteen ids, positions 0 through 15. Named constants run 0 to 10, then 12 and 14, so slots
     * 11, 13 and 15 are reachable only by literal index.
     */
    public static final int[] styleableViewPager = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968998, 2130969007, 2130969471, 2130969499
    };
    public static final int styleableViewPager_0 = 0;
    public static final int styleableViewPager_1 = 1;
    public static final int styleableViewPager_2 = 2;
    public static final int styleableViewPager_3 = 3;
    public static final int styleableViewPager_4 = 4;
    public static final int styleableViewPager_5 = 5;
    public static final int styleableViewPager_6 = 6;
    public static final int styleableViewPager_7 = 7;
    public static final int styleableViewPager_8 = 8;
    public static final int styleableViewPager_9 = 9;
    public static final int styleableViewPager_10 = 10;
    /**
     * Numbering skips 11, which holds 16844165.
     */
    public static final int styleableViewPager_12 = 12;
    /**
     * Numbering skips 13, which holds 2130969007; slot 15, the last, has no constant after this
     * one.
     */
    public static final int styleableViewPager_14 = 14;

    /**
     * A single id, valid only at position 0.
     */
    public static final int[] styleableAvatar = new int[]{
            2130969497
    };
    public static final int styleableAvatar_0 = 0;

    /**
     * Sixty-five ids, positions 0 through 64, the largest table here. Named constants cover 0 to
     * 54 and 57 to 64.
     */
    public static final int[] styleableMaterialComponents = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968869,
            2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935, 2130968936, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945,
            2130968946, 2130968947, 2130968950, 2130969021, 2130969022, 2130969023, 2130969024, 2130969029,
            2130969030, 2130969031, 2130969032, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969314, 2130969315, 2130969316, 2130969322, 2130969323, 2130969324, 2130969373, 2130969376,
            2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969432, 2130969433, 2130969434
    };
    public static final int styleableMaterialComponents_0 = 0;
    public static final int styleableMaterialComponents_1 = 1;
    public static final int styleableMaterialComponents_2 = 2;
    public static final int styleableMaterialComponents_3 = 3;
    public static final int styleableMaterialComponents_4 = 4;
    public static final int styleableMaterialComponents_5 = 5;
    public static final int styleableMaterialComponents_6 = 6;
    public static final int styleableMaterialComponents_7 = 7;
    public static final int styleableMaterialComponents_8 = 8;
    public static final int styleableMaterialComponents_9 = 9;
    public static final int styleableMaterialComponents_10 = 10;
    public static final int styleableMaterialComponents_11 = 11;
    public static final int styleableMaterialComponents_12 = 12;
    public static final int styleableMaterialComponents_13 = 13;
    public static final int styleableMaterialComponents_14 = 14;
    public static final int styleableMaterialComponents_15 = 15;
    public static final int styleableMaterialComponents_16 = 16;
    public static final int styleableMaterialComponents_17 = 17;
    public static final int styleableMaterialComponents_18 = 18;
    public static final int styleableMaterialComponents_19 = 19;
    public static final int styleableMaterialComponents_20 = 20;
    public static final int styleableMaterialComponents_21 = 21;
    public static final int styleableMaterialComponents_22 = 22;
    public static final int styleableMaterialComponents_23 = 23;
    public static final int styleableMaterialComponents_24 = 24;
    public static final int styleableMaterialComponents_25 = 25;
    public static final int styleableMaterialComponents_26 = 26;
    public static final int styleableMaterialComponents_27 = 27;
    public static final int styleableMaterialComponents_28 = 28;
    public static final int styleableMaterialComponents_29 = 29;
    public static final int styleableMaterialComponents_30 = 30;
    public static final int styleableMaterialComponents_31 = 31;
    public static final int styleableMaterialComponents_32 = 32;
    public static final int styleableMaterialComponents_33 = 33;
    public static final int styleableMaterialComponents_34 = 34;
    public static final int styleableMaterialComponents_35 = 35;
    public static final int styleableMaterialComponents_36 = 36;
    public static final int styleableMaterialComponents_37 = 37;
    public static final int styleableMaterialComponents_38 = 38;
    public static final int styleableMaterialComponents_39 = 39;
    public static final int styleableMaterialComponents_40 = 40;
    public static final int styleableMaterialComponents_41 = 41;
    public static final int styleableMaterialComponents_42 = 42;
    public static final int styleableMaterialComponents_43 = 43;
    public static final int styleableMaterialComponents_44 = 44;
    public static final int styleableMaterialComponents_45 = 45;
    public static final int styleableMaterialComponents_46 = 46;
    public static final int styleableMaterialComponents_47 = 47;
    public static final int styleableMaterialComponents_48 = 48;
    public static final int styleableMaterialComponents_49 = 49;
    public static final int styleableMaterialComponents_50 = 50;
    public static final int styleableMaterialComponents_51 = 51;
    public static final int styleableMaterialComponents_52 = 52;
    public static final int styleableMaterialComponents_53 = 53;
    public static final int styleableMaterialComponents_54 = 54;
    /**
     * Constants jump from 54 to 57; positions 55 and 56 hold 2130969373 and 2130969376 and have no
     * named constants in this array.
     */
    public static final int styleableMaterialComponents_57 = 57;
    public static final int styleableMaterialComponents_58 = 58;
    public static final int styleableMaterialComponents_59 = 59;
    public static final int styleableMaterialComponents_60 = 60;
    public static final int styleableMaterialComponents_61 = 61;
    public static final int styleableMaterialComponents_62 = 62;
    public static final int styleableMaterialComponents_63 = 63;
    public static final int styleableMaterialComponents_64 = 64;

    /**
     * Three ids, positions 0 through 2, each named below; its first id, 16842804, also opens
     * styleableTextAppearance and styleableCollapsingToolbar at position 0.
     */
    public static final int[] styleableBadge = new int[]{
            16842804, 2130968937, 2130968938
    };
    public static final int styleableBadge_0 = 0;
    public static final int styleableBadge_1 = 1;
    public static final int styleableBadge_2 = 2;
}
