/*
 * Lets the user pick files for a calling screen. The file list is browsed from the directory given
 * by StorageUtils.getDiskCacheDir, optionally limited to Excel types, with up to limitCount files
 * picked. currentDir moves below rootDir as folders are opened and closed. selectedFiles survives
 * those moves and is matched by absolute path against the items rebuilt for each folder.
 * Confirming returns the chosen paths as one comma-joined string under FILE_DATA. A bottom popup
 * can instead open the system content picker, whose result arrives with request code 848, replaces
 * the selection and returns at once.
 */
package com.evvilio.eshop.module.filepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.refresh.DefaultRecyAnimator;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.dto.FilePickerBean;
import com.evvilio.eshop.module.filepicker.adapter.FilePickerAdapter;
import com.evvilio.eshop.module.filepicker.util.FileTypes;
import com.evvilio.eshop.module.filepicker.util.FileUtils;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.FileDownloadHelper;
import com.evvilio.eshop.util.SpinnerPopup;
import com.evvilio.eshop.util.StorageUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.LoadingLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilePickerActivity extends BaseSupportActivity {

    /**
     * The value stored under this key is the selected paths joined by commas, with no trailing
     * comma.
     */
    public static String FILE_DATA = "fileData";//返回的数据

    private static String FILE_TYPE_KEY = "fileType";//限制文件类型(Excel...)
    private static String LIMIT_COUNT_KEY = "limitCount";//限制文件数量
    /**
     * Any fileType other than ONLY_EXCEL, including ALL_FILE, turns off filtering.
     */
    public static final int ALL_FILE = -1;//文件类型：全部文件
    public static final int ONLY_EXCEL = 1;//文件类型：仅Excel文件

    @BindView(R.id.recycler_View)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.title_operation)
    protected TextView title_operation;
    private FilePickerAdapter filePickerAdapter;
    @BindView(R.id.tvSource)
    protected TextView tvSource;
    @BindView(R.id.llBottom)
    protected LinearLayout llBottom;
    private SpinnerPopup spinnerPopup;

    /**
     * Set only by loadDirectory. goBack compares it with rootDir by absolute path to decide
     * between going up and closing.
     */
    private File currentDir;//当前目录
    private File rootDir;//顶层目录

    /**
     * Ids carried by the popup entries. Only storageFileType triggers an action, so choosing the
     * app-file entry just closes the popup.
     */
    private int appFileType = 1;//应用内文档
    private int storageFileType = 2;//手机文件

    private int limitCount = 1;
    private int fileType = -1;//要进行过滤的文件类型

    /**
     * Rebuilt with fresh beans on every directory load.
     */
    private List<FilePickerBean> displayFiles;//当前显示的数据
    /**
     * May hold beans from earlier folders. loadDirectory swaps them for the matching beans of the
     * current listing.
     */
    private List<FilePickerBean> selectedFiles = new ArrayList<>();


    /**
     * 设置数据
     */
    @Override
    protected void iniData() {
        super.iniData();
        // Without extras the defaults apply: one file, with no type filter.
        if (getIntent() != null) {
            limitCount = getIntent().getIntExtra(LIMIT_COUNT_KEY, 1);
            fileType = getIntent().getIntExtra(FILE_TYPE_KEY, -1);
        }
        selectedFiles.clear();
        initViews();
        // rootDir must be set before loadDirectory, which compares the directory against it.
        rootDir = StorageUtils.getDiskCacheDir(this);
        loadDirectory(rootDir);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The confirm button (title_operation) is on the common title bar, which keeps it hidden
        // until a screen shows it.
        title_operation.setVisibility(View.VISIBLE);
        title_operation.setText(R.string.confirm);
        new LoadingLayout(this, mRecyclerView);
        initRecyclerView();
        initPopup();
    }

    /**
     * 打开Popupwindow
     */
    private void showPopup() {
        // Does nothing if the popup has not been built or is already open, so repeated taps cannot
        // stack windows.
        if (spinnerPopup == null || spinnerPopup.isShowing())
            return;
        spinnerPopup.setWidth(llBottom.getWidth());
        // Measuring with unspecified (0) specs gives the content's natural height before it is
        // shown, which is needed to place it.
        spinnerPopup.getContentView().measure(0, 0);
        int height = spinnerPopup.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        llBottom.getLocationOnScreen(location);
        // The window is dimmed here, and the dismiss listener set in initPopup restores it.
        spinnerPopup.setWindowAlpha(getActivity(), 0.5f);
        // Opens the popup above the bottom bar, at a y of the bar's screen top minus twice the
        // content height. For example, a bar at 1800 with 200 px of content gives 1400.
        spinnerPopup.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0, location[1] - height * 2);
    }

    /**
     * 关闭Popupwindow
     */
    private void dismissPopup() {
        if (spinnerPopup != null && spinnerPopup.isShowing()) {
            spinnerPopup.dismiss();
        }
    }

    /**
     * Spinner的数据和监听
     */
    private void initPopup() {
        List<ChooseTextInfo> spinnerList = new ArrayList<>();
        spinnerList.add(new ChooseTextInfo(getString(R.string.app_file), appFileType));
        spinnerList.add(new ChooseTextInfo(getString(R.string.storage_file), storageFileType));
        spinnerPopup = new SpinnerPopup<>(getContext(), spinnerList, "name", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup is closed before the system picker is launched.
                dismissPopup();
                ChooseTextInfo info = (ChooseTextInfo) adapterView.getAdapter().getItem(i);
                if (info != null) {
                    if (info.getId() == storageFileType) {
                        openFileChooser();
                    }
                }
            }
        });
        spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                spinnerPopup.setWindowAlpha(getActivity(), 1.0f);
            }
        });
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        filePickerAdapter = new FilePickerAdapter(R.layout.item_file_picker, this);
        mRecyclerView.setAdapter(filePickerAdapter);
        mRecyclerView.setItemAnimator(new DefaultRecyAnimator());
        filePickerAdapter.openLoadAnimation(3);
        filePickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(adapter, view, position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 检查是否选中了文件
     */
    private boolean checkSelection() {
        // Shows a toast and returns false when nothing is picked, so confirm never returns an
        // empty result.
        boolean selected = true;
        if (AppUtils.isListEmpty(selectedFiles)) {
            selected = false;
            ToastUtils.showToast(getString(R.string.choose_item_first));
        }
        return selected;
    }

    /**
     * 绑定点击
     */
    @OnClick({R.id.img_back, R.id.title_operation, R.id.rlSource})
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                goBack();
                break;
            case R.id.title_operation://确定
                if (checkSelection()) {
                    returnSelectedFiles();
                }
                break;
            case R.id.rlSource://打开文件源
                showPopup();
                break;
        }
    }

    /**
     * 返回上一级
     */
    private void goBack() {
        // At the root, back closes the screen. Deeper down it shows the parent, so the user climbs
        // back one level at a time.
        if (currentDir.getAbsolutePath().equals(rootDir.getAbsolutePath())) {
            close();
        } else {
            loadDirectory(currentDir.getParentFile());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_picker;
    }

    /**
     * 加载目录下的文件
     */
    private void loadDirectory(File dir) {
        // The title reads please_choose at the root and previous_folder everywhere else.
        currentDir = dir;
        if (currentDir.getAbsolutePath().equals(rootDir.getAbsolutePath())) {
            title.setText(R.string.please_choose);
        } else {
            title.setText(R.string.previous_folder);
        }
        displayFiles = new ArrayList<>();
        File[] files = dir.listFiles();
        String[] mimeTypes = getAcceptedMimeTypes();//根据fileType过滤文件
        for (int i = 0; i < files.length; i++) {
            FilePickerBean fileItem = new FilePickerBean(files[i]);
            // Directories always stay visible so the user can still navigate while a filter is on.
            // With no filter, every entry is listed.
            if (mimeTypes == null || files[i].isDirectory()) {
                displayFiles.add(fileItem);
                continue;
            }
            // With a filter on, a file is kept only if its extension maps to a known type whose
            // MIME type matches one of the accepted ones, ignoring case. Unknown extensions are
            // dropped.
            String extension = FileUtils.getExtension(files[i].getName());
            FileTypes.FileType fileType = FileTypes.getInstance().findByExtension(extension);
            if (fileType == null) {
                continue;
            }
            boolean typeAllowed = false;
            for (int j = 0; j < mimeTypes.length; j++) {
                if (mimeTypes[j].equalsIgnoreCase(fileType.getMimeType())) {
                    typeAllowed = true;
                    break;
                }
            }
            if (typeAllowed) {
                displayFiles.add(fileItem);
            }
        }
        //如果原来已有已选中的文件，这需要把改变数据源的相应的已选文件为已选中
        if (!AppUtils.isListEmpty(displayFiles) && !AppUtils.isListEmpty(selectedFiles)) {
            // Maps each index in selectedFiles to the freshly built bean for the same path, which
            // is also marked selected. Replacing the entries after the search loop keeps the size
            // and order of selectedFiles unchanged. It also means a later toggle in this listing
            // updates the very object the selection holds. Example: if selectedFiles is [old
            // a.xls] and the folder lists a.xls, the map holds {0 → new a.xls}, and index 0 is
            // swapped.
            Map<Integer, FilePickerBean> replacePos = new HashMap<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                FilePickerBean selectedItem = selectedFiles.get(i);
                for (int j = 0; j < displayFiles.size(); j++) {
                    FilePickerBean item = displayFiles.get(j);
                    if (selectedItem.getFile().getAbsolutePath().equals(item.getFile().getAbsolutePath())) {
                        item.setSelected(true);
                        replacePos.put(i, item);
                        break;
                    }
                }
            }
            for (Integer pos : replacePos.keySet()) {
                selectedFiles.remove(pos.intValue());
                selectedFiles.add(pos, replacePos.get(pos));
            }
        }

        // The adapter is given the new list, which replaces the previous listing.
        filePickerAdapter.setNewData(displayFiles);
    }

    /**
     * 获取Support的MimeTypes
     */
    private String[] getAcceptedMimeTypes() {
        // Returns null when no filter applies. loadDirectory and openFileChooser both treat null
        // as "accept everything".
        String[] mimeTypes = null;
        switch (fileType) {
            case ONLY_EXCEL:
                mimeTypes = FileDownloadHelper.getInstance(this).getExcelMimeTypes();
                break;
        }
        return mimeTypes;
    }

    /**
     * 选择
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        FilePickerBean fileItem = (FilePickerBean) adapter.getItem(position);
        // Tapping a directory opens it. Tapping a file toggles its selection.
        if (fileItem.getFile().isDirectory()) {
            loadDirectory(fileItem.getFile());
        } else {
            boolean selected = fileItem.isSelected();
            if (selected) {
                fileItem.setSelected(false);
                // The selected copy is found by absolute path rather than by reference, so a bean
                // from another listing still matches.
                int actualPos = -1;
                //当当前点击的文件已经被选中时，找出这个已经被选中的item在selectFiles的位置
                for (int i = 0; i < selectedFiles.size(); i++) {
                    if (fileItem.getFile().getAbsolutePath().equals(selectedFiles.get(i).getFile().getAbsolutePath())) {
                        actualPos = i;
                        break;
                    }
                }
                if (actualPos >= 0 && actualPos < selectedFiles.size()) {
                    selectedFiles.remove(actualPos);
                }
                adapter.notifyItemChanged(position);
                // The confirm label shows the count in brackets while at least one file is
                // selected.
                if (selectedFiles.size() == 0) {
                    title_operation.setText(R.string.confirm);
                } else {
                    title_operation.setText(getString(R.string.confirm) + "(" + selectedFiles.size() + ")");
                }
            } else {
                // At the limit, a limit of 1 swaps the old pick for the new one. The old bean is
                // cleared and the whole list redrawn, because its row position is unknown. Larger
                // limits refuse the tap with a toast.
                if (selectedFiles.size() >= limitCount) {
                    if (limitCount == 1) { //直接替换，不用达到上限
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            selectedFiles.get(i).setSelected(false);
                        }
                        selectedFiles.clear();
                        fileItem.setSelected(true);
                        selectedFiles.add(fileItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(getString(R.string.is_limit_count));
                    }
                } else {
                    fileItem.setSelected(true);
                    selectedFiles.add(fileItem);
                    adapter.notifyItemChanged(position);
                    title_operation.setText(getString(R.string.confirm) + "(" + selectedFiles.size() + ")");
                }
            }
        }
    }

    /**
     * 文件选择器跳转
     *
     * @param limitCount 限制文件数量
     * @param fileType   限制文件类型
     */
    public static void showFilePickerForResult(Activity mContext, int limitCount, int fileType) {
        // Callers receive the result with request code 848 and read FILE_DATA from its extras.
        Intent intent = new Intent(mContext, FilePickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(LIMIT_COUNT_KEY, limitCount);
        bundle.putInt(FILE_TYPE_KEY, fileType);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, 848);
    }

    /**
     * 返回选中结果
     */
    private void returnSelectedFiles() {
        // The launching intent is sent back as the result, so the original limit and type extras
        // return alongside FILE_DATA.
        Intent data = getIntent();
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // For example, /d/a.xls and /d/b.xls become "/d/a.xls,/d/b.xls". An empty selection gives
        // an empty string.
        StringBuilder fileStr = new StringBuilder();
        for (int i = 0; i < selectedFiles.size(); i++) {
            fileStr.append(selectedFiles.get(i).getFile().getPath()).append(",");
        }
        if (fileStr.toString().endsWith(",")) {
            fileStr.deleteCharAt(fileStr.length() - 1);
        }
        bundle.putString(FILE_DATA, fileStr.toString());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        close();
    }

    /**
     * 各种文件选择返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 848 is the code openFileChooser uses for the system picker.
        switch (requestCode) {
            case 848:
                if (resultCode == RESULT_OK) {
                    // ClipData carries the multi-select result and getData a single pick. Either
                    // way, within the limit, it replaces the in-app selection and returns at once.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        Log.e("devlog", "选择文件数：" + count);
                        // Over the limit, the system pick is rejected with a toast and the in-app
                        // selection is left as it was.
                        if (count > limitCount) {
                            ToastUtils.showToast(getString(R.string.is_limit_count));
                            break;
                        }
                        selectedFiles.clear();
                        for (int i = 0; i < count; i++) {
                            // Each returned content URI is resolved to a filesystem path by
                            // FileDownloadHelper.getFilePath before being wrapped as a bean.
                            String path = FileDownloadHelper.getFilePath(FilePickerActivity.this, data.getClipData().getItemAt(i).getUri());
                            Log.e("devlog", "选择文件" + i + "  路径为：" + path);
                            File file = new File(path);
                            selectedFiles.add(new FilePickerBean(file));
                        }
                        returnSelectedFiles();
                    } else if (data.getData() != null) {//返回单个文件数据
                        String path = FileDownloadHelper.getFilePath(FilePickerActivity.this, data.getData());
                        File file = new File(path);
                        selectedFiles.clear();
                        selectedFiles.add(new FilePickerBean(file));
                        returnSelectedFiles();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is closed first so its window is not left attached to a destroyed activity.
        dismissPopup();
        super.onDestroy();
    }

    /**
     * 打开文件选择器
     */
    private void openFileChooser() {
        String[] mimeTypes = getAcceptedMimeTypes();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        File outImage = StorageUtils.getDiskCacheDir(this);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(ToastUtils.getAppContext(), "com.evvilio.eshop.app.takephoto.fileprovider", outImage);
        } else {
            imageUri = Uri.fromFile(outImage);
        }
        intent.setDataAndType(imageUri, "*/*");
        // Multiple selection is offered only when more than one file is allowed. onActivityResult
        // still checks the returned count against the limit.
        if (limitCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (mimeTypes != null && mimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        try {
            // If no app can handle the request, the exception is caught and the user is told to
            // install a file manager.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_attachment)), 848);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            ToastUtils.showToast(getString(R.string.please_install_file_manager_first));
        }
    }
}
