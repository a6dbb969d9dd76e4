/*
 * Starts the Splash activity, then walks its view tree and prints each visible text widget's text,
 * or its hint when the text is empty. It then lays the window out at a fixed 480×800 pixels and
 * draws it into a same-sized bitmap, which it saves as a PNG.
 */
package fenmebex.com.lad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: opens the launcher on a new install, with the assessment server's
 * stand-in on this machine, prints the texts the screen shows and writes it to target/splash.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        device("");
        View screen = start(Splash.class).getWindow().getDecorView();
        waitFor(() -> true);
        System.out.println("Splash, with the server stand-in at " + server.url() + ", shows:");
        print(screen);
        // A decor view that has never been measured and laid out has zero size and draws nothing,
        // so it needs exact sizes before draw. These sizes match the bitmap, so the whole screen
        // fills the image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws;
        // try-with-resources closes the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/splash.png");
    }

    /**
     * This is a depth-first walk. A view that is INVISIBLE or GONE is skipped together with its
     * whole subtree. Any TextView subclass, such as a Button or an EditText, prints with its
     * simple class name. For example, an empty EditText with the hint Password prints as "
     * [EditText] (Password)". An empty widget with no hint prints "(null)".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  [" + view.getClass().getSimpleName() + "] "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
