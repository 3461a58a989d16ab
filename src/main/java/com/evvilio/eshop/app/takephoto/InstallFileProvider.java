package com.evvilio.eshop.app.takephoto;

import androidx.core.content.FileProvider;

/**
 * 安装文件provider
 */

public class InstallFileProvider extends FileProvider {
}
