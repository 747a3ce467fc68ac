/*
 * Builds fixed paths on external storage for the app's data, upgrade, cache, ROM and frontend
 * folders, all under one root. Each path ends in a slash, so a file name can be appended directly.
 * The class also holds an int version code.
 */
package com.dalvotix.arcade;

import android.os.Environment;

public class AppPaths {
    // function: 发生（外）内存文件目录操作时，以下全是外存目录
    public static final String rootDir=Environment.getExternalStorageDirectory()
                                              +"/com.arcadegames.gameennow/";
    public static final String dataDir=rootDir+"data/";
    public static final String upgradeDir=rootDir+"upgrade/";
    public static final String cacheDir=rootDir+"cache/";
    //function 存放frontend与ROMS/MAME目录
    public static final String romsDir=rootDir+"ROMS/MAME/";

    //function 存放在ROMS文件夹下的frontend
    public static final String frontendDir=romsDir+"frontend/";

    //function 游戏放在ROMS目录下的MAME的roms子目录下
    public static final String romsMameDir=rootDir+"ROMS/MAME/roms/";
    //当前Apk versionCode
    public static int versionCode = 149;
}
