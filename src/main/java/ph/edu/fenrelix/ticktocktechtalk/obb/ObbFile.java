package ph.edu.fenrelix.ticktocktechtalk.obb;

/**
 * An expected expansion file. Instances come only from the static list below, because the
 * constructor is private.
 */
public class ObbFile {

    /**
     * Whether this is the main (rather than patch) expansion file
     */
    private final boolean isMain;

    /**
     * The version used in the expansion file name
     */
    private final int fileVersion;

    /**
     * The expected size of the file in bytes
     */
    private final long fileSize;

    /**
     * The expected checksum of the file
     */
    private final String checksum;

    private ObbFile(boolean isMain, int fileVersion, long fileSize, String checksum) {
        this.isMain = isMain;
        this.fileVersion = fileVersion;
        this.fileSize = fileSize;
        this.checksum = checksum;
    }

    public boolean isMain() {
        return isMain;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getChecksum() {
        return checksum;
    }

    public static final ObbFile mainFile;
    public static final ObbFile[] obbFiles;

    static {
        // Main file, version 5, 248012859 bytes. The size must match exactly to count as
        // delivered, and the checksum is compared as an exact string.
        mainFile = new ObbFile(true, 5, 248012859L,
                "97e1118d975762278839ddc24a0e8fafb8c6a173e164521c83e0e7fbcf704caa");
        // Files are verified in this order. Only the main file is listed, with no patch file.
        obbFiles = new ObbFile[] { mainFile };
    }
}
