/*
 * Holds app-wide constants as interface fields, which Java makes public, static and final: small
 * integer codes, colour and mode values, string flags, one fixed map coordinate, broadcast action
 * names and intent key names. Every value is a compile-time constant inlined into the code that
 * uses it, so changing one means recompiling its users.
 */
package com.selnovia.wanyemarket.config;

public interface AppConstants {

    interface ColorCodes {
        int colorLow = 0xAA;
        int colorMid = 0xBB;
        int colorHigh = 0xCC;
    }
    
    interface ModeCodes {
        int modeZero = 0;
        int modeOne = 1;
        int modeTwo = 2;
    }
    
    interface FlagValues {
        /**
         * String flags are compared with equals, not ==; flagTrue has the same value as choiceOne
         * and flagOne, so a stored "1" cannot tell these groups apart.
         */
        String flagTrue = "1";
        String flagFalse = "0";
    }
    
    interface ChoiceFlags {
        String choiceOne = "1";
        String choiceTwo = "2";
        String choiceThree = "3";
    }
    
    interface StatusFlags {
        String flagOne = "1";
        String flagTwo = "2";
    }

    interface CityLocation {
        double cityLatitude = 30.94564;
        double cityLongitude = 104.26187;
    }

    int code0 = 0;
    int code1 = 1;
    int code3 = 3;
    int code5 = 5;
    int code6 = 6;
    int code7 = 7;
    int code8 = 8;
    int code9 = 9;
    int code10 = 10;
    int code11 = 11;
    int code12 = 12;
    int code13 = 13;
    int code16 = 16;
    int code17 = 17;
    int code18 = 18;
    int code19 = 19;
    int code20 = 20;
    /**
     * code20, code20Alt and code20Extra all equal 20, and the 21 and 22 variants repeat likewise,
     * so two of them can never be case labels in one switch, because Java rejects duplicate case
     * values.
     */
    int code20Alt = 20;
    int code20Extra = 20;
    int code21 = 21;
    int code21Alt = 21;
    int code21Extra = 21;
    int code22 = 22;
    int code22Alt = 22;
    int code23 = 23;
    int code27 = 27;
    int code25 = 25;
    int code30 = 30;
    int code31 = 31;
    int code102 = 102;
    int code103 = 103;
    int code104 = 104;
    int code105 = 105;
    int code110 = 110;
    int code111 = 111;
    int code112 = 112;
    int code115 = 115;

    String refreshDataAction = "refreshData";
    String refreshDataaAction = "refreshDataa";
    String refreshDataaaAction = "refreshDataaa";
    String secondKillAction = "secondkill";
    String toHomeAction = "tohome";
    String toCartAction = "tocart";
    String refreshHomeDateAction = "refreshHomeDate";
    String pointLocal1Action = "POINT_LOCAL1";
    String pointLocal2Action = "POINT_LOCAL2";
    String pointNet1Action = "POINT_NET1";
    String pointNet2Action = "POINT_NET2";
    /**
     * Unlike the app-defined actions around it, this is the Android system action for incoming SMS
     * broadcasts.
     */
    String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
    String pushNoticeAction = "com.selnovia.market.qmsc.push.notice";
    String pushUpdateAction = "PUSH_UPDATE";

    String fromKey = "from";
    String orderDetailKey = "order_detail";
    String zeroTag = "zero";
    String zerobuyTag = "zerobuy";

}
