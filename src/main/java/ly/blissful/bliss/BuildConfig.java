package ly.blissful.bliss;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.capitalx.blissfully";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 825;
  public static final String VERSION_NAME = "4.6.705";
  public static final boolean IS_DEBUG = false;
}
