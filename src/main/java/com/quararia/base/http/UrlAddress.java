/*
 * Holds the server endpoint addresses, each built at class load by appending a path to BASE_URL,
 * plus a small set of them that noToken matches.
 */
package com.quararia.base.http;

import com.quararia.base.BaseLibUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlAddress {

  /**
   * Both branches are false, so BASE_URL is always the second address whatever isDebug returns:
   * the system property kexin.server.url, by default the server's fixed address.
   */
  public static final boolean useLocal = BaseLibUtils.isDebug() ? false : false;//为 true 时使用本地服务器

  /**
   * The property is read once when the class loads, so setting kexin.server.url afterwards changes
   * no address here.
   */
  public static final String BASE_URL = useLocal ? "https://192.168.0.112:8080/" : System.getProperty("kexin.server.url", "https://203.0.113.10:543/");

  /**
   * Each address is final and depends only on BASE_URL, so they all point at the same host.
   */
  public static final String LOGIN = BASE_URL + "authentication/login";

  public static final String RED_SHOW = BASE_URL + "wallet/jrmf-controller";
  public static final String GET_CHAT_REDPACKET = BASE_URL + "wallet/jrmf-show";
  public static final String JRMF_SEND = BASE_URL + "wallet/jrmf-send";
  public static final String JRMF_RECEIVE = BASE_URL + "wallet/jrmf-receive";


  public static final String CHECK_VERSION = BASE_URL + "kexin/check-version";
  public static final String GET_REPORT_TYPE = BASE_URL + "kexin/complain-type";
  public static final String POST_REPORT = BASE_URL + "kexin/user-complain";
  public static final String POST_FEED_BACK = BASE_URL + "kexin/user-suggest";
  public static final String UPLOAD_IMAGE = BASE_URL + "kexin/upload-photo";
  public static final String GET_URL = BASE_URL + "kexin/url";
  public static final String GET_IMAGE_URL = BASE_URL + "kexin/head-photo";


  public static final String ALL_AENSITIVE_URL = BASE_URL + "kexin/all-sensitive";
  public static final String AENSITIVE_RECORD_URL = BASE_URL + "kexin/sensitive-record";

  public static final String FAQ_URL = BASE_URL + "kexin/common-problem";


  public static final String USER_INFO = BASE_URL + "kexin/user-info";


  public static final String ALERT_KXNAME = BASE_URL + "kexin/alert-kxname";
  public static final String ALERT_USER = BASE_URL + "kexin/alert-user";

  public static final String DELETE_CONTACTS = BASE_URL + "kexin/del-friend";
  /**
   * The static block fills this with three addresses. The list is public and mutable, so noToken
   * also matches anything added to it later.
   */
  public static List<String> urlList;

  static {
    urlList = new ArrayList<>();
    urlList.add(RED_SHOW);
    urlList.add(CHECK_VERSION);
    urlList.add(ALL_AENSITIVE_URL);
  }

  /**
   * Matching uses String.equals on the whole address, so a url with a query string or another
   * host, e.g. CHECK_VERSION + "?a=1", returns false.
   */
  public static boolean noToken(String url) {
    if (UrlAddress.urlList.contains(url)) {
      return true;
    }
    return false;
  }
}
