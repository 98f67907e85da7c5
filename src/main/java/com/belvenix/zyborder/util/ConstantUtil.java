/*
 * Holds shared int codes and string key names. The four string keys are static but not final, so
 * any code may reassign them.
 */
package com.belvenix.zyborder.util;

public class ConstantUtil
{

    public static final int IPICKDATEREQUSET = 4321; //选择日期

    public static final int ADDORDERREQUEST = 4567; //添加

    public static String INPUT_KEY = "KEY";

    public static String INPUT_VALUE = "VALUE";

    public static String INPUT_TITLE = "TITLE";

    public static String INPUT_CONTUNT = "CONTURNT";
}
