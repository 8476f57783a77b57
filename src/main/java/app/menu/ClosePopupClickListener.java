/*
 * Click listener that dismisses its popup window only if the popup exists and is showing; a null
 * or hidden popup is left alone.
 */
package app.menu;

import android.view.View;
import android.widget.PopupWindow;

public final class ClosePopupClickListener implements View.OnClickListener {

    public final PopupWindow popupWindow;

    public ClosePopupClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }
}
