package cn.zaltelor.crazyboom.mm;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
