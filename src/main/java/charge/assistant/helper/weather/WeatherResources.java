/*
 * Maps a weather code, given as a decimal string, to a background image, an icon and a Chinese
 * label through three independent switches. The icon and label switches cover codes "0" to "35"
 * plus "53"; the background switch covers "2" to "35" plus "53", so "0" and "1" share the default
 * background. Any other string, such as "36" or "03", gets each method's default, and null throws
 * NullPointerException because a String switch calls hashCode.
 */
package charge.assistant.helper.weather;

import jzfd.tppdfzhv.kbdwry.R;

public class WeatherResources {

  /**
   * Codes are grouped into a few backgrounds; for example, "7" and "21" both give ic_main1_bg03,
   * while "19" alone gives ic_main1_bg06.
   */
  public static int getBackgroundRes(String value) {
    switch (value) {
      // default is written first but is taken only when no case matches, so its position changes
      // nothing.
      default:
        return R.mipmap.main_top_bg;
      case "2":
        return R.mipmap.ic_main1_bg02;
      case "3":
      case "4":
      case "5":
      case "6":
      case "7":
      case "8":
      case "13":
      case "14":
      case "15":
      case "21":
      case "22":
      case "26":
      case "27":
        return R.mipmap.ic_main1_bg03;
      case "9":
      case "10":
      case "11":
      case "12":
      case "16":
      case "17":
      case "23":
      case "24":
      case "25":
      case "28":
      case "34":
        return R.mipmap.ic_main1_bg04;
      case "18":
      case "20":
      case "35":
        return R.mipmap.ic_main1_bg05;
      case "19":
        return R.mipmap.ic_main1_bg06;
      case "29":
      case "30":
      case "31":
      case "32":
      case "33":
      case "53":
        return R.mipmap.ic_main1_bg07;
    }
  }

  /**
   * 根据天气代码获取天气图标
   */
  public static int getWeatherIconRes(String value) {
    // Several codes share an icon; for example, "5", "6" and "19" all give ic_weather06, and an
    // unknown code such as "36" gets ic_weather21.
    switch (value) {
      default:
        return R.mipmap.ic_weather21;
      case "0":
        return R.mipmap.ic_weather01;
      case "1":
        return R.mipmap.ic_weather02;
      case "2":
        return R.mipmap.ic_weather03;
      case "3":
        return R.mipmap.ic_weather04;
      case "4":
        return R.mipmap.ic_weather05;
      case "5":
      case "6":
      case "19":
        return R.mipmap.ic_weather06;
      case "7":
      case "21":
        return R.mipmap.ic_weather07;
      case "8":
      case "22":
        return R.mipmap.ic_weather08;
      case "9":
      case "23":
      case "24":
      case "25":
        return R.mipmap.ic_weather09;
      case "10":
      case "11":
      case "12":
        return R.mipmap.ic_weather10;
      case "13":
      case "14":
      case "26":
        return R.mipmap.ic_weather11;
      case "15":
      case "27":
        return R.mipmap.ic_weather12;
      case "16":
      case "17":
      case "28":
        return R.mipmap.ic_weather13;
      case "18":
      case "35":
        return R.mipmap.ic_weather14;
      case "20":
      case "31":
        return R.mipmap.ic_weather15;
      case "29":
      case "30":
        return R.mipmap.ic_weather16;
      case "32":
        return R.mipmap.ic_weather17;
      case "33":
        return R.mipmap.ic_weather18;
      case "34":
        return R.mipmap.ic_weather19;
      case "53":
        return R.mipmap.ic_weather20;

    }
  }


  /**
   * Returns a separate label for each listed code with no shared cases, so it is the only one of
   * the three methods that tells every listed code apart; unlisted codes return the label for
   * unknown.
   */
  public static String getWeatherText(String value) {

    switch (value) {
      default:
        return "未知";
      case "0":
        return "晴";
      case "1":
        return "多云";
      case "2":
        return "阴";
      case "3":
        return "阵雨";
      case "4":
        return "雷阵雨";
      case "5":
        return "雷阵雨并伴有冰雹";
      case "6":
        return "雨夹雪";
      case "7":
        return "小雨";
      case "8":
        return "中雨";
      case "9":
        return "大雨";
      case "10":
        return "暴雨";
      case "11":
        return "大暴雨";
      case "12":
        return "特大暴雨";
      case "13":
        return "阵雪";
      case "14":
        return "小雪";
      case "15":
        return "中雪";
      case "16":
        return "大雪";
      case "17":
        return "暴雪";
      case "18":
        return "雾";
      case "19":
        return "冻雨";
      case "20":
        return "沙城暴";
      case "21":
        return "小雨-中雨";
      case "22":
        return "中雨-大雨";
      case "23":
        return "大雨-暴雨";
      case "24":
        return "暴雨-大暴雨";
      case "25":
        return "大暴雨-特大暴雨";
      case "26":
        return "小雪-中雪";
      case "27":
        return "中雪-大雪";
      case "28":
        return "大雪-暴雪";
      case "29":
        return "沉浮";
      case "30":
        return "扬沙";
      case "31":
        return "强沙城暴";
      case "32":
        return "飑";
      case "33":
        return "龙卷风";
      case "34":
        return "若高吹雪";
      case "35":
        return "轻雾";
      case "53":
        return "霾";
    }
  }

}
