/*
 * Holds one static YSFOptions reference, null until something assigns it.
 */
package com.zentatix.qiyu;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * 七鱼客服的配置，BaseApplication 初始化时保存
 */
public class DemoCache {

    public static YSFOptions ysfOptions;
}
