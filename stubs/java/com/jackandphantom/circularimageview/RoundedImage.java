/*
 * Stand-in for the circularimageview library's RoundedImage (not served by any registry): an
 * ImageView that layouts name and Glide fills.
 */
package com.jackandphantom.circularimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImage extends ImageView {

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
