/*
 * Pairs a file with its selection state for a picker list. A new item starts unselected, and the
 * file cannot be replaced after construction.
 */
package com.evvilio.eshop.model.dto;

import java.io.File;

/**
 * 文件选择列表的一项：文件本身和是否已选中。
 */
public class FilePickerBean {

    private File file;
    private boolean selected;

    public FilePickerBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
