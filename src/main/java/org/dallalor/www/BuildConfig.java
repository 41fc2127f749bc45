package org.dallalor.www;

/**
 * 编译环境配置
 *
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
