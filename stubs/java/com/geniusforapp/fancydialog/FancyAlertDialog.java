/*
 * Stand-in for the fancydialog library's FancyAlertDialog (not served by any registry): a dialog
 * with an optional image, a title, a body and up to two coloured buttons. build() makes the
 * dialog; show() lays it out from the builder's current values and shows it.
 */
package com.geniusforapp.fancydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Setters only record values; build() creates the dialog, so it must be called before show(),
 * which otherwise has no dialog to fill. show() lays out, top to bottom, the optional image, the
 * title, the body, then the negative and positive buttons, each added only when its text is set.
 * Colour arguments are resource ids, and 0 keeps the default colour. A click passes the dialog to
 * its listener, and this stub never dismisses the dialog itself.
 */
public class FancyAlertDialog extends Dialog {

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    FancyAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private FancyAlertDialog dialog;
        private String title, body, positiveText, negativeText;
        private int titleColor, positiveColor, negativeColor;
        private Drawable image;
        private OnPositiveClicked onPositive;
        private OnNegativeClicked onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveColor(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        public Builder setNegativeColor(int colorRes) {
            this.negativeColor = colorRes;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public Builder setImageDrawable(Drawable image) {
            this.image = image;
            return this;
        }

        public Builder setImageRecourse(int drawableRes) {
            this.image = ContextCompat.getDrawable(context, drawableRes);
            return this;
        }

        public Builder build() {
            dialog = new FancyAlertDialog(context);
            return this;
        }

        public void show() {
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            if (image != null) {
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(image);
                layout.addView(imageView);
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            if (titleColor != 0) {
                titleView.setTextColor(ContextCompat.getColor(context, titleColor));
            }
            layout.addView(titleView);
            TextView bodyView = new TextView(context);
            bodyView.setText(body);
            layout.addView(bodyView);
            if (negativeText != null) {
                layout.addView(button(negativeText, negativeColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onNegative != null) {
                            onNegative.OnClick(view, dialog);
                        }
                    }
                }));
            }
            if (positiveText != null) {
                layout.addView(button(positiveText, positiveColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPositive != null) {
                            onPositive.OnClick(view, dialog);
                        }
                    }
                }));
            }
            dialog.setContentView(layout);
            dialog.show();
        }

        private Button button(String text, int colorRes, View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(0xFFFFFFFF);
            if (colorRes != 0) {
                button.setBackgroundColor(ContextCompat.getColor(context, colorRes));
            }
            button.setOnClickListener(listener);
            return button;
        }
    }
}
