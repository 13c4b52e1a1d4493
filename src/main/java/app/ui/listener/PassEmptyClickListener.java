/*
 * A shared no-op click handler; setting it still makes a view clickable, so its clicks are
 * swallowed.
 */
package app.ui.listener;

import android.view.View;

public final class PassEmptyClickListener implements View.OnClickListener {
    public static final PassEmptyClickListener INSTANCE = new PassEmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
