/*
 * Static helpers for reading text, splitting file names, copying streams and assets to files,
 * zipping and unzipping, deleting folder trees and measuring sizes. The class keeps no mutable
 * state, so the methods can be called in any order. Several I/O helpers catch their own exceptions
 * and return what they gathered, null or false. Only copyStreamToFile, checkAsset, mkdirsOrThrow
 * and createFile let an IOException reach the caller. stripExtension falls back to
 * removeExtension, and deleteContents, deleteFile and clearDirectory all lead into
 * deleteRecursively.
 */
package com.ralralia.privacy.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Reads the file line by line and appends "\n" after each line, so a file holding "a\r\nb"
     * with no final newline comes back as "a\nb\n". On any exception it returns the lines read so
     * far, or "" if the file could not be opened.
     */
    public static String readFileToString(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset, unlike readLines, which forces
            // UTF-8.
            reader = new BufferedReader(new FileReader(file));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                sb.append(line + "\n");
            }
            reader.close();
        } catch (Exception e) {
            // The reader is closed here only on failure; the success path already closed it above.
            closeQuietly(reader);
        }
        String s = sb.toString();
        sb.setLength(0);

        return s;
    }

    /**
     * Returns the text after the last ".", so "a.tar.gz" gives "gz". It returns null when there is
     * no dot or the name ends with one. A dot in a folder part also counts, so "dir.v1/file" gives
     * "v1/file". A null name throws NullPointerException.
     */
    public static String getFileExtension(final String fileName) {
        String type = null;
        final int idx = fileName.lastIndexOf(".");
        if (idx != -1 && idx != fileName.length() - 1) {
            type = fileName.substring(idx + 1);
        }
        return type;
    }

    /**
     * With an empty extension this defers to removeExtension. Otherwise it cuts at the last
     * occurrence of "." plus the extension, so ("a.txt.bak", "txt") gives "a". The match need not
     * be at the end, so ("a.txtold", "txt") also gives "a". It returns null for an empty name or
     * when the extension is not found.
     */
    public static String stripExtension(final String fileName, String extension) {
        String name = null;
        if (!TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(extension)) {
                name = removeExtension(fileName);
            } else {
                int idx = fileName.lastIndexOf("." + extension);
                if (idx != -1 && idx != fileName.length() - 1) {
                    name = fileName.substring(0, idx);
                }
            }
        }
        return name;
    }

    /**
     * Decodes the stream as UTF-8 and returns its trimmed, non-blank lines in order, so "  x \n\n
     * y" yields ["x", "y"]. On a read error it returns the lines gathered up to that point.
     */
    public static ArrayList readLines(InputStream input) {
        ArrayList textLines = new ArrayList();
        try {
            InputStreamReader reader = new InputStreamReader(input, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(reader, 2048);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                line = line.trim();
                if (!"".equals(line)) {
                    textLines.add(line);
                }
            }
            // Closing the reader also closes the caller's stream, so the input cannot be reused
            // afterwards.
            reader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller's stream is closed here too, which matches the success path.
            closeQuietly(input);
        }
        return textLines;
    }

    /**
     * Succeeds only if the asset at assetPath can be opened; otherwise AssetManager.open throws
     * IOException to the caller. The opened stream is closed straight away.
     */
    public static void checkAsset(Context context, String assetPath, String file) throws IOException {
        InputStream input = context.getAssets().open(assetPath);
        if (input != null) {
            input.close();
        }
    }

    /**
     * Ignores a null argument and swallows any IOException from close, so error paths can clean up
     * without throwing a checked exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Creates any missing parent folders, then copies the stream in 1 KB chunks until read reports
     * the end. Both streams are closed on success and on failure, so the caller gives up ownership
     * of in. On any failure the partial destination is deleted and the original throwable is
     * rethrown.
     */
    public static void copyStreamToFile(InputStream in, File destination) throws IOException {
        FileOutputStream out = null;
        try {
            // Resolving the absolute path first gives a bare name such as "out.bin" a real parent
            // folder instead of null.
            File parent = destination.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                mkdirsOrThrow(parent);
            }
            out = new FileOutputStream(destination);
            final byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (final Throwable e) {
            closeQuietly(in);
            closeQuietly(out);

            // we don't know what state dst is in, so best to get rid of it
            destination.delete();
            // Declaring IOException is enough here because the rethrow passes on only what the try
            // block can throw.
            throw e;
        }
        closeQuietly(in);
        closeQuietly(out);
    }

    /**
     * Extracts each entry under destDirectory, creating folders as needed, and skips any entry
     * whose canonical path falls outside the canonical destination root. An IOException is printed
     * and ends extraction early, and any files already written stay on disk.
     */
    public static void unzip(InputStream in, String destDirectory) {
        // The trailing slash makes destDirectory plus the entry name a child path, so "out" and
        // "a.txt" give "out/a.txt" rather than "outa.txt".
        if (!destDirectory.endsWith("/")) {
            destDirectory = destDirectory + "/";
        }
        File outputFile = null;
        File outputFileParent = null;
        ZipInputStream zipIn = null;

        final int BUFFER_SIZE = 4096;
        byte[] buff = new byte[BUFFER_SIZE];

        try {
            String destRoot = new File(destDirectory).getCanonicalPath();
            // The separator suffix stops a sibling such as "/data/out2" from passing the prefix
            // check for "/data/out".
            if (!destRoot.endsWith(File.separator)) {
                destRoot = destRoot + File.separator;
            }
            zipIn = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null) {
                outputFile = new File(destDirectory + entry.getName());

                // Skip entries that would be written outside the destination directory
                if (!outputFile.getCanonicalPath().startsWith(destRoot)) {
                    zipIn.closeEntry();
                    continue;
                }

                if (!entry.isDirectory()) {
                    // Ensure the parent directory exists
                    outputFileParent = outputFile.getParentFile();
                    if (!outputFileParent.exists()) {
                        outputFileParent.mkdirs();
                    }

                    // Extract the file
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    int count = 0;
                    // The inner finally closes the output file even when reading the entry throws,
                    // before the outer catch logs the error.
                    try {
                        while ((count = zipIn.read(buff)) > 0) {
                            fos.write(buff, 0, count);
                        }
                    } finally {
                        fos.close();
                    }

                } else {
                    outputFile.mkdirs();
                }

                zipIn.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing zipIn also closes the caller's stream in.
            closeQuietly(zipIn);
        }
    }

    /**
     * Converts each File to its absolute path and hands the paths to the String overload, which
     * names the entries.
     */
    public static void zipFiles(String ZipFileName, File... files) {
        String filePaths[] = new String[files.length];
        int f = 0;
        for (File file : files) {
            filePaths[f++] = file.getAbsolutePath();
        }

        zipFiles(ZipFileName, filePaths);
    }

    /**
     * Writes each path as one top-level entry named after the text following its last "/", so
     * "/a/b/c.txt" becomes "c.txt" and the folder structure is lost. A second path with the same
     * file name makes putNextEntry throw a ZipException. That exception, like any IOException such
     * as a missing input, is swallowed and leaves a partial or empty archive.
     */
    public static void zipFiles(String ZipFileName, String... filePaths) {
        byte[] buffer = new byte[1024];
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(ZipFileName));
            for (String filePath : filePaths) {
                FileInputStream in = new FileInputStream(filePath);
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                try {
                    out.putNextEntry(new ZipEntry(fileName));
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.closeEntry();
                } finally {
                    in.close();
                }
            }
            out.close();
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the text between the last "/" and the last ".", so "/a/b.txt" gives "b". It returns
     * null when either character is missing or the last "." comes before the last "/", and "" for
     * empty input.
     */
    public static String getBaseName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        String baseName = null;
        final int p1 = filePath.lastIndexOf("/");
        final int p2 = filePath.lastIndexOf(".");
        if (p1 != -1 && p2 > p1) {
            baseName = filePath.substring(p1 + 1, p2);
        }
        return baseName;
    }

    /**
     * Does nothing when the path already exists, even if it is a plain file; otherwise it throws
     * when mkdirs reports failure.
     */
    public static void mkdirsOrThrow(File path) throws IOException {
        if (!path.exists() && !path.mkdirs()) {
            throw new IOException("cannot create folder " + path.getAbsolutePath());
        }
    }

    /**
     * Copies the named asset byte for byte to destPath, overwriting any existing file, and returns
     * true. Any exception, such as a missing asset or a missing parent folder, is printed and
     * gives false. A failed copy can leave an empty or partial file at destPath.
     */
    public static boolean copyAsset(Context context, String assetName, String destPath) {
        InputStream mInput = null;
        FileOutputStream mOutput = null;
        try {
            mInput = context.getAssets().open(assetName);
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            mOutput = new FileOutputStream(destPath);
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mInput.close();
            mOutput.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mInput != null) {
                    mInput.close();
                }
                if (mOutput != null) {
                    mOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the text before the last ".", so "a.tar.gz" gives "a.tar". It returns null for empty
     * input, for a name without a dot, or for one ending in a dot. A leading dot counts, so
     * ".bashrc" gives "".
     */
    public static String removeExtension(final String filename) {
        String name = null;
        if (!TextUtils.isEmpty(filename)) {
            final int idx = filename.lastIndexOf(".");
            if (idx != -1 && idx != filename.length() - 1) {
                name = filename.substring(0, idx);
            }
        }
        return name;
    }

    /**
     * Deletes children depth first so each folder is empty before its own delete; a failed delete
     * is not reported to the caller.
     */
    public static void deleteRecursively(File file) {
        // listFiles gives null for a file and for a folder that cannot be listed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }

        if (file.exists()) {
            if (!file.delete()) {

            }
        }
    }

    /**
     * Empties dir but keeps it. Nothing happens if dir is a file, missing or cannot be listed,
     * because listFiles then returns null.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * Works for a single file and for a whole folder tree.
     */
    public static void deleteFile(String filePath) {
        deleteRecursively(new File(filePath));
    }

    /**
     * Sums file lengths recursively, and a folder counts only its files, so a folder holding files
     * of 10 and 20 bytes gives 30. A null, missing or unlistable path adds 0.
     */
    public static long getSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }

        if (file.isDirectory() == false) {
            size = file.length();
        } else {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    size += getSize(f);
                }
            }
        }
        return size;
    }

    /**
     * Same as deleteContents but takes a path string; the folder itself remains.
     */
    public static void clearDirectory(String dir) {
        deleteContents(new File(dir));
    }

    /**
     * Creates any missing parent folders, then an empty file, and leaves an existing file as it
     * is. The result of mkdirs is not checked, so a failure there shows up as an IOException from
     * createNewFile.
     */
    public static void createFile(String file) throws IOException {
        File child = new File(file);
        File parent = child.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        child.createNewFile();
    }

}
