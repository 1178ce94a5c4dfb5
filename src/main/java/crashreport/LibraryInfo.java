package crashreport;

/** A native library's build id, as a crash report lists it. */
public final class LibraryInfo {
    public final String arch;
    public final String libraryName;
    public final String buildId;

    public LibraryInfo(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }
}
