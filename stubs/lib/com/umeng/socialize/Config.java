// Stand-in for Umeng's Config.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}
