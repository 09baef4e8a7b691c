/*
 * Turns a danmaku XML stream into a Danmakus set, keeping only d elements whose page attribute
 * equals the page last passed to setPage. A SAX handler creates one item per matching d element in
 * startElement, collects its text in characters, and adds it to the result in endElement. parse
 * reads mPage while walking the stream, so setPage has to be called before parsing starts.
 */
package com.android.zkyc.mss.play;

import android.graphics.Color;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕解析器：解析 Comment/barrage 返回的 B 站格式 XML，只取 setPage 指定页的弹幕。
 * <pre>
 * &lt;i&gt;
 *   &lt;d p="时间(秒),类型,字号,颜色" page="页码"&gt;弹幕内容&lt;/d&gt;
 * &lt;/i&gt;
 * </pre>
 * 时间为该页打开后的秒数（可带小数）；类型 1 滚动、5 顶部（其它类型不显示）；字号如 25；
 * 颜色为十进制 RGB（如 16777215 为白色）；p 中其后的字段不读。page 为发布时的 chapter_page（从 0 起）。
 */
public class BiliDanmukuParser2 extends BaseDanmakuParser {

    /**
     * Defaults to 0, so without a setPage call only page-0 comments are kept.
     */
    private int mPage;

    /**
     * 设置要显示弹幕的页
     * @param page 页码（从 0 起）
     */
    public void setPage(int page) {
        mPage = page;
    }

    @Override
    protected Danmakus parse() {
        final Danmakus result = new Danmakus();
        // A missing source, or data that is not an InputStream, yields an empty set rather than an
        // error.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        InputStream in = (InputStream) mDataSource.data();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {

                private BaseDanmaku item;
                private StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName,
                                         Attributes attributes) {
                    // Reset at every start tag, so text inside any other element, or inside a
                    // skipped d, is never collected.
                    item = null;
                    // A namespace-unaware parser may report the tag only in qName, hence the
                    // fallback.
                    String name = localName == null || localName.length() == 0 ? qName : localName;
                    if (!"d".equalsIgnoreCase(name)) {
                        return;
                    }
                    String page = attributes.getValue("page");
                    String p = attributes.getValue("p");
                    if (page == null || p == null) {
                        return;
                    }
                    try {
                        if (Integer.parseInt(page.trim()) != mPage) {
                            return;
                        }
                        String[] values = p.split(",");
                        if (values.length < 4) {
                            return;
                        }
                        // Seconds become milliseconds, for example "12.5" gives 12500.
                        long time = (long) (Float.parseFloat(values[0].trim()) * 1000); // 出现时间
                        int type = Integer.parseInt(values[1].trim()); // 弹幕类型
                        float textSize = Float.parseFloat(values[2].trim()); // 字体大小
                        // Forces full alpha and keeps the low 32 bits. For example, 16777215
                        // (0xFFFFFF) becomes 0xFFFFFFFF, which as an int is -1, the same value as
                        // Color.WHITE.
                        int color = (int) ((0x00000000ff000000L | Long.parseLong(values[3].trim()))
                                & 0x00000000ffffffffL); // 颜色
                        // If the factory returns null for a type, item stays null and the element
                        // is skipped.
                        item = mContext.mDanmakuFactory.createDanmaku(type);
                        if (item != null) {
                            item.time = time;
                            // Scales by display density minus 0.6; for example, size 25 at density
                            // 2.0 gives 35.
                            item.textSize = textSize * (mDispDensity - 0.6f);
                            item.textColor = color;
                            // With alpha forced to full, every colour int is at least Color.BLACK,
                            // so only pure black gets a white shadow and every other colour gets a
                            // black one.
                            item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                            // Cleared when a new item starts, so the buffer holds only the current
                            // element's text.
                            text.setLength(0);
                        }
                    } catch (NumberFormatException e) {
                        item = null;
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (item != null) {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (item != null) {
                        item.text = text.toString();
                        result.addItem(item);
                        item = null;
                    }
                }
            });
        } catch (Exception e) {
            // Malformed input ends parsing here, but items already added stay in result and are
            // returned.
            e.printStackTrace();
        }
        return result;
    }
}
