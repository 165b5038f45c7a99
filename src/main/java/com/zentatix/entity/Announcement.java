package com.zentatix.entity;

/**
 * 公告; CreditorListAcitivity only creates one.
 */
public class Announcement {
}
