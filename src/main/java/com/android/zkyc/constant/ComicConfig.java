package com.android.zkyc.constant;

import com.android.zkyc.lib.constant.Config;

/**
 * 漫画阅读器配置（SDK 播放器使用的名字）。
 * 继承阅读器库的 Config，静态字段（FileNum、isVolume、isLeftMode、ContentID、ChapterID、isEpub）
 * 与库中的是同一份，所以这里的设置直接作用于解析器和 CartoonView/RollPaperView。
 */
public class ComicConfig extends Config {

}
