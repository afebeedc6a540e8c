/*
 * Stretches the spaces in every line of a TextView except the last so that each line fills the
 * view's width. The work is posted to the view so it runs after layout, when the line count, line
 * offsets and width are known. Each space is covered by an ImageSpan holding an empty drawable
 * whose width is the computed gap. Spaces at either end of a line get zero width, and
 * findEdgeSpaces tells the loop which ones those are.
 */
package com.dorraria.comm.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextJustifier {

    /**
     * 对齐该段落的每一行
     *
     * @param textView view
     */
    public static void justify(final TextView textView) {

        //不对最后一行进行对齐处理
        //一段文本在显示时会出现好几行,每一行中的头尾空格均不能设成大于0的边距
        final AtomicBoolean justificationInProgress = new AtomicBoolean(false);

        final String plainText = textView.getText().toString();
        final TextPaint paint = textView.getPaint();
        final CharSequence styledText = textView.getText();
        // Spans go onto the view's own text if it is already Spannable; otherwise they go onto a
        // new SpannableString with the same characters, so the layout's offsets still line up.
        final Spannable spannable = styledText instanceof Spannable ? (Spannable) styledText : new SpannableString(plainText);

        textView.post(() -> {
            if (!justificationInProgress.get()) {//进行文字替换时会重新绘制,所以添加标志量,防止TextView绘制、修改交替执行
                final int preLineNum = textView.getLineCount();
                final int textViewWidth = textView.getWidth();//每一行所占的宽度是固定的

                int lineStart, lineEnd;//每一行文字的头、尾位置
                for (int lineNum = 0; lineNum < preLineNum; lineNum++) {
                    lineStart = textView.getLayout().getLineStart(lineNum);
                    lineEnd = textView.getLayout().getLineEnd(lineNum);
                    final String lineString = plainText.substring(lineStart, lineEnd);
                    if (lineNum == preLineNum - 1)//一段文字最后一行不对齐
                        break;

                    // Interior spaces share the width left after the non-space text. For example,
                    // a width of 300, non-space text measuring 240 and a trimmed line with 2
                    // spaces give 30 px per space. A line with only edge spaces divides by zero,
                    // but all of those spaces get zero width anyway.
                    final String trimmedLineString = lineString.trim();//去掉两头的空白
                    final String lineStringWithoutSpaces = lineString.replaceAll(" ", "");//块内的文字中也不应含有空白

                    //算两个非空白的文本块间应填充的空白的长度
                    final float gapLength = (textViewWidth - paint.measureText(lineStringWithoutSpaces)) / (trimmedLineString.length() - lineStringWithoutSpaces.length());//每个空格应占的长度
                    final Set<Integer> edgeSpaceIndexes = findEdgeSpaces(lineString);
                    for (int i = 0; i < lineString.length(); i++) {//对齐后的文字两头的空白无法对齐,不能设间隔
                        final char c = lineString.charAt(i);
                        final Drawable dr = new ColorDrawable(0xFFFFFF);
                        if (c == ' ') {//空白
                            //生成间隔
                            if (edgeSpaceIndexes.contains(i))//边沿的空白不能设间隔
                                dr.setBounds(0, 0, 0, 0);
                            else
                                dr.setBounds(0, 0, (int) gapLength, 0);

                            final ImageSpan imageSpan = new ImageSpan(dr);
                            spannable.setSpan(imageSpan, lineStart + i, lineStart + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                textView.setText(spannable);
                justificationInProgress.set(true);
            }
        });
    }

    //最前和最后的连续的空白
    private static Set<Integer> findEdgeSpaces(String lineString) {
        //头
        final Set<Integer> set = new HashSet<>();

        for (int i = 0; i < lineString.length() && lineString.charAt(i) == ' '; i++) {
            set.add(i);
        }

        // Returns at once for an all-space line. Otherwise the tail scan walks back from the end
        // until it meets a non-space, so "  ab " yields indexes 0, 1 and 4.
        if (set.size() == lineString.length())//若全为空格
            return set;

        //尾
        for (int i = lineString.length() - 1; i > 0 && lineString.charAt(i) == ' '; i--) {
            set.add(i);
        }

        return set;
    }
}
