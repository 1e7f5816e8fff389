/*
 * Toggles the fragment's folder popup: it builds the popup on first use from the grid size, hides
 * it when it is showing, and otherwise shows it and scrolls to the selected folder.
 */
package com.ixlelor.imagechoose.activity;

import android.view.View;

class FolderToggleClickListener implements View.OnClickListener {

    private final ImageSelectorFragment fragment;

    FolderToggleClickListener(ImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.folderPopupWindow == null) {
            // Lazy creation means later clicks reuse the same popup and keep its state.
            fragment.createPopupFolderList(fragment.gridWidth, fragment.gridHeight);
        }

        if (fragment.folderPopupWindow.isShowing()) {
            fragment.folderPopupWindow.dismiss();
        } else {
            fragment.folderPopupWindow.show();
            // make sure initially highlighted item visible
            int index = fragment.folderAdapter.getSelectIndex();
            // The list scrolls to the row above the highlighted one, so index 3 scrolls to row 2,
            // and index 0 stays 0 so the value never goes negative.
            if (index != 0) {
                index--;
            }
            fragment.folderPopupWindow.getListView().setSelection(index);
        }
    }
}
