package com.obbemex.bipldirect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obbemex.summitCapital";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "summitCapital";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.4";
  public static final String CLIENT = "admin.broker";
  public static final String IP = "203.0.113.10";
  public static final String RESEARCH_PORTAL_URL = "https://analytics.brokerage.example/api/v2/service/authenticate";
  public static final int[] PORTS = {5678};
  public static final String[] HOST = {"203.0.113.20","203.0.113.20"};
  public static final String API_LOGIN = "";
}
