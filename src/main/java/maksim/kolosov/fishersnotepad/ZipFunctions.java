/*
 * Packs a folder tree into a ZIP archive and unpacks an archive into a folder, copying data in
 * 1024-byte chunks both ways. Packing walks the tree with a stack and stores each path relative to
 * the source folder. Unpacking first creates folders and collects the file entries, then writes
 * the files, skipping any entry whose resolved path falls outside the target folder.
 */
package maksim.kolosov.fishersnotepad;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Функции для работы с ZIP-архивами
 */
public class ZipFunctions {

    /**
     * Создаёт в заданном пути архив
     * и заархивирует в него все папки и файлы
     * из заданного каталога
     *
     * @param pathToFolder
     * @param pathToArchive
     * @throws IOException
     */
    public static void zipFilesAndFoldersFromFolder(String pathToFolder, String pathToArchive) throws IOException{
        File sourceFile = new File(pathToFolder);
        // Entry names are made relative to this URI: for /data/src holding b/c.txt the entries are
        // "b/" and "b/c.txt", and the source folder itself gets no entry.
        URI base = sourceFile.toURI();
        // Used as a stack through push and pop, which gives a depth-first walk without recursion.
        Deque<File> queue = new LinkedList<File>();
        queue.push(sourceFile);
        OutputStream out = new FileOutputStream(new File(pathToArchive));
        // res always points at the outermost open stream. If the ZipOutputStream constructor
        // throws, the plain file stream is closed; otherwise closing zout finishes the archive and
        // closes the file.
        Closeable res = out;
        try {
            ZipOutputStream zout = new ZipOutputStream(out);
            res = zout;
            while (!queue.isEmpty()) {
                sourceFile = queue.pop();
                for (File kid : sourceFile.listFiles()) {
                    String name = base.relativize(kid.toURI()).getPath();
                    if (kid.isDirectory()) {
                        queue.push(kid);
                        // A trailing slash is what marks a ZIP entry as a directory, so empty
                        // folders survive the round trip.
                        name = name.endsWith("/") ? name : name + "/";
                        zout.putNextEntry(new ZipEntry(name));
                    } else {
                        zout.putNextEntry(new ZipEntry(name));
                        InputStream in = new FileInputStream(kid);
                        try {
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int readCount = in.read(buffer);
                                if (readCount < 0) {
                                    break;
                                }
                                zout.write(buffer, 0, readCount);
                            }
                        } finally {
                            in.close();
                        }
                        // Each file entry is closed before the next putNextEntry starts a new one.
                        zout.closeEntry();
                    }
                }
            }
        } finally {
            res.close();
        }
    }

    /**
     * Разархивирует архив в заданную папку
     *
     * @param pathToArchive
     * @param directoryToUnzip
     * @throws IOException
     */
    public static void unzipToFolder (String pathToArchive, String directoryToUnzip) throws IOException{
            ZipFile zFile = new ZipFile(pathToArchive);
            try {
            Enumeration<? extends ZipEntry> entries = zFile.entries();
            File targetFolder = new File(directoryToUnzip);
            //Сначала создаём все папки
            LinkedList<ZipEntry> fileEntries = new LinkedList<>();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                File entryFile = new File(directoryToUnzip + "/" + zipEntry.getName());
                //Пропускаем элементы, выходящие за пределы папки распаковки
                if (!isInsideFolder(targetFolder, entryFile))
                    continue;
                if (zipEntry.isDirectory())
                    entryFile.mkdirs();
                else {
                    // Parent folders are created here as well, because an archive may list a file
                    // without a separate entry for its folder.
                    entryFile.getParentFile().mkdirs();
                    fileEntries.add(zipEntry);
                }
            }
            // Second pass: only entries that passed the check are written, to the same path built
            // in the first pass, and existing files are overwritten.
            for (ZipEntry entry : fileEntries) {
                InputStream is = zFile.getInputStream(entry);
                try {
                OutputStream os = new FileOutputStream(directoryToUnzip +
                        "/" + entry.getName());
                try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int readCount = is.read(buffer);
                    if (readCount < 0) {
                        break;
                    }
                    os.write(buffer, 0, readCount);
                }
                } finally {
                    os.close();
                }
                } finally {
                    is.close();
                }
            }
            } finally {
                zFile.close();
            }
    }

    /**
     * Проверяет, что файл находится внутри заданной папки
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The added separator stops /data/out2 from counting as inside /data/out, and the target
        // folder itself does not count either. Canonical paths resolve ".." and symbolic links
        // before the comparison.
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

}
