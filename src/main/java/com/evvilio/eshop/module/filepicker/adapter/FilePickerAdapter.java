/*
 * Renders one file-picker row per FilePickerBean: the list adapter calls convert for each row,
 * which picks an icon, builds an info line and sets the checkbox image from isSelected.
 * Directories get a fixed document icon and only the relative modified time. Files get a size from
 * FileUtils.formatSize, then an icon looked up by extension in the FileTypes singleton, then the
 * time. One StringBuilder is shared by every convert call, so it is cleared first.
 */
package com.evvilio.eshop.module.filepicker.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.FilePickerBean;
import com.evvilio.eshop.module.filepicker.util.FileTypes;
import com.evvilio.eshop.module.filepicker.util.FileUtils;
import com.evvilio.eshop.util.DateUtils;

public class FilePickerAdapter extends BaseQuickAdapter<FilePickerBean, BaseViewHolder> {

    private Context context;
    /**
     * Shared by every convert call; its text is valid only until the next call clears it.
     */
    private StringBuilder infoBuilder;

    public FilePickerAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        infoBuilder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, FilePickerBean item) {
        // Fallback icon, kept when the name has no dot or the extension is not in the FileTypes
        // table.
        int iconRes = R.drawable.ic_file_unknown;

        // Required because the builder still holds the previous row's text.
        infoBuilder.delete(0, infoBuilder.length());
        if (item.getFile().isDirectory()) {
            iconRes = R.drawable.ic_file_document;
        } else {
            // Four spaces separate the size from the time, giving text such as "1.50KB" followed
            // by four spaces and then the relative time.
            infoBuilder.append(FileUtils.formatSize(item.getFile())).append("    ");
            String extension = FileUtils.getExtension(item.getFile().getName());
            FileTypes.FileType fileType = FileTypes.getInstance().findByExtension(extension);
            // findByExtension returns null both for a null extension (a name without a dot) and
            // for an unlisted one, and either way the default icon stays.
            if (fileType != null) iconRes = fileType.getIconRes();
        }
        infoBuilder.append(DateUtils.getRelativeTime(item.getFile().lastModified(), context));

        helper.setText(R.id.tvSubject, item.getFile().getName())
                .setText(R.id.tvInfo, infoBuilder.toString())
                .setImageResource(R.id.ivIcon, iconRes)
                .setImageResource(R.id.ivChoose, item.isSelected()?
                        R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def);
    }

}
