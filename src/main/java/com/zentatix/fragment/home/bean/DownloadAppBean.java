package com.zentatix.fragment.home.bean;

/**
 * 下载 App 信息 (data of DownloadAppResponse); no code reads its members.
 */
public class DownloadAppBean {
}
