/*
 * Deletes files or whole directory trees and writes bytes to a file. delete dispatches to
 * deleteSingleFile or to the recursive deleteDirectory, and every outcome is logged through
 * LogUtil.logLongError. writeBytes either appends at the end of the file or overwrites it, and it
 * reports I/O errors only as stack traces.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 操作文件或者文件夹的方法
 */
public class FileUtil {
    /**
     * 删除文件/文件夹
     *
     * @param file 文件
     * @return 是否成功
     */
    public static boolean delete(File file) {
        // A null or already missing target counts as success.
        if (file == null || !file.exists()) {
            // 非空校验
            return true;
        }
        if (file.isFile()) {
            // 文件
            return deleteSingleFile(file);
        } else {
            // 文件夹
            return deleteDirectory(file);
        }
    }

    /**
     * 删除文件/文件夹
     *
     * @param filePath 文件地址
     * @return 是否成功
     */
    public static boolean delete(String filePath) {
        if (filePath == null) {
            return true;
        }
        return delete(new File(filePath));
    }

    /**
     * 递归删除目录及目录下的文件
     *
     * @param dir 需要删除的目录
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(File dir) {
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!(dir.exists() && dir.isDirectory())) {
            LogUtil.logLongError("--Method--", "删除目录失败：" + dir.getAbsolutePath() + "不存在！");
            return false;
        }

        boolean success = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dir.listFiles();
        // listFiles gives null when the directory cannot be read, and that is treated as failure.
        if (files == null) {
            return false;
        }
        // Deletes children depth-first and stops at the first one that fails. Entries that are
        // neither file nor directory are skipped and do not count as failure.
        for (File file : files) {
            if (file.isFile()) {
                // 删除子文件
                success = deleteSingleFile(file);
                if (!success) {
                    break;
                }
            } else if (file.isDirectory()) {
                // 删除子目录
                success = deleteDirectory(file);
                if (!success) {
                    break;
                }
            }
        }

        if (!success) {
            LogUtil.logLongError("--Method--", "删除目录失败！");
            return false;
        }

        // 删除当前目录
        if (dir.delete()) {
            LogUtil.logLongError("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + dir.getAbsolutePath() + "成功！");
            return true;
        } else {
            LogUtil.logLongError("--Method--", "删除目录：" + dir.getAbsolutePath() + "失败！");
            return false;
        }

    }

    /**
     * 删除单个文件
     *
     * @param file 被删除的文件
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(File file) {
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                LogUtil.logLongError("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + file.getAbsolutePath() + "成功！");
                return true;
            } else {
                LogUtil.logLongError("--Method--", "删除单个文件" + file.getAbsolutePath() + "失败！");
                return false;
            }
        } else {
            LogUtil.logLongError("--Method--", "删除单个文件失败：" + file.getAbsolutePath() + "不存在！");
            return false;
        }

    }

    /**
     * Synchronized on the class, so concurrent calls in one process write one after another.
     * Failures print a stack trace and are never thrown, so the caller cannot tell whether the
     * write happened.
     */
    public static synchronized void writeBytes(byte[] data, File absoluteFile, boolean append, boolean newLine) {
        FileOutputStream fos = null;
        RandomAccessFile rfile = null;
        try {
            if (append) {
                rfile = new RandomAccessFile(absoluteFile, "rw");
                // Seeking to the current length makes the write an append.
                rfile.seek(absoluteFile.length());
                rfile.write(data);
                // The trailing newline is only written in append mode; overwrite mode ignores
                // newLine.
                if (newLine) {
                    rfile.write("\n".getBytes());
                }

            } else {  //重写模式
                // FileOutputStream truncates any existing content before writing.
                fos = new FileOutputStream(absoluteFile);
                fos.write(data);
                fos.flush();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (rfile != null) {
                    rfile.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
