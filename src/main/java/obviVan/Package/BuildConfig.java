package obviVan.Package;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
