/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.ralsalor.zuliao_kehu;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE =
                "com.yicheng.ershoujie.permission.JPUSH_MESSAGE";
    }
}
