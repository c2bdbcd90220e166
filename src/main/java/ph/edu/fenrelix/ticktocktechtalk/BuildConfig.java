package ph.edu.fenrelix.ticktocktechtalk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ph.edu.fenrelix.ticktocktechtalk";
  public static final String BUILD_TYPE = "release";
  public static final int MAIN_OBB_VERSION = 5;
  public static final long MAIN_OBB_SIZE = 248012859L;
  public static final String MAIN_OBB_PASSWORD = null;
  public static final String MAIN_OBB_CHECKSUM = "97e1118d975762278839ddc24a0e8fafb8c6a173e164521c83e0e7fbcf704caa";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.1";
}
