/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Drops clicks on this listener that arrive before the main thread has handled the previous one. Subclasses override
 * either doClick(View) (the real name) or a(View) (its shortened name in some binders); neither is
 * abstract, and doClick falls through to a, so the click reaches whichever one is overridden.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    // Posted to the main thread, not to the view: a view that is not attached would hold the
    // runnable back and leave every click disabled.
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable enableAgain = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            MAIN.post(enableAgain);
            doClick(v);
        }
    }

    public void doClick(View v) {
        a(v);
    }

    public void a(View v) {
    }
}
