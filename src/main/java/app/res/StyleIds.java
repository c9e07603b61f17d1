/*
 * A fixed table of named int identifiers with no behaviour of its own: callers only read its
 * static fields. Most fields get their value in the declaration, and a few blank finals get theirs
 * in the static block. Across the whole table the values rise in the order the fields are
 * declared, and no two fields share a value.
 */
package app.res;

/**
 * Because the class is final and its only constructor is private, it can be neither instantiated
 * nor subclassed, so every access is a static read such as StyleIds.OverflowMenu.
 */
public final class StyleIds {
    /**
     * A field with an initializer like this one is a compile-time constant. The compiler copies
     * its value into the calling code, so changing the number here only takes effect in callers
     * once they are recompiled.
     */
    public static final int Animation_BottomSlide = 2131951622;
    /**
     * This is a blank final, so the compiler requires exactly one assignment in the static block;
     * dropping it or adding a second one fails to compile. Callers read the field at run time,
     * which first initializes this class.
     */
    public static final int BizCommonSolvilixBase_ProgressDialog;
    public static final int OverflowMenu = 2131951934;
    public static final int PrivacyDialog = 2131951960;
    public static final int PrivacyDialogButtonStyle = 2131951961;
    /**
     * From here through SolvilixShareDialogAnim, the values run from 2131951983 to 2131952038 in
     * steps of one, counting the blank finals set below. For example, SolvilixBase_AlertDialog
     * gets 2131951987, between 2131951986 and 2131951988.
     */
    public static final int SolvilixBase_ActionBar = 2131951983;
    public static final int SolvilixBase_ActionBar_Theme = 2131951984;
    public static final int SolvilixBase_ActionBar_Theme_Studyroom = 2131951985;
    public static final int SolvilixBase_ActionBar_Theme_White = 2131951986;
    public static final int SolvilixBase_AlertDialog;
    public static final int SolvilixBase_AlertDialog_NegativeButtonStyle = 2131951988;
    public static final int SolvilixBase_AlertDialog_PositiveButtonStyle = 2131951989;
    public static final int SolvilixBase_AppTheme = 2131951990;
    public static final int SolvilixBase_AppTheme_Feedback = 2131951991;
    public static final int SolvilixBase_AppTheme_FullScreen = 2131951992;
    public static final int SolvilixBase_AppTheme_NoActionBar = 2131951993;
    public static final int SolvilixBase_AppTheme_NoActionBar_White = 2131951994;
    public static final int SolvilixBase_AppTheme_NoDisplay = 2131951995;
    public static final int SolvilixBase_AppTheme_Overlay = 2131951996;
    public static final int SolvilixBase_AppTheme_Transparent = 2131951997;
    public static final int SolvilixBase_AppTheme_TransparentActionBar = 2131951998;
    public static final int SolvilixBase_AppTheme_White = 2131951999;
    public static final int SolvilixBase_Biz_Teenager_EditText = 2131952000;
    public static final int SolvilixBase_Button = 2131952001;
    public static final int SolvilixBase_Button_Disable = 2131952002;
    public static final int SolvilixBase_Button_Gray = 2131952003;
    public static final int SolvilixBase_Button_Green = 2131952004;
    public static final int SolvilixBase_Button_Green_Border = 2131952005;
    public static final int SolvilixBase_Button_Green_Border_New = 2131952006;
    public static final int SolvilixBase_Button_Green_L = 2131952007;
    public static final int SolvilixBase_Button_Green_M = 2131952008;
    public static final int SolvilixBase_Button_Green_S = 2131952009;
    public static final int SolvilixBase_Button_Green_Theme = 2131952010;
    public static final int SolvilixBase_Button_HOLLOW = 2131952011;
    public static final int SolvilixBase_Button_Red = 2131952012;
    public static final int SolvilixBase_Button_WordSearching = 2131952013;
    public static final int SolvilixBase_DatePickerDialog_NoTitle = 2131952014;
    public static final int SolvilixBase_Default_Button = 2131952015;
    public static final int SolvilixBase_Dialog;
    public static final int SolvilixBase_Dialog_Day;
    public static final int SolvilixBase_Dialog_NegativeButtonStyle = 2131952018;
    public static final int SolvilixBase_Dialog_Night;
    public static final int SolvilixBase_Dialog_NoTitle;
    public static final int SolvilixBase_Dialog_Normal = 2131952021;
    public static final int SolvilixBase_Dialog_PositiveButtonStyle = 2131952022;
    public static final int SolvilixBase_EditText = 2131952023;
    public static final int SolvilixBase_InputBox = 2131952024;
    public static final int SolvilixBase_OvalButton_Green = 2131952025;
    public static final int SolvilixBase_ProgressDialog = 2131952026;
    public static final int SolvilixBase_RoundButton_Green = 2131952027;
    public static final int SolvilixBase_RoundButton_Green_S = 2131952028;
    public static final int SolvilixBase_RoundButton_HOLLOW = 2131952029;
    public static final int SolvilixBase_RoundButton_White = 2131952030;
    public static final int SolvilixBase_RoundButton_White_Green = 2131952031;
    public static final int SolvilixBase_Switch = 2131952032;
    public static final int SolvilixBiz_BottomDialogStyle;
    public static final int SolvilixBiz_BottomSheet_Dialog = 2131952034;
    public static final int SolvilixBiz_BottonSheet_Animation = 2131952035;
    public static final int SolvilixBiz_PurchaseDialogAnimation = 2131952036;
    public static final int SolvilixBiz_Spinner = 2131952037;
    public static final int SolvilixShareDialogAnim = 2131952038;
    /**
     * Past that contiguous run the values jump, to 2131952161 here and then 2131952297, but they
     * still rise in declaration order.
     */
    public static final int Theme_App_Transparent_SheetActivity = 2131952161;
    public static final int Widget_ActionBar = 2131952297;
    /**
     * The biz_ group covers 2131952504 to 2131952518, with 2131952510 to 2131952512 unused before
     * biz_core_AppUpdateNotificationProgressBarStyle.
     */
    public static final int biz_account_user_BottomSheetDialog;
    public static final int biz_account_user_Chinese_Bold = 2131952505;
    public static final int biz_account_user_NoActionBar = 2131952506;
    public static final int biz_account_user_NoActionBar_Transparent = 2131952507;
    public static final int biz_account_user_bottomSheetStyleWrapper = 2131952508;
    public static final int biz_account_user_notAnimation = 2131952509;
    public static final int biz_core_AppUpdateNotificationProgressBarStyle = 2131952513;
    /**
     * This field is set to 2131952514 below, which places it directly before
     * biz_law_PrivacyDialogButtonStyle at 2131952515.
     */
    public static final int biz_law_PrivacyDialog;
    public static final int biz_law_PrivacyDialogButtonStyle = 2131952515;
    public static final int biz_sharing_SolvilixBase_Dialog = 2131952516;
    public static final int biz_sharing_SolvilixBase_Dialog_Normal;
    public static final int biz_sharing_SolvilixShareDialogAnim;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // The block runs once, during class initialization and before any read of these fields can
        // finish, so no caller ever sees them at their default of zero.
        BizCommonSolvilixBase_ProgressDialog = 2131951846;
        SolvilixBase_AlertDialog = 2131951987;
        // The ids run in steps of one, so 2131952016 here sits between SolvilixBase_Default_Button
        // at 2131952015 and SolvilixBase_Dialog_Day at 2131952017; keep that sequence when editing.
        SolvilixBase_Dialog = 2131952016;
        SolvilixBase_Dialog_Day = 2131952017;
        SolvilixBase_Dialog_Night = 2131952019;
        SolvilixBase_Dialog_NoTitle = 2131952020;
        SolvilixBiz_BottomDialogStyle = 2131952033;
        biz_account_user_BottomSheetDialog = 2131952504;
        biz_law_PrivacyDialog = 2131952514;
        // Pairs with biz_sharing_SolvilixBase_Dialog at 2131952516, one below it.
        biz_sharing_SolvilixBase_Dialog_Normal = 2131952517;
        biz_sharing_SolvilixShareDialogAnim = 2131952518;
    }

    /**
     * Only the class itself could call this constructor, and it never does.
     */
    private StyleIds() {
    }
}
