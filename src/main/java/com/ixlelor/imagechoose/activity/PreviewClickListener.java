/*
 * Handles the preview button: it calls the fragment's prepareSelectedImages, then opens the
 * fragment's previewActivityClass with resultList under the extra key that
 * ImageSelectedFullScreenActivity reads.
 */
package com.ixlelor.imagechoose.activity;

import android.content.Intent;
import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    private final ImageSelectorFragment fragment;

    PreviewClickListener(ImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Called before resultList is read, so the intent carries whatever the fragment has just
        // prepared.
        fragment.prepareSelectedImages();
        Intent intent = new Intent(fragment.getActivity(), fragment.previewActivityClass);
        intent.putParcelableArrayListExtra("PRODUCT_INTRODUCE_FULL_SCREEN_VIEWPAGER", fragment.resultList);
        fragment.getActivity().startActivity(intent);
    }
}
