/*
 * Turns bracketed emoji names in text into inline images. The constructor compiles one regex
 * alternation of all the names and fills the static name-to-drawable map. replaceStrInText covers
 * each match with an ImageSpan holding a scaled copy of the drawable, while replaceStrInEdit
 * builds a span for a single emoji chosen by index. Scaling reads the current factors, so the
 * setters affect only later calls.
 */
package com.melvenia.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.brinevik.android.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    private Pattern mPattern;
    private Context mContext;
    /**
     * Static, so every instance shares it.
     */
    private static HashMap<String, Integer> mEmojiMap = new HashMap<>();
    /**
     * Parallel to emojiName: index i of each array belongs to the same emoji, so both arrays must
     * keep the same length and order.
     */
    public static int[] emojiDrawableId = new int[] {R.mipmap.mood1, R.mipmap.mood2, R.mipmap.mood3,
            R.mipmap.mood4, R.mipmap.mood5, R.mipmap.mood6, R.mipmap.mood7, R.mipmap.mood8,
            R.mipmap.mood9, R.mipmap.mood10, R.mipmap.mood11, R.mipmap.mood12};
    public static String[] emojiName = new String[] {"[求打赏]", "[酷]",
            "[泪流满面]", "[爱你]", "[生气]", "[卖萌]", "[大笑]", "[疑问]", "[震惊]", "[哭]", "[怒]", "[哈欠]"};

    private float heightScale = 0.6f;
    private float widthScale = 0.6f;

    public EmojiUtil(Context context) {
        this.mContext = context;
        mPattern = buildPattern();
        mEmojiMap = getEmojiMap();
    }

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(emojiName.length * 3);

        patternString.append('(');
        for (String s : emojiName) {
            // Quoting is needed because '[' and ']' are regex metacharacters; unquoted, "[酷]"
            // would match only a single character.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')', so two names give (A|B) rather than an empty last
        // alternative that matches everywhere.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    public CharSequence replaceStrInText(CharSequence sequence) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        Matcher matcher = mPattern.matcher(sequence);
        while (matcher.find()) {
            // Each match is one of the names the map is filled from, so it looks up that emoji's
            // drawable id.
            int res = mEmojiMap.get(matcher.group());
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), res);
            // If decoding fails, the name stays as plain text.
            if (bitmap != null) {
                Bitmap newbitmap = bulidBitMap(bitmap);
                ImageSpan imageSpan = new ImageSpan(mContext, newbitmap);
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the name out of the image
                // span.
                builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    public static HashMap<String, Integer> getEmojiMap() {
        // Fills the map only while it is empty, so creating more instances does not add the
        // entries again.
        if (mEmojiMap.size() == 0) {
            for (int i = 0; i < emojiName.length; i++) {
                mEmojiMap.put(emojiName[i], emojiDrawableId[i]);
            }
        }
        return mEmojiMap;
    }

    public SpannableString replaceStrInEdit(int postion) {
        // postion must be between 0 and 11; any other value throws ArrayIndexOutOfBoundsException
        // here.
        String str = emojiName[postion];
        SpannableString spannableString = new SpannableString(str);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                emojiDrawableId[postion]);
        if (bitmap != null) {
            Bitmap newbitmap = bulidBitMap(bitmap);
            ImageSpan imageSpan = new ImageSpan(mContext, newbitmap);
            // In these names '[' comes first and ']' last, so the span covers the whole string,
            // for example 0 to 3 for "[酷]".
            spannableString.setSpan(imageSpan, str.indexOf('['), str.indexOf(']') + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private Bitmap bulidBitMap(Bitmap bitmap) {
        int rawHeigh = bitmap.getHeight();
        int rawWidth = bitmap.getWidth();
        Matrix matrix = new Matrix();
        // With the default 0.6 factors, a 100x80 bitmap comes out at 60x48; passing true turns on
        // filtering to smooth the downscale.
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
    }

    public float getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public float getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }


}
