/*
 * Wraps an AppCompat ActionBar as a TitleBar and exposes it through a public final field.
 */
package actionbar;

import androidx.appcompat.app.ActionBar;

public class ToolbarTitleBar implements TitleBar {
    public final ActionBar toolbarWrapper;

    public ToolbarTitleBar(ActionBar toolbarWrapper) {
        this.toolbarWrapper = toolbarWrapper;
    }
}
