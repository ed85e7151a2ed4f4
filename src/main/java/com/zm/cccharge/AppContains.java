/*
 * Integer constants that identify payment or channel SDK integrations, plus a debug flag. Each
 * constant's value is its id, and the Javadoc above most of them names the channel. Callers
 * compare ids against these named constants rather than relying on any order or range.
 */
package com.zm.cccharge;

/**
 * 渠道常量
 */
public class AppContains {
	/**AOS**/
	public static final int  EXTEND_CHARGESDK_AOSSDK = 0;
	/**移动MM**/
	public static final int EXTEND_CHARGESDK_MMARKET = 1;
	/**移动MM网游**/
	public static final int EXTEND_CHARGESDK_CMCCGAME = 2;
	/**百纳**/
	public static final int EXTEND_CHARGESDK_BAINA = 3;
	/**联通沃商店**/
	public static final int EXTEND_CHARGESDK_UNIPAY = 4;
	/**天宇奥凯*/
	public static final int EXTEND_CHARGESDK_SKYPAY=5;
	/**多酷UUC**/
	public static final int EXTEND_CHARGESDK_UUC=6;
	/**漫游亿家MO9**/
	public static final int EXTEND_CHARGESDK_MO9=7;
	/**酷派**/
	public static final int EXTEND_CHARGESDK_COOLPAD=8;
	/**华为**/
	public static final int EXTEND_CHARGESDK_HUAWEI=9;
	/**vivo**/
	public static final int EXTEND_CHARGESDK_VIVO=10;
	/**欧朋**/
	public static final int EXTEND_CHARGESDK_OUPENG=11;
	/**电信**/
	public static final int EXTEND_CHARGESDK_CTCC=12;
	/**移动和飞行网**/
	public static final int EXTEND_CHARGESDK_LEYIF=13;
	/**联想MM**/
	public static final int EXTEND_CHARGESDK_LENOVO =14;
	/**小米星票**/
	public static final int EXTEND_CHARGESDK_XIAOMI_OFFLINE=15;
	/**360**/
	public static final int EXTEND_CHARGESDK_360=16;
	/**小米**/
	public static final int EXTEND_CHARGESDK_XIAOMI_ONLINE=17;
	/**豌豆荚**/
	public static final int EXTEND_CHARGESDK_WANDOUJIA=18;
	/**金立**/
	public static final int EXTEND_CHARGESDK_GIONEE=19;
	/**金立积分计费sdk**/
	public static final int EXTEND_CHARGESDK_JIFEN=20;
	/**OPPO**/
	public static final int EXTEND_CHARGESDK_OPPO=21;
	/**UC**/
	public static final int EXTEND_CHARGESDK_UC=22;
	/**IOS**/
	public static final int EXTEND_CHARGESDK_IOS=23;
	/**当乐sdk**/
	public static final int EXTEND_CHARGESDK_DOWNJOY=24;
	/**17wo**/
	public static final int EXTEND_CHARGESDK_17WO=25;
	/**猎豹**/
	public static final int EXTEND_CHARGESDK_LIEBAO=26;
	/**拇指玩sdk**/
	public static final int EXTEND_CHARGESDK_MUZHIW=27;
	/**快发**/
	public static final int EXTEND_CHARGESDK_KUAIFA=28;
	/**穆马依sdk**/
	public static final int EXTEND_CHARGESDK_MUMAYI=29;
	/**
	 * The ids are not contiguous: after 29 the values resume at 38, then 45, and the last is 75.
	 * They therefore cannot serve as dense array indexes or loop bounds.
	 */
	public static final int EXTEND_CHARGESDK_QNMSC=38;
	public static final int EXTEND_CHARGESDK_ZZXS=39;
	/**大可乐**/
	public static final int EXTEND_CHARGESDK_QQES = 40;
	public static final int EXTEND_CHARGESDK_YXTZ=45;
	/**天翼阅读**/
	public static final int EXTEND_CHARGESDK_TYD=46;
	public static final int EXTEND_CHARGESDK_NJMP=47;
	/**优酷**/
	public static final int EXTEND_CHARGESDK_YOUKU=48;
	/**易源恒**/
	public static final int EXTEND_CHARGESDK_YYH=49;
	/**升至叭溪**/
	public static final int EXTEND_CHARGESDK_SZBX=50;
	/** 掌端世纪**/
	public static final int EXTEND_CHARGESDK_19YOUXI = 75;
	
	/**
	 * A compile-time constant, so code guarded by if (isDebug) is compiled out. javac inlines its
	 * value, so changing it requires recompiling every class that reads it.
	 */
	public static final boolean isDebug=false;
}
