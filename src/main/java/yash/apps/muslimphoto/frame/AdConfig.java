/*
 * Holds public static, non-final strings: two ad unit IDs and four ad page addresses; Secondpage
 * reads the interstitial ID when it builds its ad.
 */
package yash.apps.muslimphoto.frame;

public class AdConfig {
	
	public static String BANNER_AD_PUB_ID="YOUR_BANNER_AD_UNIT_ID";
	public static String INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	public static String AD_BUTTON = "http://ads.example/www/button.php";
	public static String AD_LIST = "http://ads.example/www/list.php";
	public static String AD_MAIN = "http://ads.example/www/main.php";
	public static String AD_GIFT = "http://ads.example/www/gift.php";
}
