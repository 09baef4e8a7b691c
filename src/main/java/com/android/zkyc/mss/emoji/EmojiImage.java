/*
 * Maps each bracketed text token, such as "[ok]", to the mipmap drawable ID of its emoji image, so
 * that text holding those tokens can be shown as pictures. The map is filled once, when the class
 * is first loaded, through an initializer block in an anonymous HashMap subclass, and nothing else
 * in the class writes to it. Lookups must use the whole token, brackets included, and match case
 * exactly: "[NO]" is a key, but "[no]" is not. The same sixty token-to-image pairs also appear in
 * EmotionView's tables, and the two are filled separately.
 */
package com.android.zkyc.mss.emoji;

import com.minolio.mss.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiImage {
    /**
     * Public, static and final, so the reference cannot change, but the map itself can still be
     * changed by any caller. As a HashMap it keeps no order, so code that needs the picker's
     * display order should read EmotionView's list instead.
     */
    public static final Map<String, Integer> getEmojiImage = new HashMap<String, Integer>() {
        {
            // Each key appears once, so every put adds a new entry and none overwrites another. A
            // repeated key would silently replace the earlier image ID.
            put("[笑哈哈]", R.mipmap.emojicon_1);
            put("[江南style]", R.mipmap.emojicon_2);
            put("[得意地笑]", R.mipmap.emojicon_3);
            put("[转发]", R.mipmap.emojicon_4);
            put("[挤火车]", R.mipmap.emojicon_5);
            put("[泪流满面]", R.mipmap.emojicon_6);
            put("[睫毛]", R.mipmap.emojicon_7);
            put("[lt火车]", R.mipmap.emojicon_8);
            put("[moc转发]", R.mipmap.emojicon_9);
            put("[ppb鼓掌]", R.mipmap.emojicon_10);
            put("[吨t]", R.mipmap.emojicon_11);
            put("[din推撞]", R.mipmap.emojicon_12);
            put("[草泥马]", R.mipmap.emojicon_13);
            put("[神马]", R.mipmap.emojicon_14);
            put("[浮云]", R.mipmap.emojicon_15);
            put("[给力]", R.mipmap.emojicon_16);
            put("[围观]", R.mipmap.emojicon_17);
            put("[威武]", R.mipmap.emojicon_18);
            put("[熊猫]", R.mipmap.emojicon_19);
            put("[兔兔]", R.mipmap.emojicon_20);
            put("[奥特曼]", R.mipmap.emojicon_21);
            put("[囧]", R.mipmap.emojicon_22);
            put("[互粉]", R.mipmap.emojicon_23);
            put("[礼物]", R.mipmap.emojicon_24);
            put("[微笑]", R.mipmap.emojicon_25);
            put("[嘻嘻]", R.mipmap.emojicon_26);
            put("[哈哈]", R.mipmap.emojicon_27);
            put("[可爱]", R.mipmap.emojicon_28);
            put("[可怜]", R.mipmap.emojicon_29);
            put("[挖鼻]", R.mipmap.emojicon_30);
            put("[吃惊]", R.mipmap.emojicon_31);
            put("[害羞]", R.mipmap.emojicon_32);
            put("[挤眼]", R.mipmap.emojicon_33);
            put("[闭嘴]", R.mipmap.emojicon_34);
            put("[鄙视]", R.mipmap.emojicon_35);
            put("[爱你]", R.mipmap.emojicon_36);
            put("[泪]", R.mipmap.emojicon_37);
            put("[偷笑]", R.mipmap.emojicon_38);
            put("[亲亲]", R.mipmap.emojicon_39);
            put("[生病]", R.mipmap.emojicon_40);
            put("[太开心]", R.mipmap.emojicon_41);
            put("[白眼]", R.mipmap.emojicon_42);
            put("[右哼哼]", R.mipmap.emojicon_43);
            put("[左哼哼]", R.mipmap.emojicon_44);
            put("[嘘]", R.mipmap.emojicon_45);
            put("[衰]", R.mipmap.emojicon_46);
            put("[吐]", R.mipmap.emojicon_47);
            put("[委屈]", R.mipmap.emojicon_48);
            put("[抱抱]", R.mipmap.emojicon_49);
            put("[拜拜]", R.mipmap.emojicon_50);
            put("[疑问]", R.mipmap.emojicon_51);
            put("[困]", R.mipmap.emojicon_52);
            put("[钱]", R.mipmap.emojicon_53);
            put("[酷]", R.mipmap.emojicon_54);
            put("[色]", R.mipmap.emojicon_55);
            put("[ok]", R.mipmap.emojicon_56);
            put("[good]", R.mipmap.emojicon_57);
            put("[NO]", R.mipmap.emojicon_58);
            put("[赞]", R.mipmap.emojicon_59);
            // The last of sixty entries, emojicon_1 through emojicon_60, each paired with one
            // token.
            put("[弱]", R.mipmap.emojicon_60);
        }
    };

}
