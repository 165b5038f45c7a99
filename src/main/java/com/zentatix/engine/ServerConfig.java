package com.zentatix.engine;

/**
 * 服务器配置
 * 服务器地址取系统属性 server.root（测试与启动命令设置），默认指向本机的后台
 */
public class ServerConfig {

    // 接口签名与小时令牌用的 MD5 盐
    public static final String KEY = "zentatix-app-key-2019";
    // 3DES 密钥（24 字节）
    public static final String KEY_DATA = "zentatix3DesKey2019app01";

    // 下载页
    public static final String URL_DOWNURL = getServerRoot() + "/app/download";

    public static String getServerRoot() {
        return System.getProperty("server.root", "http://127.0.0.1:18080");
    }
}
