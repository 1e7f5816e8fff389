/*
 * Album grid for picking images. onViewCreated reads the arguments, fills the folder list from the
 * media store and shows folder 0. Every grid tap goes through onGridItemClick, which starts the
 * camera, reports a single choice, or toggles the image in resultList and tells the host through
 * FragmentCallback. The hosting activity must implement FragmentCallback. An ImageSelectorActivity
 * host may also supply a header provider, which loads thumbnails, builds the camera file uri and
 * names the preview activity. The grid's measured size is kept in gridWidth and gridHeight, and
 * the folder popup is built on demand from folderAdapter.
 */
package com.ixlelor.imagechoose.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixlelor.imagechoose.R;
import com.ixlelor.imagechoose.bean.Image;
import com.ixlelor.imagechoose.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择网格：列出相册里的图片（可按文件夹筛选），首格可为拍照。单选模式点一张即选定；多选模式
 * 点选或取消，最多max_select_count张，预览按钮打开已选图片的大图页。
 */
public class ImageSelectorFragment extends Fragment {

    /**
     * Host contract. onImageSelected and onImageDeselected fire only in multi-select mode,
     * onImageChosen only in single mode, and onCameraPhotoTaken only after the camera returned
     * RESULT_OK.
     */
    public interface FragmentCallback {
        void onImageSelected(Image image);

        void onImageDeselected(Image image);

        void onImageChosen(Image image);

        void onCameraPhotoTaken(File imageFile);
    }

    /**
     * Any other select_count_mode value means multi-select.
     */
    static final int MODE_SINGLE = 0;
    static final int REQUEST_CAMERA = 100;

    /**
     * Multi-select picks in the order they were tapped. Membership uses Image.equals, so two
     * entries with the same path count as one.
     */
    ArrayList<Image> resultList = new ArrayList<>();
    ListPopupWindow folderPopupWindow;
    FolderAdapter folderAdapter;
    int gridWidth;
    int gridHeight;
    /**
     * Used unless the header provider names another target class.
     */
    Class<?> previewActivityClass = ImageSelectedFullScreenActivity.class;

    private FragmentCallback callback;
    private ImageSelectorActivity.SelectorHeaderCallback headerProvider;
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private File cameraFile;
    private GridView gridView;
    private Button categoryButton;
    private View footer;
    private final ImageGridAdapter imageAdapter = new ImageGridAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time when the host does not implement
        // FragmentCallback.
        callback = (FragmentCallback) context;
        if (context instanceof ImageSelectorActivity) {
            headerProvider = ((ImageSelectorActivity) context).getHeaderProvider();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // getArguments must not be null. A missing max_select_count reads as 0, and with maxCount
        // 0 every new pick in multi mode hits the limit toast.
        maxCount = args.getInt("max_select_count");
        mode = args.getInt("select_count_mode");
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<Image> defaults = args.getParcelableArrayList("default_result");
        // Default picks are kept only in multi mode; in single mode resultList stays empty.
        if (mode != MODE_SINGLE && defaults != null) {
            resultList.addAll(defaults);
        }
        if (headerProvider != null && headerProvider.getTargetClass() != null) {
            previewActivityClass = headerProvider.getTargetClass();
        }

        footer = view.findViewById(R.id.mRlImageSelectorFooter);
        categoryButton = view.findViewById(R.id.mBtnImageCategory);
        categoryButton.setOnClickListener(new FolderToggleClickListener(this));
        Button previewButton = view.findViewById(R.id.mBtnImagePreview);
        previewButton.setOnClickListener(new PreviewClickListener(this));
        // Single mode has no selection to preview, so the button is hidden.
        previewButton.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);

        gridView = view.findViewById(R.id.mGvImageSelector);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                onGridItemClick(imageAdapter.getItem(position));
            }
        });
        // Records the grid's size on every layout pass, so the values follow rotations and
        // resizes.
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                gridWidth = right - left;
                gridHeight = bottom - top;
            }
        });

        // loadFolders queries the media store synchronously here, while the view is being created.
        folderAdapter = new FolderAdapter(getActivity(), loadFolders());
        // Index 0 is the folder with all images, plus the camera cell when it is enabled.
        showFolder(0);
    }

    /**
     * Reads the images of the media store, newest first, grouped by folder; entry 0 holds them all.
     */
    private List<Folder> loadFolders() {
        List<Folder> folders = new ArrayList<>();
        Folder all = new Folder(getString(R.string.image_select_all));
        folders.add(all);
        Map<String, Folder> byDir = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Only JPEG and PNG rows, newest DATE_ADDED first. Column indices 0, 1 and 2 read below
        // follow the projection: path, display name, date.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = path != null ? new File(path) : null;
                // Rows with a null path or a file no longer on disk are skipped, so the grid and
                // the folder counts show only files that exist.
                if (file == null || !file.exists()) {
                    continue;
                }
                Image image = new Image(path, cursor.getString(1), cursor.getLong(2), false);
                all.images.add(image);
                // Folders are keyed by absolute parent path, so two directories with the same name
                // stay separate entries that show the same label.
                String dir = file.getParentFile().getAbsolutePath();
                Folder folder = byDir.get(dir);
                if (folder == null) {
                    folder = new Folder(file.getParentFile().getName());
                    byDir.put(dir, folder);
                }
                folder.images.add(image);
            }
            cursor.close();
        }
        // The LinkedHashMap keeps folders in first-seen order. Rows come newest first, so folders
        // appear in the order of their newest image.
        folders.addAll(byDir.values());
        return folders;
    }

    private void showFolder(int index) {
        folderAdapter.setSelectIndex(index);
        Folder folder = folderAdapter.getItem(index);
        List<Image> items = new ArrayList<>();
        // The camera cell is added only to folder 0, at position 0, so grid positions in every
        // other folder map straight to images.
        if (showCamera && index == 0) {
            items.add(new Image(null, null, 0, true));
        }
        items.addAll(folder.images);
        imageAdapter.setImages(items);
        categoryButton.setText(folder.name);
    }

    void createPopupFolderList(int width, int height) {
        folderPopupWindow = new ListPopupWindow(getActivity());
        folderPopupWindow.setAdapter(folderAdapter);
        folderPopupWindow.setContentWidth(width);
        folderPopupWindow.setWidth(width);
        // The popup takes five-eighths of the given height, for example 1600 gives 1000 pixels.
        folderPopupWindow.setHeight(height * 5 / 8);
        folderPopupWindow.setAnchorView(footer);
        folderPopupWindow.setModal(true);
        folderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then swaps the grid's list and scrolls back to the top of the
                // new folder.
                folderPopupWindow.dismiss();
                showFolder(position);
                gridView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Drops from the selection the images whose file is gone, before they are handed to the preview.
     */
    void prepareSelectedImages() {
        // Walks backwards, so removing entry i never shifts entries that have not been visited
        // yet.
        for (int i = resultList.size() - 1; i >= 0; i--) {
            if (resultList.get(i).path == null || !new File(resultList.get(i).path).exists()) {
                resultList.remove(i);
            }
        }
    }

    private void onGridItemClick(Image image) {
        // The order of the branches matters. The camera cell is handled before any selection
        // logic, and deselection is tested before the limit, so a full selection can still shrink.
        // Example: with maxCount 3 and three picks, tapping a picked image removes it, while
        // tapping an unpicked one shows the limit toast.
        if (image.isCamera) {
            takePhoto();
        } else if (mode == MODE_SINGLE) {
            callback.onImageChosen(image);
        } else if (resultList.contains(image)) {
            resultList.remove(image);
            // Redraws the grid so the tapped cell's indicator reflects its new state.
            imageAdapter.notifyDataSetChanged();
            callback.onImageDeselected(image);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(getActivity(), getString(R.string.image_select_limit, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            resultList.add(image);
            imageAdapter.notifyDataSetChanged();
            callback.onImageSelected(image);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles ACTION_IMAGE_CAPTURE, shows a toast and returns before any
        // file is made.
        if (intent.resolveActivity(requireActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.image_select_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // Prefers the external cache and falls back to internal storage when external storage is
        // unavailable.
        File dir = requireContext().getExternalCacheDir() != null ? requireContext().getExternalCacheDir()
                : requireContext().getCacheDir();
        // A millisecond timestamp in the name gives each capture its own file.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // When a header provider exists, it builds the uri and is handed the intent; otherwise a
        // plain file uri is used.
        Uri uri = headerProvider != null ? headerProvider.getFileUri(cameraFile, intent) : Uri.fromFile(cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results of other requests, and any result when no photo is pending.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onCameraPhotoTaken(cameraFile);
        } else {
            // On cancel or failure the pending file is deleted; delete simply returns false when
            // the camera never wrote it.
            cameraFile.delete();
        }
        // Cleared in both cases, so a later result cannot act on the same file again.
        cameraFile = null;
    }

    private void loadImage(Image image, ImageView view) {
        if (headerProvider != null) {
            // The provider is given a File, so every image reaching this method must have a
            // non-null path; the camera cell never gets here.
            headerProvider.loadFileImage(new File(image.path), view);
        } else {
            ImageLoader.displayImage(getActivity(), image.path, view);
        }
    }

    /** One album folder: its name and its images, newest first. */
    static class Folder {
        final String name;
        final List<Image> images = new ArrayList<>();

        Folder(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // The popup row label, for example "Camera (12)".
            return name + " (" + images.size() + ")";
        }
    }

    /** The folder list of the popup, which remembers the folder shown. */
    static class FolderAdapter extends ArrayAdapter<Folder> {
        /**
         * Written by showFolder whenever a folder is shown, so it always holds the index of the
         * folder on screen.
         */
        private int selectIndex;

        FolderAdapter(Context context, List<Folder> folders) {
            super(context, android.R.layout.simple_list_item_1, folders);
        }

        int getSelectIndex() {
            return selectIndex;
        }

        void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }
    }

    /** The grid: the camera cell, then the images, each marked when selected. */
    class ImageGridAdapter extends BaseAdapter {
        private List<Image> images = new ArrayList<>();

        void setImages(List<Image> images) {
            // Keeps the given list itself, not a copy, and redraws the grid.
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Image getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep camera cells and image cells in separate recycling pools, so
            // convertView always has the layout that its position needs.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).isCamera ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Image image = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (image.isCamera) {
                // The camera cell has nothing to bind, so a recycled view is returned as it is.
                return convertView != null ? convertView
                        : inflater.inflate(R.layout.list_item_image_select_camera, parent, false);
            }
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.list_item_image_select, parent, false);
            ImageView picture = view.findViewById(R.id.mIvImageSelectItem);
            View indicator = view.findViewById(R.id.mIvImageSelectIndicator);
            indicator.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            // contains compares by path, so the indicator stays correct when the same image is
            // shown in another folder.
            indicator.setSelected(resultList.contains(image));
            loadImage(image, picture);
            return view;
        }
    }
}
